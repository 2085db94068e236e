/*
 * Binds hotline posts into list rows. Each row shows the author, the forum (department) name, the
 * action type, a replied or unreplied status, the time, the comment count and the title. Pixel
 * sizes for the three-thumbnail grid and the single large image are computed once in the
 * constructor and applied on every bind. The image area depends on how many images the post has:
 * one image gives a large picture, two or more give up to three thumbnails, and none with a video
 * gives the video cover. Clicking the forum name opens the department page when click_depart
 * allows it. Clicking the row opens the post detail page; both pages are built from sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;

public class HotLineHotListAdapter extends BaseSimpleSmartRecyclerAdapter<HotLineDataBean,RVBaseViewHolder> {
    /**
     * When false, taps on the forum name are ignored. The two-argument constructor leaves it true.
     */
    private boolean click_depart = true;
    private int indexpic_w, indexpic_h, index_big_h, index_big_w;
    /**
     * Module identifier passed to Go2Util.join to build both navigation targets.
     */
    private String sign;

    public HotLineHotListAdapter(Context context, String sign) {
        this(context,sign,true);
    }

    public HotLineHotListAdapter(Context context, String sign,boolean click_depart) {
        super(context);
        this.sign = sign;
        this.click_depart = click_depart;
        // Three thumbnails share the screen width left after both offsets. For example, with WIDTH
        // 1080, toDip(30) at 90 and dip2px(40) at 120, each side is (1080 - 90 - 120) / 3 = 290
        // px, and integer division drops any remainder.
        indexpic_h = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
        indexpic_w = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
        // The large image spans the width minus the offsets and is 0.6 as tall. With WIDTH 1080,
        // 90 and 96 as the offsets, the width is 894 and the height is (int) 536.4 = 536.
        index_big_h = (int) (((Variable.WIDTH - Util.toDip(30) - Util.dip2px(32)) * 0.6));
        index_big_w = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(32));
    }

    @Override
    public RVBaseViewHolder getViewHolder(View root) {
        return new RVBaseViewHolder(root);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean isItem) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.hotline_view_item, viewGroup, false);
        return new RVBaseViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int index, boolean isItem) {
        super.onBindViewHolder(viewHolder, index, isItem);
        TextView view_item_username_tv = (TextView) viewHolder.retrieveView(R.id.view_item_username1);
        TextView view_item_username_tv2 = (TextView) viewHolder.retrieveView(R.id.view_item_username2);
        TextView view_item_username_do = (TextView) viewHolder.retrieveView(R.id.view_item_username_do);
        TextView view_item_status_tv = (TextView) viewHolder.retrieveView(R.id.view_item_status);
        CircleImageView avatarIv = (CircleImageView) viewHolder.retrieveView(R.id.view_item_head_img);
        TextView content = (TextView) viewHolder.retrieveView(R.id.view_item_content);
        LinearLayout view_item_1_pics_ll = (LinearLayout) viewHolder.retrieveView(R.id.view_item_1_pics_ll);
        ImageView imageView1;
        ImageView imageView2;
        FrameLayout frameLayout;
        ImageView image3;
        TextView picCountTv;
        RelativeLayout view_item_big_iv_rl;
        ImageView view_item_big_iv;
        TextView view_item_time_tv;

        imageView1 = (ImageView) viewHolder.retrieveView(R.id.view_item_1_iv1);
        imageView2 = (ImageView) viewHolder.retrieveView(R.id.view_item_1_iv2);
        frameLayout = (FrameLayout) viewHolder.retrieveView(R.id.view_item_1_iv3_fl);
        image3 = (ImageView) viewHolder.retrieveView(R.id.view_item_1_iv3);
        picCountTv = (TextView) viewHolder.retrieveView(R.id.view_item_iv_num);
        view_item_big_iv_rl = (RelativeLayout) viewHolder.retrieveView(R.id.view_item_big_iv_rl);
        view_item_big_iv = (ImageView) viewHolder.retrieveView(R.id.view_item_big_iv);
        view_item_time_tv = (TextView) viewHolder.retrieveView(R.id.view_item_time);
        TextView view_item_comment_tv = (TextView) viewHolder.retrieveView(R.id.view_item_comment_tv);
        final ImageView view_item_video_icon = (ImageView) viewHolder.retrieveView(R.id.view_item_video_icon);

        // The sizes are written into the existing layout params on every bind, so each row has the
        // same fixed grid whatever images it gets.
        imageView1.getLayoutParams().height = indexpic_h;
        imageView2.getLayoutParams().height = indexpic_h;
        image3.getLayoutParams().height = indexpic_h;
        frameLayout.getLayoutParams().height = indexpic_h;
        imageView1.getLayoutParams().width = indexpic_w;
        imageView2.getLayoutParams().width = indexpic_w;
        image3.getLayoutParams().width = indexpic_w;
        frameLayout.getLayoutParams().width = indexpic_w;
        view_item_big_iv.getLayoutParams().height = index_big_h;
        view_item_big_iv_rl.getLayoutParams().height = index_big_h;
        view_item_big_iv.getLayoutParams().width = index_big_w;
        view_item_big_iv_rl.getLayoutParams().width = index_big_w;

        final HotLineDataBean bean = items.get(index);
        // The leading and trailing spaces keep the username, forum title and type name apart,
        // since they sit in adjacent text views. Both names take the configured colour scheme and
        // fall back to #63a0f3.
        view_item_username_tv.setText(bean.getUsername() + " ");
        view_item_username_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/colorScheme", "#63a0f3"));
        view_item_username_tv2.setText(" " + bean.getForum_title() + " ");
        view_item_username_tv2.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/colorScheme", "#63a0f3"));
        view_item_username_do.setText(bean.getType_name());

        // Only the exact string "1" counts as replied; null or any other value shows the unreplied
        // state.
        final boolean reply = TextUtils.equals("1", bean.getIs_reply());
        view_item_username_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click_depart) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getForum_id());
                Go2Util.goTo(mContext, Go2Util.join(sign,
                        "ModHotLineStyle1DepartmentDetail", null), "", "", bundle);
            }
        });
        // A replied post gets grey status text. An unreplied one uses the scheme colour, with red
        // as the fallback, so it stands out.
        if (reply) {
            view_item_status_tv.setTextColor(0xff9e9e9e);
            view_item_status_tv.setText("已回复");
        } else {
            view_item_status_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                    "attrs/colorScheme", "#ffff0000"));
            view_item_status_tv.setText("未回复");
        }

        view_item_time_tv.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
        ImageData imageData = bean.getAvatar();
        boolean is_anonymous = TextUtils.equals("1", bean.getIs_anonymous());
        // Anonymous posts always show the bundled default avatar and never load the user's image.
        // For other posts the same drawable is passed to loadImage as the placeholder.
        if (is_anonymous) {
            ThemeUtil.setImageResource(mContext, avatarIv, R.drawable.hotline_default_user_2x);
        } else {
            HotLineUtil.loadImage(mContext, imageData, avatarIv, Util.toDip(30), Util.toDip(30), R.drawable.hotline_default_user_2x);
        }
        // A null or empty comment count is shown as "0" rather than as blank text.
        view_item_comment_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        boolean is_have_video = TextUtils.equals("1", bean.getIs_have_video());
        boolean hascontent = true;
        // A single image goes into the large picture, and the thumbnail row and video icon are
        // hidden. Visibility is set explicitly in each branch so that a recycled row does not keep
        // the previous item's layout.
        if (bean.getImages() != null && bean.getImages().size() == 1) {
            Util.setVisibility(view_item_1_pics_ll, View.GONE);
            Util.setVisibility(view_item_video_icon, View.GONE);
            ImageData imageData1 = bean.getImages().get(0);
            HotLineUtil.loadImage(mContext, imageData1, view_item_big_iv, index_big_w, index_big_h, 0);
            Util.setVisibility(view_item_big_iv_rl, View.VISIBLE);
        } else {
            Util.setVisibility(view_item_big_iv_rl, View.GONE);
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                Util.setVisibility(view_item_1_pics_ll, View.VISIBLE);
                ArrayList<ImageData> imageDatas = bean.getImages();
                ImageData emptyImage = new ImageData();
                Util.setVisibility(imageView1, View.VISIBLE);
                // INVISIBLE keeps the layout space, unlike GONE. The first thumbnail therefore
                // stays in its left column even when the second and third slots are empty.
                Util.setVisibility(imageView2, View.INVISIBLE);
                Util.setVisibility(frameLayout, View.INVISIBLE);

                ImageData firstImage = imageDatas.get(0);
                HotLineUtil.loadImage(mContext, firstImage, imageView1, indexpic_w, indexpic_h, 0);

                //第二张图像
                if (imageDatas.size() > 1) {
                    Util.setVisibility(imageView2, View.VISIBLE);
                    Util.setVisibility(frameLayout, View.INVISIBLE);

                    ImageData secondImage = imageDatas.get(1);
                    HotLineUtil.loadImage(mContext, secondImage, imageView2, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(imageView2, View.INVISIBLE);
                }

                //第三张图像
                if (imageDatas.size() > 2) {
                    Util.setVisibility(frameLayout, View.VISIBLE);
                    Util.setVisibility(image3, View.VISIBLE);
                    Util.setVisibility(picCountTv, View.VISIBLE);
                    // The label uses the server's pics_num, not the list size. A post with more
                    // than three images still shows its full count over the third thumbnail.
                    picCountTv.setText(bean.getPics_num() + "图");

                    ImageData thirdImage = imageDatas.get(2);
                    HotLineUtil.loadImage(mContext, thirdImage, image3, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(frameLayout, View.INVISIBLE);
                }
            } else {//无图像
                Util.setVisibility(view_item_1_pics_ll, View.GONE);
                // With no images, a video post reuses the large picture for its cover and overlays
                // the play icon.
                if (is_have_video) {
                    Util.setVisibility(view_item_video_icon, View.VISIBLE);
                    // Clearing hascontent stops the title from also getting the video marker,
                    // since the icon is already shown over the cover.
                    hascontent = false;
                    HotLineUtil.loadImage(mContext, bean.getVideoImg(), view_item_big_iv, index_big_w, index_big_h, 0);
                    Util.setVisibility(view_item_big_iv_rl, View.VISIBLE);
                } else {
                    Util.setVisibility(view_item_big_iv_rl, View.GONE);
                }
            }
        }
        // The video flag reaches the title decoration only when the row did not show the video
        // cover. Posts with images but a video still get the marker in the title.
        SpannableStringUtil.setIdentification(mContext, content,
                bean.getTitle(), false, hascontent ? is_have_video : false, false, false, false);

        // Both click handlers capture the final bean, so the "id" in the Bundle always belongs to
        // the item this row currently shows.
        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign,
                        "ModHotLineStyle1Detail1", null), "", "", bundle);
            }
        });
    }


}
