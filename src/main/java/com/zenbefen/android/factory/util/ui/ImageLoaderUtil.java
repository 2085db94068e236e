/*
 * Every view overload ends in load. load skips a null view and builds one Glide request with the
 * placeholder also used as the error image, an optional size override, a cross-fade or no
 * animation, and a listener adapter. The listener-only overloads choose asGif or asBitmap by the
 * end of the URL and deliver the result through a CustomTarget. listen and target adapt Glide's
 * callbacks to LoadingImageListener. The map overload reads its arguments from keys named by the
 * constants.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.app.zunyi.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/** Network images through Glide: into a view (placeholder while loading and on failure, optional size) or to a listener. */
public class ImageLoaderUtil {
    /**
     * Map key of the URL. Its value is cast to String, so it must be a String or null.
     */
    public static final String IMAGE_URL = "image_url";
    /**
     * Map key of the placeholder resource. Only an Integer value is used; anything else falls back
     * to loading_50.
     */
    public static final String PLEASE_HOLDER = "please_holder";
    /** "width,height" of the picture on the server; either may be "null". */
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";
    /** "width,height" to show it at. */
    public static final String WIDTH_HEIGHT = "width_height";
    /**
     * Public and not final, so a change here alters the default placeholder of every later load.
     */
    public static int loading_50 = R.drawable.image_loading_50;
    public static int default_avatar = R.drawable.image_default_avatar;

    public static void loadingImg(Context context, String url, ImageView view) {
        // A width and height of 0 mean no override, so Glide sizes the image to the view.
        loadingImg(context, url, view, loading_50, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
        loadingImg(context, url, view, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        loadingImg(context, url, view, loading_50, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder, int width, int height) {
        // The cross-fade variant; loadingImgWithOutAnim passes false, which leads to dontAnimate.
        load(context, url, view, placeholder, width, height, true, null);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int width, int height) {
        loadingImgWithOutAnim(context, url, view, loading_50, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder, int width, int height) {
        load(context, url, view, placeholder, width, height, false, null);
    }

    /**
     * Loads by the map's IMAGE_URL, PLEASE_HOLDER and WIDTH_HEIGHT; a height of 0 follows the width
     * in the proportions of ORIGINAL_WIDTH_HEIGHT when both are known.
     */
    public static void loadingImg(Context context, ImageView view, Map<String, Object> map, LoadingImageListener listener) {
        Object placeholder = map.get(PLEASE_HOLDER);
        // A missing WIDTH_HEIGHT becomes the text "null", which splits into a single part, so the
        // height stays 0 unless the proportional rule below applies.
        String[] size = String.valueOf(map.get(WIDTH_HEIGHT)).split(",");
        String[] original = String.valueOf(map.get(ORIGINAL_WIDTH_HEIGHT)).split(",");
        int width = ConvertUtils.toInt(size[0]);
        int height = size.length > 1 ? ConvertUtils.toInt(size[1]) : 0;
        // Worked case: width_height "300,0" with original "600,400" gives height 300 * 400 / 600 =
        // 200. Multiplying first avoids the 400 / 600 = 0 of integer division. If the original
        // width does not convert to a positive number, the rule is skipped and no override
        // happens.
        if (height <= 0 && original.length > 1 && ConvertUtils.toInt(original[0]) > 0) {
            height = width * ConvertUtils.toInt(original[1]) / ConvertUtils.toInt(original[0]);
        }
        load(context, (String) map.get(IMAGE_URL), view, placeholder instanceof Integer ? (Integer) placeholder : loading_50,
                width, height, true, listener);
    }

    /** Hands the image to the listener: a GifDrawable when the URL ends in "gif", else a Bitmap. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        // A null URL takes the Bitmap path, and Glide then reports the failure through the
        // target's onLoadFailed.
        if (url != null && url.endsWith("gif")) {
            Glide.with(context).asGif().load(url).into(ImageLoaderUtil.<GifDrawable>target(listener));
        } else {
            Glide.with(context).asBitmap().load(url).into(ImageLoaderUtil.<Bitmap>target(listener));
        }
    }

    /** As loadingImg(context, url, listener), at width x height. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener, int width, int height) {
        if (url != null && url.endsWith("gif")) {
            // Same choice of path as above, with the image requested at width x height.
            Glide.with(context).asGif().load(url).override(width, height).into(ImageLoaderUtil.<GifDrawable>target(listener));
        } else {
            Glide.with(context).asBitmap().load(url).override(width, height).into(ImageLoaderUtil.<Bitmap>target(listener));
        }
    }

    /** Plays a gif in the view and tells the listener when it is shown or failed. */
    public static void loadingGif(Context context, String url, ImageView view, LoadingImageListener listener) {
        // listen gives null when there is no listener, and Glide then loads the gif without one.
        Glide.with(context).asGif().load(url).listener(ImageLoaderUtil.<GifDrawable>listen(listener)).into(view);
    }

    /** Shows an animated PNG resource in the view; the view then holds its APNGDrawable. */
    public static void loadingApngImage(Context context, ImageView view, int resId) {
        if (view != null) {
            // A null view is skipped before any APNGDrawable is created.
            view.setImageDrawable(APNGDrawable.fromResource(context, resId));
        }
    }

    private static void load(Context context, String url, ImageView view, int placeholder, int width, int height,
                             boolean anim, LoadingImageListener listener) {
        if (view == null) {
            return;
        }
        // The placeholder doubles as the error image, so a failed load or a null URL leaves the
        // placeholder in the view.
        RequestBuilder<Drawable> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .listener(ImageLoaderUtil.<Drawable>listen(listener));
        // Both sides must be positive. With one side at 0, sizing is left to the view; for
        // example, 300x0 loads at the view's own size.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        // withCrossFade fades from the placeholder into the image, while dontAnimate swaps the
        // image in at once.
        request = anim ? request.transition(DrawableTransitionOptions.withCrossFade()) : request.dontAnimate();
        request.into(view);
    }

    /**
     * Returns null for a null listener so no adapter is registered. The adapter passes on only the
     * resource, not the error, the model or the data source.
     */
    private static <R> RequestListener<R> listen(final LoadingImageListener listener) {
        return listener == null ? null : new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<R> target, boolean isFirstResource) {
                listener.onLoadFailed();
                // Returning false lets Glide go on to put the error drawable into the target; true
                // would stop that.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull R resource, @NonNull Object model, Target<R> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                listener.onResourceReady(resource);
                // False lets Glide still put the image into its target after the listener has seen
                // it.
                return false;
            }
        };
    }

    /**
     * Unlike listen, this always returns a target, because into() needs one; the null checks sit
     * inside its callbacks.
     */
    private static <R> CustomTarget<R> target(final LoadingImageListener listener) {
        return new CustomTarget<R>() {
            @Override
            public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
    }
}
