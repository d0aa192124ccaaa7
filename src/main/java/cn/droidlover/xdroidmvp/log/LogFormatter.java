package cn.droidlover.xdroidmvp.log;

/** Builds the text of a log message. */
public class LogFormatter {

    /**
     * Fills the message's format specifiers with args; without args the message is used as is.
     */
    public static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }
}
