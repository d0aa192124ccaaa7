// Stand-in for PictureSelector's media kinds (com.luck.picture.lib.config.PictureMimeType), which
// are not served in a support-library build.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    /** Kind of a MIME type such as "image/png": 1 image, 2 video, 3 audio. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
