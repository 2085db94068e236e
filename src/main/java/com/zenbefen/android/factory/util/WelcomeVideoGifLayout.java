/*
 * Shows a welcome splash as either a video or an image, chosen by a semicolon-separated
 * descriptor, and calls the registered DoNextListener when it is done. load parses the descriptor
 * into the type, time and url fields, then picks loadVideo or loadImg. Missing data or a zero time
 * calls doNext at once, and a failed image load also ends in doNext, so setCompleteListener must
 * be called before load.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;

public class WelcomeVideoGifLayout extends RelativeLayout {
    private WelcomeAdVideoLayout videoLayout;
    private ImageView imgLayout;
    private String type;
    private int gif_time;
    private String url;
    private String TYPE = "type:";
    private String TIME = "time:";
    private String URL = "url:";
    private String EMPTY = "";
    private DoNextListener completeListener;
    private Context mContext;

    public WelcomeVideoGifLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WelcomeVideoGifLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with a null root drops the layout_ attributes of the inflated root, and
        // addView then attaches it with default parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.welcome_video_gif_layout, null);
        videoLayout = (WelcomeAdVideoLayout) view.findViewById(R.id.video_layout);
        imgLayout = (ImageView) view.findViewById(R.id.img_layout);
        addView(view);
    }

    public void load(String source) {
        // Example: "type:gif;time:3000;url:a.gif" gives type "gif", gif_time 3000 and url "a.gif".
        // A URL containing ';' is cut at that point. The fields are never cleared, so a key
        // missing from source keeps its value from an earlier call.
        String[] sources = source.split(";");
        for (String data : sources) {
            // The type prefix is tested first, and replace strips every occurrence of a prefix in
            // the segment, not only the leading one.
            if (data.contains(TYPE))
                type = data.replace(TYPE, EMPTY);
            else if (data.contains(TIME))
                gif_time = ConvertUtils.toInt(data.replace(TIME, EMPTY));
            else if (data.contains(URL))
                url = data.replace(URL, EMPTY);
        }

        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            if (completeListener != null) {
                completeListener.doNext();
            }

        } else {
            // Any type other than exactly "video" takes the image path.
            if (type.equals("video")) {
                loadVideo();
            } else {
                loadImg();
            }
        }
    }

    private void loadVideo() {
        Util.setVisibility(videoLayout, View.VISIBLE);
        Util.setVisibility(imgLayout, View.GONE);
        videoLayout.setAdUrl(url);
        // Relays the child's completion. The outer listener is read only when the video ends, so a
        // later setCompleteListener still applies.
        videoLayout.setCompleteListener(new DoNextListener() {
            @Override
            public void doNext() {
                if (completeListener != null) {
                    completeListener.doNext();
                }
            }
        });
    }


    private void loadImg() {
        // A zero time skips the image without loading it.
        if (gif_time == 0) {
            if (completeListener != null) {
                completeListener.doNext();
            }
            return;
        }

        Util.setVisibility(videoLayout, View.GONE);
        Util.setVisibility(imgLayout, View.VISIBLE);

        ImageLoaderUtil.loadingGif(mContext, url, imgLayout, new LoadingImageListener() {

            @Override
            public void onLoadFailed() {
                if (completeListener != null) {
                    completeListener.doNext();
                }

            }

            @Override
            public <T> void onResourceReady(T resource) {
                // Posting on the image view runs doNext on the UI thread gif_time milliseconds
                // after the image is ready; a value of 3000 gives a three-second display.
                imgLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (completeListener != null) {
                            completeListener.doNext();
                        }
                    }
                }, gif_time);

            }
        });
    }

    public void setCompleteListener(DoNextListener listener) {
        this.completeListener = listener;
    }


}
