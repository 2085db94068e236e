/*
 * List adapter for video comments, showing each commenter's avatar, display name, publish time and
 * text. The views of each row are looked up once and stored on the row as a ViewHolder tag, so
 * recycled rows skip findViewById. Items come from the base adapter's untyped list and are cast to
 * CommentBean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

public class Vod2CommentAdapter extends DataListAdapter {
	private Context mContext;

	public Vod2CommentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vod2_comment_item, null);
			holder.comment_avatar = (CircleImageView) convertView.findViewById(R.id.comment_avatar);
			holder.comment_item_name = (TextView) convertView.findViewById(R.id.comment_item_name);
			holder.comment_item_time = (TextView) convertView.findViewById(R.id.comment_item_time);
			holder.comment_item_content = (TextView) convertView.findViewById(R.id.comment_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean info = (CommentBean) items.get(position);
		// An empty avatar URL explicitly sets the default drawable, so a recycled row never keeps
		// another user's picture.
		if (!Util.isEmpty(info.getAvatar())) {
			ImageLoaderUtil.loadingImg(mContext, info.getAvatar(), holder.comment_avatar, R.drawable.info_user_avatar_right, Util.toDip(31.0F), Util.toDip(31.0F));

		} else {
			ThemeUtil.setImageResource(holder.comment_avatar, R.drawable.info_user_avatar_right);
		}

		// The nickname is preferred; when it is empty the user name is shown instead.
		if (!Util.isEmpty(info.getNickName())) {
			holder.comment_item_name.setText(info.getNickName());
		} else {
			holder.comment_item_name.setText(info.getUserName());
		}
		// pubTime is in seconds, and appending "000" makes it milliseconds, so "1234567890"
		// becomes 1234567890000. An empty value shows "", and a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		holder.comment_item_time.setText(Util.isEmpty(info.getPubTime()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(info.getPubTime() + "000"), "yyyy-MM-dd HH:mm"));
		// An empty content string still sets "", clearing text left over from a recycled row.
		holder.comment_item_content.setText(!Util.isEmpty(info.getContent()) ? info.getContent() : "");
		return convertView;
	}

	class ViewHolder {
		private CircleImageView comment_avatar;
		private TextView comment_item_name, comment_item_time, comment_item_content;
	}
}
