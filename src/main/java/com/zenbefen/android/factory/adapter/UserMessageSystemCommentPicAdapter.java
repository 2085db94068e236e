/*
 * Supplies the picture tiles for one comment's grid and opens the image viewer at the tapped
 * picture. The constructor receives the total width available. appendData must run before any view
 * is created, because it turns that width into a tile width and height based on how many pictures
 * there are. getView then sizes each newly inflated tile from those two fields and loads the image
 * at that size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class UserMessageSystemCommentPicAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Starts as the whole available width; for two or more pictures appendData replaces it with
     * the square tile width.
     */
    private int picWidth;
    private int picHeight;
    private String sign;

    public UserMessageSystemCommentPicAdapter(Context mContext,String sign,int picWidth) {
        this.mContext = mContext;
        this.sign = sign;
        this.picWidth = picWidth;
    }

    @Override
    public void appendData(ArrayList list) {
        super.appendData(list);
        // With width 888px and density 3: one picture gives 888 x 444; two give (888 - 15) / 2 =
        // 436px squares; three or more give (888 - 30) / 3 = 286px squares.
        switch (list.size()) {
            case 1:
                picHeight = picWidth / 2;
                break;
            case 2:
                picHeight = picWidth = (picWidth - SizeUtils.dp2px(5F)) / 2;
                break;
            default:
                picHeight = picWidth = (picWidth - SizeUtils.dp2px(10F)) / 3;
                break;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter_msg_system_comment_item_pic, null);
            viewHolder.img = (RoundedImageView) convertView.findViewById(R.id.index_img);
            // The size is applied only when a tile is inflated; reused views keep the size they
            // were given then.
            viewHolder.img.getLayoutParams().width = picWidth;
            viewHolder.img.getLayoutParams().height = picHeight;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadingImg(mContext, ((IndexPicBean) items.get(position)).getUrl(), viewHolder.img, picWidth, picHeight);


        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Collects the URL of every non-null picture, in list order, for the viewer.
                ArrayList<String> urls = new ArrayList<String>();
                for (int i = 0; i < items.size(); i++) {
                    if(items.get(i)!=null){
                        urls.add(((IndexPicBean)items.get(i)).getUrl());
                    }
                }
                String[] arr = new String[urls.size()];
                urls.toArray(arr);
                Bundle bundle = new Bundle();
                // A String[] is Serializable, so it goes in the bundle together with the tapped
                // adapter position.
                bundle.putSerializable("urls", arr);
                bundle.putInt("position", position);
                Go2Util.startDetailActivity(mContext, sign,"ImageViewer", null, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundedImageView img;
    }
}
