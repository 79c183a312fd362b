package com.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picked image: a content (or file) Uri from the gallery, or the camera's bitmap.
 */
public class FileInformation {
    private final Uri uri;
    private final Bitmap bitmap;

    public FileInformation(Uri uri) {
        this.uri = uri;
        this.bitmap = null;
    }

    public FileInformation(Bitmap bitmap) {
        this.uri = null;
        this.bitmap = bitmap;
    }

    /**
     * Writes a JPEG copy scaled to fit maxWidth x maxHeight (aspect ratio kept, never enlarged) to
     * the cache dir under relativeName + ".jpg" and returns its path, or null when the image
     * cannot be read or written.
     */
    public String getBitmapPathForUpload(Context context, int maxWidth, int maxHeight, String relativeName) {
        Bitmap source = bitmap;
        try {
            if (source == null) source = decode(context, maxWidth, maxHeight);
            if (source == null) return null;
            float ratio = Math.min(1f, Math.min(maxWidth / (float) source.getWidth(), maxHeight / (float) source.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * ratio)),
                    Math.max(1, Math.round(source.getHeight() * ratio)), true);
            File file = new File(context.getCacheDir(), relativeName + ".jpg");
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return null;
            try (OutputStream out = new FileOutputStream(file)) {
                if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)) return null;
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Decodes the Uri, subsampled by powers of two while it stays at least the target size. */
    private Bitmap decode(Context context, int maxWidth, int maxHeight) throws IOException {
        if (uri == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
