/*
 * Renders a view into a bitmap and writes it as a PNG file. One shared instance holds the save
 * path, so callers set it with setSavePath and then call generate. generate copies the path at
 * once, so a later setSavePath does not redirect a save already under way. Drawing happens on the
 * calling thread; writing happens there or on a new thread, and a save's result reaches the
 * listener through the main looper.
 */
package com.zenbefen.android.factory.picshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.variable.Variable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws a view that is not on screen into a picture and saves it as a PNG.
 */
public class GeneratePictureManager {
    private static final GeneratePictureManager INSTANCE = new GeneratePictureManager();
    private String savePath;

    public static GeneratePictureManager getInstance() {
        return INSTANCE;
    }

    /** The file the next picture is saved to. */
    public GeneratePictureManager setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Lays view out at its own width (else the screen's) and the height it needs, draws it and
     * saves it; async saves on a worker thread. The listener hears on the main thread.
     */
    public void generate(View view, final OnGenerateListener listener, boolean async) {
        final String path = savePath;
        final Bitmap bitmap;
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A fixed positive layout width wins; MATCH_PARENT and WRAP_CONTENT are negative and
            // fall back to Variable.WIDTH.
            int width = params != null && params.width > 0 ? params.width : Variable.WIDTH;
            // The width is forced exactly, while the height is unspecified, so the view measures
            // as tall as its content.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } catch (Throwable e) {
            // Drawing failures are reported at once on the calling thread rather than through the
            // main looper, and nothing is saved.
            listener.onGenerateFinished(e, null, null);
            return;
        }
        Runnable save = new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                File file = new File(path);
                // Creates missing folders before the stream opens.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Throwable e) {
                    error = e;
                }
                final Throwable err = error;
                // This post happens even in the synchronous case, so a finished save always
                // reaches the listener on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap and path are passed only on success; on failure both are
                        // null.
                        listener.onGenerateFinished(err, err == null ? bitmap : null, err == null ? path : null);
                    }
                });
            }
        };
        if (async) {
            new Thread(save).start();
        } else {
            save.run();
        }
    }

    public interface OnGenerateListener {
        void onGenerateFinished(Throwable err, Bitmap bmp, String path);
    }
}
