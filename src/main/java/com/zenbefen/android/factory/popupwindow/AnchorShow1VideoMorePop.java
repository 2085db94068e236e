/*
 * A small popup menu of three text actions (start push, start preview, delete), shown just below
 * an anchor view. The constructor inflates the layout, sets up the window and wires the click
 * handlers. Each tap dismisses the popup and then calls the registered listener with the tapped
 * view and a fixed index of 0, 1 or 2. Callers register that listener through
 * setOnAnchorShow1MoreListener and can hide the push or preview entries before showing the popup.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;

public class AnchorShow1VideoMorePop extends PopupWindow {

    protected Context mContext;

    /**
     * Receives every menu tap. It is read at click time, so it must be set before the user can tap
     * an entry.
     */
    private OnAnchorShow1MoreListener anchorShow1MoreListener;

    private TextView anchorshow1_start_push;

    private TextView anchorshow1StartPreview;

    private TextView anchorshow1_video_delete;

    protected View root_view;

    public AnchorShow1VideoMorePop(Context context){
        super(context);
        this.mContext = context;
        // Inflated without a parent, so the popup is sized only by the WRAP_CONTENT width and
        // height set in initView.
        root_view = LayoutInflater.from(context).inflate(R.layout.anchorshow1_video_more_layout, null);
        setContentView(root_view);
        // initView must run before initListener, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initListener();
    }

    private void initView() {
        // Gives the window a non-null but empty background. Together with outside-touchable, this
        // lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // Focusable lets the popup take key events such as back while it is open.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        anchorshow1_start_push = (TextView) root_view.findViewById(R.id.anchorshow1_start_push);
        anchorshow1StartPreview = (TextView) root_view.findViewById(R.id.anchorshow1_start_preview);
        anchorshow1_video_delete = (TextView) root_view.findViewById(R.id.anchorshow1_video_delete);

    }

    private void initListener() {
        anchorshow1_start_push.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The popup is dismissed before the callback runs, so it is already closed when
                // the listener reacts.
                dismiss();
                // Index 0 means start push; the listener tells the entries apart by this number.
                anchorShow1MoreListener.OnFunction(anchorshow1_start_push, 0);
            }
        });

        anchorshow1StartPreview.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                // Index 1 means start preview.
                anchorShow1MoreListener.OnFunction(anchorshow1StartPreview, 1);
            }
        });

        anchorshow1_video_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                // Index 2 means delete.
                anchorShow1MoreListener.OnFunction(anchorshow1_video_delete, 2);

            }
        });
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it through Util.
     */
    public void setStartPushVisibility(int visibility){
        Util.setVisibility(anchorshow1_start_push, visibility);
    }

    public void setStartPreviewVisibility(int visibility){
        Util.setVisibility(anchorshow1StartPreview, visibility);
    }

    public void show(View anchorView){
        if(anchorView != null){

            // A null anchor shows nothing. Otherwise the popup sits 45dp to the left of the
            // anchor's left edge and 8dp below its bottom, converted to pixels for the screen
            // density.
            showAsDropDown(anchorView, -Util.dip2px(45), Util.dip2px(8));
            // Attaches an alpha animation from AnchorShowUtil to the content view just after it is
            // shown.
            root_view.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
        }
    }

    public void setOnAnchorShow1MoreListener(OnAnchorShow1MoreListener anchorShow1MoreListener){
        this.anchorShow1MoreListener = anchorShow1MoreListener;
    }

    public interface OnAnchorShow1MoreListener{
        void OnFunction(View view, int index);
    }
}
