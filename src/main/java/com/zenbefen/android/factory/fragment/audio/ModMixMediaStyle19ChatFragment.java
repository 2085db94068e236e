/*
 * Shows a channel's chat-room messages and lets a logged-in user open a posting screen. onLoadMore
 * takes a cursor id from the first or last adapter item, chosen by direction and the configured
 * order. getChatRoomId then resolves the room ids from the channel, once, and caches them, and
 * getChatInfo fetches messages with that cursor. A refresh puts new messages at the top and a
 * load-more appends them. onResume starts a refresh while the list is empty, and a successful post
 * triggers a load-more.
 */
package com.zenbefen.android.factory.fragment.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.app.zunyi.R;
import com.zenbefen.android.factory.PostChatActivity;
import com.zenbefen.android.factory.adapter.ModMIxMedia19ChatAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.model.ChatInfo;
import com.zenbefen.android.factory.model.ChatRoomInfo;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 说明  类型19聊天室界面
 */

public class ModMixMediaStyle19ChatFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    private static final String TAG = "ModMixMediaStyle19ChatFragment";
    private TextView tvChatPost;
    private RecyclerViewLayout recyclerViewLayout;
    private RelativeLayout rlChatContainer;
    private ModMIxMedia19ChatAdapter adapter;
    private String channelId;
    private String chatRoomId;
    private String allChatRoomId;
    private String lastMessageId;
    private String oldMessageId;
    private MixMediaChannelBean channelBean;
    /**
     * Read from module_data in getModuleData; it decides which end of the list feeds which cursor
     * parameter in onLoadMore.
     */
    private boolean orderBy = false;// 消息顺序时间排序--true:从新到旧 false:从旧到新
    /**
     * The value "1" switches the lookup to the now_channel parameter and the messages request to
     * allChatRoomId.
     */
    private String useChatroomArray;
    private static final int START_ACTIVITY_REQUEST_CODE = 10000;
    /**
     * Read from the "node_id" argument and added to the room lookup only when non-empty.
     */
    private String nodeId;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_chat_fragment, null);
        // Reads the arguments first, so channelId and nodeId are set before any fetch;
        // setChannelId can still replace channelId later.
        getCurrentChannelId();
        initView();
        initListener();
        initBaseViews(mContentView);
        // Creates the adapter; onResume calls adapter.getItems() without a null check, so this
        // must run before the first resume.
        initRecyclerView();
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        orderBy = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/chatDataOrderBy", "0"), false);
        useChatroomArray = ConfigureUtils.getMultiValue(module_data, "attrs/useChatroomArray", "0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list starts a refresh, so returning to the screen keeps the messages
        // already shown.
        if (ListUtils.isEmpty(adapter.getItems())) {
            refresh();
        }
    }

    private void initView() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        rlChatContainer = (RelativeLayout) mContentView.findViewById(R.id.rl_chat_container);
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.rvl_chat);
        tvChatPost = (TextView) mContentView.findViewById(R.id.tv_chat_post);
    }

    private void initListener() {
        tvChatPost.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // With no user token it shows a toast, then opens login after 500 ms and posts
                // only if login succeeds; with a token it posts at once.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context mContext) {
                                    comment();
                                }
                            });
                        }
                    }, 500);
                } else {
                    comment();
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ModMIxMedia19ChatAdapter(mContext, sign, api_data);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(true);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setAdapter(adapter);
    }

    private void getCurrentChannelId() {
        if (getArguments() == null) {
            return;
        }
        channelId = getArguments().getString("id");
        nodeId = getArguments().getString("node_id");
    }

    /**
     * 请求聊天室ID
     *
     * @param channelId
     */
    private void getChatRoomId(String channelId, final boolean isRefresh) {
        // Once a room id is cached, later loads skip the lookup; the check uses chatRoomId even in
        // array mode, and nothing in this class clears it.
        if (!TextUtils.isEmpty(chatRoomId)) {
            getChatInfo(chatRoomId, allChatRoomId, isRefresh);
            return;
        }
        // 获取chatRoomId
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        String chatRoomUrl = ConfigureUtils.getUrl(api_data, "channel_curr_topic");
        // For channel 7 and node 3 this appends "&now_channel=7&node_id=3" when useChatroomArray
        // is "1", and "&channel_id=7&node_id=3" otherwise.
        chatRoomUrl = chatRoomUrl + (TextUtils.equals(useChatroomArray, "1") ? "&now_channel=" + channelId : "&channel_id=" + channelId)
                + (TextUtils.isEmpty(nodeId) ? "" : ("&node_id=" + nodeId));
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(chatRoomUrl, new HGLNet.SuccessResponseListener() {


            @Override
            public void successResponse(String string) {
                if (!ValidateHelper.isValidData(mContext, string)) {
                    recyclerViewLayout.showFailure();
                    return;
                }

                ChatRoomInfo roomInfo = JSON.parseObject(string, ChatRoomInfo.class);
                ChatRoomInfo.RoomInfo info = roomInfo.getInfo();
                // If info is null the ids keep their old values, and getChatInfo then returns
                // early when the id it needs is empty.
                if (info != null) {
                    chatRoomId = info.getChatroomId();
                    allChatRoomId = info.getAllChatRoomId();
                }
                // Passes true whatever isRefresh was, so a first lookup started by load-more is
                // handled as a refresh.
                getChatInfo(chatRoomId, allChatRoomId, true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                recyclerViewLayout.showFailure();
            }
        });
    }

    /**
     * Needs allChatRoomId in array mode and chatRoomId otherwise, and returns without a request or
     * a state change when that id is empty.
     */
    private void getChatInfo(String chatRoomId, String allChatRoomId, final boolean isRefresh) {
        //请求聊天室内容
        if (TextUtils.equals(useChatroomArray, "1")) {
            if (TextUtils.isEmpty(allChatRoomId)) {
                return;
            }
        } else {
            if (TextUtils.isEmpty(chatRoomId)) {
                return;
            }
        }

        String chatUrl = ConfigureUtils.getUrl(api_data, "get_chatroom_messages_new");
        chatUrl = chatUrl + (TextUtils.equals(useChatroomArray, "1") ? "&chatroom_id=" + allChatRoomId : "&chatroom_id=" + chatRoomId);
        if (!TextUtils.isEmpty(lastMessageId)) {
            chatUrl = chatUrl + "&last_message_id=" + lastMessageId;
        }
        if (!TextUtils.isEmpty(oldMessageId)) {
            chatUrl = chatUrl + "&old_message_id=" + oldMessageId;
        }
        // Captured before the request because onLoadMore may overwrite the cursor fields before
        // the callback runs; on refresh it decides between replacing and prepending.
        final boolean hasCursor = !TextUtils.isEmpty(lastMessageId) || !TextUtils.isEmpty(oldMessageId);
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(chatUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String string) {
                if (!ValidateHelper.isValidData(mContext, string)) {
                    if (isRefresh) {
                        // On refresh, an empty-looking body ("", "[]", "\"\"", "null" or "{}")
                        // clears the list and shows the empty state, and any other invalid body
                        // shows failure; on load-more it only shows a "no more data" toast.
                        if (!TextUtils.isEmpty(string) && !string.equals("[]") && !string.equals("\"\"")
                                && !string.equalsIgnoreCase("null") && !string.equals("{}")) {
                            recyclerViewLayout.showFailure();
                        } else {
                            if (adapter != null) {
                                adapter.clearData();
                            }
                            recyclerViewLayout.showEmpty();
                        }
                    } else {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                    // Every exit path of both callbacks stops the refresh indicator.
                    recyclerViewLayout.stopRefresh();
                    return;
                }

                ChatInfo chatInfo = null;
                // A parse error is only logged; chatInfo stays null and is handled like a response
                // with no messages.
                try {
                    chatInfo = JSON.parseObject(string, ChatInfo.class);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "parseObject ChatInfo throw JSONException");
                }

                if (chatInfo == null) {
                    if (isRefresh) {
                        recyclerViewLayout.showData(true);
                    } else {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                } else {
                    ArrayList<ChatInfo.ChatMessage> messages = chatInfo.getMessages();
                    if (ListUtils.isEmpty(messages)) {
                        if (isRefresh) {
                            recyclerViewLayout.showData(true);
                        } else {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            if (!hasCursor) {
                                adapter.clearData();
                            }
                            // A refresh without a cursor replaces the whole list, otherwise it
                            // adds at the top; load-more appends at the end.
                            adapter.appendDataWithIndex(messages, 0);
                        } else {
                            // Load-more never clears the list, so messages add up at the end.
                            adapter.appendData(messages);
                        }

                        recyclerViewLayout.showData(true);
                    }
                }
                recyclerViewLayout.stopRefresh();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (isRefresh) {
                    recyclerViewLayout.showFailure();
                } else {
                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                }
                recyclerViewLayout.stopRefresh();
            }
        });
    }

    private void comment() {
        // Posting needs a resolved room; before the first lookup succeeds, the tap does nothing.
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        Intent intent = new Intent(mContext, PostChatActivity.class);
        Bundle b = new Bundle();
        // Every api_data entry is copied into the extras, so the post screen gets the same
        // endpoint settings, plus the room id and the sign.
        Set<String> set = api_data.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = api_data.get(key);
            b.putString(key, value);
        }
        b.putString("chatroom_id", chatRoomId);
        b.putString("sign", sign);
        intent.putExtra("extra", b);
        // onActivityResult checks only resultCode, not this request code.
        startActivityForResult(intent, START_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful post, a load-more fetch with the end cursor brings in the new
        // message.
        if (resultCode == Activity.RESULT_OK) {
            onLoadMore(recyclerViewLayout, false);
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Sets exactly one cursor and blanks the other. For a list ordered old to new with ids 10
        // to 20, refresh sends old_message_id=10 and load-more sends last_message_id=20; with
        // orderBy true, refresh sends last_message_id from the first item and load-more sends
        // old_message_id from the last item. An empty list sends no cursor, so a refresh replaces
        // everything.
        ArrayList items = adapter.getItems();
        if (isRefresh) {
            if (orderBy) { // 从新到旧
                if (ListUtils.isEmpty(items)) {
                    lastMessageId = "";
                } else {
                    lastMessageId = ((ChatInfo.ChatMessage) items.get(0)).getId();
                }
                oldMessageId = "";
            } else { // 从旧到新
                if (ListUtils.isEmpty(items)) {
                    oldMessageId = "";
                } else {
                    oldMessageId = ((ChatInfo.ChatMessage) items.get(0)).getId();
                }
                lastMessageId = "";
            }

        } else {
            if (orderBy) { // 从新到旧
                if (ListUtils.isEmpty(items)) {
                    oldMessageId = "";
                } else {
                    oldMessageId = ((ChatInfo.ChatMessage) items.get(items.size() - 1)).getId();
                }
                lastMessageId = "";
            } else { // 从旧到新
                if (ListUtils.isEmpty(items)) {
                    lastMessageId = "";
                } else {
                    lastMessageId = ((ChatInfo.ChatMessage) items.get(items.size() - 1)).getId();
                }
                oldMessageId = "";
            }
        }
        // Goes through the room lookup, which is skipped once chatRoomId is cached, before
        // fetching messages.
        getChatRoomId(channelId, isRefresh);
    }

    public void setChannelBean(MixMediaChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    /**
     * Clears only the adapter; cursors are worked out from the adapter items, so the next load
     * starts without one.
     */
    public void clearDatas() {
        if (adapter != null) {
            adapter.clearData();
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void refresh() {
        // Does nothing before the view is built; otherwise it starts the layout's refresh, which
        // shows the refresh state.
        if (recyclerViewLayout == null) {
            return;
        }
        recyclerViewLayout.startRefresh();
    }
}
