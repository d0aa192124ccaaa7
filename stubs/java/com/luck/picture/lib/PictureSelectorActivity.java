// Stand-in for PictureSelector 2.x's picker screens (gallery, camera and crop), which are not
// served in a support-library build. It shows nothing: it makes one small real PNG picture in the
// app's cache dir and returns it at once, as if the user had picked (or taken) it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Started by PictureSelectionModel.forResult. The picture is 96x64; with cropping asked its
 * centre 64x64 square is written as the cut file, and with compression asked a half-size copy
 * (of the cut file when there is one) is written as the compressed file. The result is
 * RESULT_OK with PictureSelector.putIntentResult(items): with MULTIPLE, the items picked before
 * come first and the new one is added while fewer than maxSelectNum are held; with SINGLE, only
 * the new one. A failed write answers RESULT_CANCELED.
 */
public class PictureSelectorActivity extends Activity {
    private static final int WIDTH = 96;
    private static final int HEIGHT = 64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<LocalMedia> result = new ArrayList<>();
        if (intent.getIntExtra(PictureSelectionModel.EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE)
                == PictureConfig.MULTIPLE) {
            List<LocalMedia> selected = intent.getParcelableArrayListExtra(PictureSelectionModel.EXTRA_SELECTED);
            if (selected != null) {
                result.addAll(selected);
            }
        }
        try {
            if (result.size() < intent.getIntExtra(PictureSelectionModel.EXTRA_MAX_SELECT_NUM, 9)) {
                result.add(makePicture(intent));
            }
            setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private LocalMedia makePicture(Intent intent) throws IOException {
        String name = (intent.getBooleanExtra(PictureSelectionModel.EXTRA_CAMERA, false) ? "camera_" : "picture_")
                + System.currentTimeMillis();
        File original = new File(getCacheDir(), name + ".png");
        writePng(original, WIDTH, HEIGHT, 0, 1);
        LocalMedia media = new LocalMedia(original.getAbsolutePath(), 0,
                intent.getIntExtra(PictureSelectionModel.EXTRA_MIME_TYPE, 1), "image/png");
        int cropLeft = 0;
        int width = WIDTH;
        if (intent.getBooleanExtra(PictureSelectionModel.EXTRA_ENABLE_CROP, false)) {
            cropLeft = (WIDTH - HEIGHT) / 2;
            width = HEIGHT;
            File cut = new File(getCacheDir(), name + "_cut.png");
            writePng(cut, width, HEIGHT, cropLeft, 1);
            media.setCut(true);
            media.setCutPath(cut.getAbsolutePath());
        }
        if (intent.getBooleanExtra(PictureSelectionModel.EXTRA_COMPRESS, false)) {
            File compressed = new File(getCacheDir(), name + "_compress.png");
            writePng(compressed, width / 2, HEIGHT / 2, cropLeft, 2);
            media.setCompressed(true);
            media.setCompressPath(compressed.getAbsolutePath());
        }
        return media;
    }

    /**
     * Writes an RGB PNG of a colour gradient: pixel (x, y) of the file is the gradient at
     * (left + x * step, y * step), so a crop or a smaller copy shows the same picture.
     */
    private static void writePng(File file, int width, int height, int left, int step) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            for (int x = 0; x < width; x++) {
                deflater.write((left + x * step) * 255 / WIDTH);
                deflater.write(y * step * 255 / HEIGHT);
                deflater.write(160);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(width);
        headerData.writeInt(height);
        headerData.write(new byte[]{8, 2, 0, 0, 0});
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            writeChunk(out, "IHDR", header.toByteArray());
            writeChunk(out, "IDAT", pixels.toByteArray());
            writeChunk(out, "IEND", new byte[0]);
        } finally {
            out.close();
        }
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
