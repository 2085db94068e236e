/*
 * Lists chat conversations, each showing the other user's avatar, name, last message, time and
 * unread count. Tapping a row opens the direct-message detail page named by
 * relatedDirectMessageDetail, passing that user's id and nickname. If no user token is set, it
 * first starts login and opens the detail only once login succeeds.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

public class ChatMessageAdapter extends DataListAdapter {

    private Context context;
    /**
     * Module sign passed to LoginUtil.goLogin when a tap needs login first.
     */
    private String sign;
    /**
     * Navigation target handed to Go2Util.goTo for every row tap.
     */
    private String relatedDirectMessageDetail;


    public ChatMessageAdapter(Context context, String modulemsg, String relatedDirectMessageDetail) {
        this.sign = modulemsg;
        this.context = context;
        this.relatedDirectMessageDetail = relatedDirectMessageDetail;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but the child views are looked up again on every call because
        // no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.chat_message_item, null);
        }
        CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.chat_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.chat_name);
        TextView message = (TextView) convertView.findViewById(R.id.chat_message);
        TextView time = (TextView) convertView.findViewById(R.id.chat_time);
        TextView num = (TextView) convertView.findViewById(R.id.chat_num);

        final MessageBean bean = (MessageBean) items.get(position);
        // The avatar is requested at 36 dip on each side, with ImageLoaderUtil.default_avatar as
        // the placeholder.
        ImageLoaderUtil.loadingImg(context, bean.getAvatar(), avatar, ImageLoaderUtil.default_avatar, Util.dip2px(36), Util.dip2px(36));
        name.setText(bean.getUser_name());
        message.setText(bean.getContent());
        // The stored create_time is formatted through DataConvertUtil.standard_MixList with the
        // yyyy-MM-dd HH:mm:ss pattern.
        time.setText(DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));

        // The unread badge is hidden when the count is empty or the literal "0"; any other string,
        // such as "12", is shown as-is.
        if (Util.isEmpty(bean.getUnread_num()) || TextUtils.equals("0", bean.getUnread_num())) {
            num.setVisibility(View.GONE);
        } else {
            num.setVisibility(View.VISIBLE);
            num.setText(bean.getUnread_num());
        }
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty Variable.SETTING_USER_TOKEN is treated as logged out: a toast is shown
                // and navigation is deferred to the login success callback.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(context, "请先登录", 100);
                    LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {

                            // Builds the same bundle and target as the logged-in branch, so both
                            // paths open the same detail page.
                            Bundle bundle = new Bundle();
                            bundle.putString("user_id", bean.getUser_id());
                            bundle.putString("nickname", bean.getUser_name());

                            Go2Util.goTo(context, "", relatedDirectMessageDetail, "", bundle);
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", bean.getUser_id());
                    bundle.putString("nickname", bean.getUser_name());

                    Go2Util.goTo(context, "", relatedDirectMessageDetail, "", bundle);
                }

            }
        });

        return convertView;
    }

}
