package com.calbenex.trackuniton.helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Turns a photo file into the base64 text the upload requests carry, and a laid-out view into a
 * bitmap.
 */
public final class FileBase64Encoder {

    private FileBase64Encoder() {
    }

    /**
     * Reads the whole file into memory. NO_WRAP keeps the text on one line, without the line
     * breaks the default flags insert.
     */
    public static String encode(File file) throws IOException {
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }

    public static Bitmap getBitmapFromView(View view) {
        // A view not yet laid out has width or height 0, which createBitmap rejects, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
