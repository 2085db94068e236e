/*
 * Callback pair for the outcome of one image load; T is chosen at each call site.
 */
package com.zenbefen.android.inter;

/** Answer of an image load: the resource (a Bitmap, or a GifDrawable for a gif) or the failure. */
public interface LoadingImageListener {
    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
