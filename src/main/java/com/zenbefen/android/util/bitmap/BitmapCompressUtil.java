/*
 * Saves a bitmap to a file path and reports the result to an optional listener, on the calling
 * thread.
 */
package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapCompressUtil {

    /**
     * When a listener is given, it gets exactly one call per save: success with the same path, or
     * failed.
     */
    public interface ISaveImageListener {
        void success(String path);

        void failed();
    }

    /** Writes the bitmap to the path (PNG, or JPEG for a .jpg/.jpeg name), making missing folders, and reports the outcome. */
    public static void saveBitmapToSD(String path, Bitmap bitmap, ISaveImageListener listener) {
        boolean saved = false;
        // A null bitmap or a null path skips writing and goes straight to failed.
        if (bitmap != null && path != null) {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // If the folders cannot be made, opening the stream below throws and the save is
                // reported as failed.
                dir.mkdirs();
            }
            // Lower-casing lets a name such as photo.JPG pick JPEG; every other extension, .webp
            // included, is written as PNG.
            String name = path.toLowerCase();
            Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 100 matters only for JPEG, since PNG is lossless; compress returns false
                // when encoding fails, which also ends in failed.
                saved = bitmap.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            if (saved) {
                listener.success(path);
            } else {
                listener.failed();
            }
        }
    }
}
