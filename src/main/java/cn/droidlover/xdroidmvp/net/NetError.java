package cn.droidlover.xdroidmvp.net;

/** A failed request, sorted by {@link #getType()}. */
public class NetError extends Exception {

    /** The reply could not be read. */
    public static final int PARSE_ERROR = 0;
    /** The server could not be reached. */
    public static final int NO_CONNECT_ERROR = 1;
    /** The server rejected the userId/token. */
    public static final int AUTH_ERROR = 2;
    /** The reply held no data. */
    public static final int NO_DATA_ERROR = 3;
    /** The server refused the request. */
    public static final int BUSINESS_ERROR = 4;
    public static final int OTHER_ERROR = 5;

    private final int type;

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public NetError(Throwable cause, int type) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
