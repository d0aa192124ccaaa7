// Stand-in for PictureSelector's constants (com.luck.picture.lib.config.PictureConfig), which are
// not served in a support-library build.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** selectionMode: one picture. */
    public static final int SINGLE = 1;
    /** selectionMode: up to maxSelectNum pictures. */
    public static final int MULTIPLE = 2;
    /** The usual request code for forResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
