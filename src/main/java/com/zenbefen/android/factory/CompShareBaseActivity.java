/*
 * Builds a share page and leaves its layout, its items and their sizes to subclasses. onCreate
 * first reads the share data and sign from the "extra" bundle, fills the icon map and asks the
 * subclass for sizes. Only then does it inflate the layout and lay the items out in rows that fit
 * the container. Each item is a vertical icon-and-name cell, and a tap hands the shared bundle to
 * that item's send. The cancel view only finishes the page.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A share page: the share data of the "extra" it is opened with, and its items (getSharePlats)
 * drawn in rows of the container R.id.share_plats_layout, each item itemWidth wide with an icon of
 * iconResMap; a tap sends the data through the item.
 */
public abstract class CompShareBaseActivity extends BaseActivity {
    /** Icon of each platform sign. */
    protected Map<String, Integer> iconResMap = new HashMap<>();
    /**
     * Width in pixels of each item cell; addPlats divides the container width by it to get the
     * items per row.
     */
    protected int itemWidth;
    protected int itemPadding;
    protected int itemTopPadding;
    protected int iconWidth;
    /** Item names in sp and their colour. */
    protected int fontSize = 12;
    protected int fontTextColor = Color.DKGRAY;
    protected LinearLayout platsLayout;

    /**
     * The order matters: addPlats reads itemWidth and iconWidth, which initIconSize sets, and
     * initView needs the inflated layout for findViewById, so each step relies on the ones before
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initIconResMap();
        initIconSize();
        setContentView(getResLayoutId());
        initView();
    }

    protected abstract int getResLayoutId();

    /** The items of the page. */
    protected abstract ArrayList<IShare> getSharePlats();

    /** Function items after the platforms (addPlats). */
    protected abstract void initFuncPlats();

    /** Sets itemWidth, itemPadding, itemTopPadding, iconWidth and the font. */
    protected abstract void initIconSize();

    /** The share data: the "extra" of the intent; its sign when the intent has none. */
    protected void initParams() {
        bundle = getIntent().getBundleExtra("extra");
        // A sign already set takes priority, so the bundle's sign fills it in only when it is
        // empty.
        if (TextUtils.isEmpty(sign) && bundle != null) {
            sign = bundle.getString("sign");
        }
    }

    /**
     * Subclasses can override this to change or add icons; items look their icon up here through
     * getIcon.
     */
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_style9_weixin);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_style9_friend);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_style_9_sina);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_style9_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_POSTER, R.drawable.share_style9_pic);
        iconResMap.put(SharePlatform.SHARE_SCREENSHOT, R.drawable.share_common_screenshot);
        iconResMap.put(SharePlatform.SHARE_NEW_REPORT, R.drawable.share_style9_report);
    }

    protected void initView() {
        platsLayout = findViewById(R.id.share_plats_layout);
        addPlats(getSharePlats());
        // Function items go in after the platform rows, so they come below them in the container.
        initFuncPlats();
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Adds the items in rows of as many as fit the container's width (the screen's, less its padding). */
    protected void addPlats(List<IShare> plats) {
        // Both Math.max calls keep the division valid: an itemWidth left at 0 becomes 1, and at
        // least one item goes in each row. Example: a width of 1080 less 20 + 20 padding, with
        // itemWidth 260, gives 1040 / 260 = 4 items per row.
        int perRow = Math.max(1, (Variable.WIDTH - platsLayout.getPaddingLeft() - platsLayout.getPaddingRight()) / Math.max(1, itemWidth));
        LinearLayout row = null;
        for (int i = 0; i < plats.size(); i++) {
            // A new horizontal row starts at every multiple of perRow, so row is always set when i
            // is 0 and is never null below; an empty list adds no rows at all.
            if (i % perRow == 0) {
                row = new LinearLayout(this);
                platsLayout.addView(row);
            }
            // Every cell gets the same fixed width, so a final row that is not full is
            // left-aligned rather than stretched.
            row.addView(createItem(plats.get(i)), new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View createItem(final IShare plat) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, itemTopPadding, 0, 0);
        ImageView icon = new ImageView(this);
        icon.setImageResource(plat.getIcon(iconResMap));
        item.addView(icon, new LinearLayout.LayoutParams(iconWidth, iconWidth));
        TextView name = new TextView(this);
        name.setText(plat.getName());
        name.setTextSize(fontSize);
        name.setTextColor(fontTextColor);
        name.setGravity(Gravity.CENTER);
        ThemeUtil.setTextFont(this, name);
        item.addView(name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle field is read when the item is tapped, not when the item is built.
                plat.send(bundle);
            }
        });
        return item;
    }
}
