/*
 * Builds and shows a centred toast whose custom view is a rounded dark panel holding an optional
 * icon over white text, scaled in from half size. All views are created on the application context
 * and sized from a 16 dp unit.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/** What follows a user action that earned credit. */
public class ShareCallBack {

    /**
     * Shows the credit text in the middle of the screen, growing in, with an icon above it from iconUrl or
     * else iconRes (none when both are empty/0); longTime keeps it up longer.
     */
    public static void showScoreAnimofCenterText(Context context, String text, String iconUrl, int iconRes, boolean longTime) {
        // Views built on the application context hold no reference to the calling activity, so the
        // toast can outlive it.
        Context app = context.getApplicationContext();
        // The base unit is 16 dp in pixels: at density 3 pad is 48, giving 24 px corners and a 144
        // px square icon.
        int pad = (int) (16 * app.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad / 2f);
        bg.setColor(0xE6333333);
        layout.setBackground(bg);
        if (!TextUtils.isEmpty(iconUrl) || iconRes != 0) {
            ImageView icon = new ImageView(app);
            // A non-empty iconUrl takes precedence over iconRes; the resource is only used when
            // the URL is empty.
            if (TextUtils.isEmpty(iconUrl)) {
                icon.setImageResource(iconRes);
            } else {
                ImageLoaderUtil.loadingImg(app, iconUrl, icon);
            }
            layout.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        }
        TextView textView = new TextView(app);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        layout.addView(textView);
        // Pivots at half the view's own width and height, so the panel grows from its centre over
        // 300 ms.
        ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(300);
        layout.startAnimation(grow);
        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
