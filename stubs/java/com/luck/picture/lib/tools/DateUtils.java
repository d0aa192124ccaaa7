// Stand-in for PictureSelector's DateUtils (com.luck.picture.lib.tools.DateUtils), which is not
// served in a support-library build.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** A length in milliseconds as minutes and seconds, e.g. 75000 gives "01:15". */
    public static String timeParse(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
