// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector), which is not served in a
// support-library build. Only the members the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: create(activity).openGallery(...) or openCamera(...) gives the settings, whose
 * forResult(code) starts PictureSelectorActivity. Its result Intent, built by putIntentResult,
 * is read back with obtainMultipleResult.
 */
public final class PictureSelector {
    private static final String EXTRA_RESULT = "extra_result_media";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Pick from the gallery; mimeType is PictureMimeType.ofImage(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    /** Take a photo; mimeType is PictureMimeType.ofImage(). */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /** The picked items of a result Intent; empty for a null Intent or one without them. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = data == null ? null : data.<LocalMedia>getParcelableArrayListExtra(EXTRA_RESULT);
        return list != null ? list : new ArrayList<LocalMedia>();
    }

    /** A result Intent carrying the picked items, as obtainMultipleResult reads it. */
    public static Intent putIntentResult(List<LocalMedia> selected) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT, new ArrayList<>(selected));
    }
}
