/*
 * Shows chat messages as rows with avatar, nickname, formatted time, text and a like toggle with
 * its count. Tapping the like icon goes through like: with no user token it shows a login prompt
 * and, 500 ms later, opens login for this module's sign, sending the like only after login
 * succeeds; otherwise it sends the like at once. postLike calls the "live_praise" URL taken from
 * apiData and changes the message's like state and count only after a valid response, then rebinds
 * the whole list. Every element of the base class's items must be a ChatInfo.ChatMessage.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.model.ChatInfo;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

public class ModMIxMedia19ChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;
    private Map<String, String> apiData;

    public ModMIxMedia19ChatAdapter(Context mContext, String sign, Map<String, String> apiData) {
        super(mContext);
        this.sign = sign;
        this.apiData = apiData;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_chat, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Any element that is not a ChatInfo.ChatMessage fails this cast with a
        // ClassCastException.
        final ChatInfo.ChatMessage chatMessage = (ChatInfo.ChatMessage) items.get(position);
        CircleImageView iv_chat_head_icon = (CircleImageView) holder.retrieveView(R.id.iv_chat_head_icon);
        TextView tv_chat_nickname = (TextView) holder.retrieveView(R.id.tv_chat_nickname);
        TextView tv_chat_time = (TextView) holder.retrieveView(R.id.tv_chat_time);
        TextView tv_chat_content = (TextView) holder.retrieveView(R.id.tv_chat_content);
        ImageView iv_chat_like = (ImageView) holder.retrieveView(R.id.iv_chat_like);
        TextView tv_chat_like_num = (TextView) holder.retrieveView(R.id.tv_chat_like_num);
        View view_chat_divider = holder.retrieveView(R.id.view_chat_divider);

        ChatInfo.MediaInfo avatar = chatMessage.getAvatar();
        // Both branches go through the image loader, so a recycled row never keeps the previous
        // message's avatar; a missing avatar passes an empty URL and gets the default avatar.
        if (avatar != null) {
            ImageLoaderUtil.loadingImg(mContext, avatar.toString(), iv_chat_head_icon, ImageLoaderUtil.default_avatar);
        } else {
            ImageLoaderUtil.loadingImg(mContext, "", iv_chat_head_icon, ImageLoaderUtil.default_avatar);
        }
        Util.setText(tv_chat_nickname, chatMessage.getName());
        Util.setText(tv_chat_time, MXUTimeFormatUtil.getChangeChengTime(chatMessage.getTime()));
        Util.setText(tv_chat_content, chatMessage.getMessage());
        // Prefixing with "" turns whatever getLike returns, including null, into a string, so one
        // conversion handles all cases and falls back to not liked.
        boolean isLike = ConvertUtils.toBoolean("" + chatMessage.getLike(), false);
        if (isLike){
            ThemeUtil.setImageResource(iv_chat_like,R.drawable.mix_media_19_icon_liked);
        }else {
            ThemeUtil.setImageResource(iv_chat_like,R.drawable.mix_media_19_icon_not_like);
        }
        Util.setText(tv_chat_like_num, chatMessage.getLikeNum());

        // Only the last row hides its divider; all other rows show it again because views are
        // reused.
        if (position == items.size() - 1) {
            Util.setVisibility(view_chat_divider, View.GONE);
        } else {
            Util.setVisibility(view_chat_divider, View.VISIBLE);
        }
        // The listener is set anew on each bind so it always refers to the message currently shown
        // in this row.
        iv_chat_like.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                like(chatMessage.getId(),chatMessage);
            }
        });
    }

    /**
     * 点赞
     */
    private void like(final String messageId,final ChatInfo.ChatMessage chatMessage) {
        // An empty token is treated as not logged in.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext,Util.getString(R.string.login_first),100);
            // The login screen opens 500 ms after the toast is posted, not at the same moment.
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            // The message id and object captured at tap time are reused, so the
                            // like goes to the same message once login returns.
                            postLike(messageId,chatMessage);
                        }
                    });
                }
            }, 500);
        } else {
            postLike(messageId,chatMessage);
        }
    }

    private void postLike(String messageId, final ChatInfo.ChatMessage chatMessage) {
        // The id is appended with "&", so the configured URL is expected to carry a query string
        // already; for example, id "42" adds "&op=add&id=42".
        String likeUrl = ConfigureUtils.getUrl(apiData, "live_praise");
        likeUrl = likeUrl + "&op=add&id=" + messageId;
        // The same request is sent whether the message is liked or not; the direction of the
        // change is decided in the response handler from the current local state.
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(likeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation leaves the like state and count as they were.
                if (!ValidateHelper.isValidData(mContext,response))return;
                // Local state changes only after the server accepts. A liked message becomes 0 and
                // the count goes down by one. Otherwise it becomes 1 and the count goes up by one,
                // e.g. "5" becomes "6".
                boolean isLike = ConvertUtils.toBoolean("" + chatMessage.getLike(), false);
                if (isLike) {//已赞,取消点赞
                   chatMessage.setLike(0);
                   chatMessage.setLikeNum(""+(ConvertUtils.toInt(chatMessage.getLikeNum())-1));
                } else {//未赞,赞
                    chatMessage.setLike(1);
                    chatMessage.setLikeNum(""+(ConvertUtils.toInt(chatMessage.getLikeNum())+1));
                }
                // Refreshes every row, not just this message, to redraw the icon and count.
                notifyDataSetChanged();
            }
        }, new HGLNet.ErrorResponseListener() {
            // A failed request does nothing, so the row keeps its old state.
            @Override
            public void errorResponse(String response) {

            }
        });
    }
}
