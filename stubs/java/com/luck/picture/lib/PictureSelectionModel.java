// Stand-in for PictureSelector 2.x's settings builder (com.luck.picture.lib.PictureSelectionModel),
// which is not served in a support-library build. Only the setters the app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker settings. Setters return this; forResult(code) starts PictureSelectorActivity with the
 * settings that change its result (camera or gallery, selection mode, limit, crop, compress,
 * items already picked). The look-only settings (scale, rotate, free crop, circle, eggs, zoom
 * animation, crop quality) are accepted and have no effect here.
 */
public class PictureSelectionModel {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_MIME_TYPE = "mimeType";
    static final String EXTRA_SELECTION_MODE = "selectionMode";
    static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    static final String EXTRA_ENABLE_CROP = "enableCrop";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_SELECTED = "selected";

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private boolean enableCrop;
    private boolean compress;
    private List<LocalMedia> selected = new ArrayList<>();

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Items picked before; with MULTIPLE they come back ahead of the new one. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        this.selected = selected == null ? new ArrayList<LocalMedia>() : selected;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    /** Starts the picker; its result reaches the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_MIME_TYPE, mimeType)
                .putExtra(EXTRA_SELECTION_MODE, selectionMode)
                .putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum)
                .putExtra(EXTRA_ENABLE_CROP, enableCrop)
                .putExtra(EXTRA_COMPRESS, compress)
                .putParcelableArrayListExtra(EXTRA_SELECTED, new ArrayList<>(selected));
        activity.startActivityForResult(intent, requestCode);
    }
}
