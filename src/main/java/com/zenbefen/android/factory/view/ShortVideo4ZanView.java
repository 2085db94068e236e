/*
 * Shows a floating heart where the user double-taps and reports each such tap to an
 * IZanLayoutClickListener. onTouchEvent times successive ACTION_DOWN events against firClick. On a
 * fast second tap, onZanAction adds a heart ImageView at the touch point and plays one AnimatorSet
 * built from the static helpers. The image is removed when the set ends, and single taps fall
 * through to RelativeLayout handling.
 */
package com.zenbefen.android.factory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.modshortvideostyle4.R;

import java.util.Random;

/**
 * 双击点赞布局
 */

public class ShortVideo4ZanView extends RelativeLayout {

    private Context mContext;
    /**
     * Tilt angles in degrees for a new heart, chosen by a random index in onZanAction.
     */
    float[] rotationAngles = new float[]{-30, -20, 0, 20, 30};
    private IZanLayoutClickListener listener;

    private final int interval = 250; //双击间隔
    /**
     * Time in ms of the last ACTION_DOWN; starting at 0, the first tap can never count as a second
     * tap.
     */
    private long firClick = 0; //双击

    public ShortVideo4ZanView(Context context) {
        super(context);
        initView(context);
    }


    public ShortVideo4ZanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideo4ZanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        mContext = context;
    }

    private void onZanAction(final MotionEvent e) {
        final ImageView image = new ImageView(mContext);
        // Sizes are raw pixels. The margins put the image's horizontal centre and bottom edge on
        // the touch point: a tap at (500, 900) gives margins 350 and 600.
        final LayoutParams lp = new LayoutParams(300, 300);
        lp.leftMargin = (int) e.getX() - 150;
        lp.topMargin = (int) e.getY() - 300;
        image.setImageDrawable(getResources().getDrawable(R.drawable.short_video4_heart_red));
        image.setLayoutParams(lp);
        addView(image);
        AnimatorSet set = new AnimatorSet();
        // Over 0–100ms the heart fades in while shrinking from 2x to 0.9x, and the zero-length
        // rotation snaps it to its tilt. At 150–200ms it settles to 1x; from 600 to 1600ms it
        // rises 800px, fades out and grows to 3x.
        set.play(scale(image, "scaleX", 2.0f, 0.9f, 100, 0)).with(scale(image, "scaleY", 2.0f, 0.9f, 100, 0))
                .with(rotation(image, 0, 0, rotationAngles[new Random().nextInt(4)]))
                .with(alpha(image, 0f, 1f, 100, 0))

                .with(scale(image, "scaleX", 0.9f, 1.0f, 50, 150))
                .with(scale(image, "scaleY", 0.9f, 1.0f, 50, 150))
                .with(translationY(image, 0, -800, 1000, 600))
                .with(alpha(image, 1f, 0f, 600, 600))
                .with(scale(image, "scaleX", 1.0f, 3f, 1000, 600))
                .with(scale(image, "scaleY", 1.0f, 3f, 1000, 600));
        set.start();
        // The set runs over later frames, so a listener added just after start still sees the end;
        // removing the image there keeps hearts from piling up in the layout.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(image);
            }
        });

        // Called at once, without waiting for the animation.
        if (listener != null) {
            listener.zanActionNext();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // A down within 250ms of the previous one adds a heart: downs at 1000 and 1200
            // qualify. firClick is reset on a hit too, so a third down at 1400 adds another.
            if (System.currentTimeMillis() - firClick < interval) {
                firClick = System.currentTimeMillis();
                onZanAction(event);
                // 双击时阻止父布局拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true skips the base RelativeLayout handling for this down.
                return true;
            }

            firClick = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);


    }

    /**
     * 简单的属性动画封装
     */

    public static ObjectAnimator scale(View target, String propertyName, float from, float to, long during, long delay) {
        // propertyName must name a float property with a setter on target, such as scaleX; the
        // animator comes back unstarted, timed by during and delay in ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(during);
        return animator;
    }

    public static ObjectAnimator translationX(View target, float from, float to, long during, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(during);
        return animator;
    }

    public static ObjectAnimator translationY(View target, float from, float to, long during, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(during);
        return animator;
    }

    public static ObjectAnimator alpha(View target, float from, float to, long during, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.setDuration(during);
        return animator;
    }

    public static ObjectAnimator rotation(View target, long during, long delay, float... fs) {
        // The varargs values become keyframes; a single value animates from the view's current
        // rotation.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(target, "rotation", fs);
        rotationAnim.setDuration(during);
        rotationAnim.setStartDelay(delay);
        // Returns its input unchanged, so rotation is linear like the other helpers.
        rotationAnim.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        return rotationAnim;
    }

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }

}
