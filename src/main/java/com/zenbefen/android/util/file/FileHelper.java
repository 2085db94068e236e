/*
 * Reads a whole file from the app's assets into a string.
 */
package com.zenbefen.android.util.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {

    /** The asset's text (UTF-8), or "" when it cannot be read. */
    public static String readAssetFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The loop stops at end of stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once over all the bytes keeps a multi-byte character whole even when two
            // reads split it.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset throws FileNotFoundException, which is an IOException, so it also
            // gives an empty string.
            return "";
        }
    }
}
