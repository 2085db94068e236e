/*
 * Renders the comment rows under a community post in a RecyclerView and wires every tap on them.
 * Each row shows the commenter's avatar, name with an owner badge, floor number, time and text,
 * plus any images, audio clips, a video cover and up to three replies. Audio play flags live in
 * the states list; play and stop requests go to the Handler passed to the constructor as Message
 * codes, and that Handler's owner does the actual playback. Each row's operation popup offers
 * like, reply, manage, delete and report actions. Likes are written to FinalDb before the matching
 * server request is sent. Spacing, card color and API URLs come from the module configuration
 * looked up by sign.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.CommunityAudioPlayBean;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityCommentBean;
import com.zenbefen.android.factory.bean.CommunityReplyBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityRequestUtil;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LikeDbUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from the inherited items list; for an audio row to toggle, states must hold an entry
 * at the same index, so setStatue has to be fed the same comments, in the same order, as items.
 */
public class CommunityHelpNoteDetailAdapter extends BaseSimpleSmartRecyclerAdapter<CommunityCommentBean, RVBaseViewHolder> {
    /**
     * Module configuration for sign, read once in the constructor; card spacing and card color are
     * looked up in it on every bind.
     */
    private Map<String, String> module_data;
    /**
     * The module's "api" entry turned into a map, used by ConfigureUtils.getUrl to build the
     * delete-comment and praise URLs; it is null when the module has no configuration.
     */
    private Map<String, String> api_data;
    private LayoutInflater mInflater;
    private String sign;
    /**
     * Forum manager list used to decide whether the current user may reply to or delete any reply
     * and which popup entries show.
     */
    private ArrayList<CommunityBBSBean> manageList;
    private FinalDb fdb;
    private Context mContext;
    /**
     * Like flag of the popup opened most recently; initOperatePop sets it from the local database
     * and the like tap flips it, so it is shared by all rows rather than kept per row.
     */
    private boolean isLike = false;
    /**
     * Receives Message codes for audio control (0 to 3) and for a finished comment delete (4);
     * this class only sends them.
     */
    private Handler record_handler;
    /**
     * One play flag per comment row, indexed by adapter position; a row without an entry cannot
     * toggle audio.
     */
    private ArrayList<CommunityAudioPlayBean> states = new ArrayList<>();
    /**
     * Position whose audio was started or stopped last; -1 until the first tap.
     */
    private int play_position = -1;

    /**
     * Video container views keyed by row position plus 5, e.g. the video layout of row 0 is stored
     * under key 5.
     */
    private Map<Integer, LinearLayout> LlMap = new HashMap<Integer, LinearLayout>();

    /**
     * Stops the first row whose flag is set, tells the handler which row with code 3, and redraws
     * every row so the animated icons revert. At most one row is reset because the loop breaks on
     * the first match. With an empty or null list nothing is sent and no redraw happens.
     */
    public void resetState() {
        if (states != null && states.size() > 0) {
            for (int i = 0, size = states.size(); i < size; i++) {
                if (states.get(i).isPlay_state()) {
                    states.get(i).setPlay_state(false);
                    Message message = new Message();
                    message.what = 3;
                    message.arg1 = i;
                    record_handler.sendMessage(message);
                    break;
                }
            }
            // Runs even when no row was playing, as long as states holds entries.
            notifyDataSetChanged();
        }
    }

    public void setManager(ArrayList<CommunityBBSBean> manageList) {
        this.manageList = manageList;
    }

    /**
     * Appends one stopped flag per comment; nothing is cleared, so states grows by alist.size() on
     * every call and keeps its alignment only if calls follow the order in which rows are added.
     */
    public void setStatue(ArrayList<CommunityCommentBean> alist) {
        for (int i = 0, size = alist.size(); i < size; i++) {
            CommunityAudioPlayBean bean = new CommunityAudioPlayBean();
            bean.setPlay_state(false);
            states.add(bean);
        }
    }

    /**
     * Clears the flag of one row and redraws; position must be below states.size() or get throws.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    public CommunityHelpNoteDetailAdapter(Context mContext, String sign, FinalDb fdb, Handler handler) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        mInflater = LayoutInflater.from(mContext);
        module_data = ConfigureUtils.getModuleData(sign);
        // Guarded so that a module without configuration leaves api_data null instead of failing
        // here.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        this.fdb = fdb;
        this.record_handler = handler;

    }


    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id follows the slot rather than the comment.
        return position;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated without a parent, so the root's layout params from XML are not applied;
        // onBindViewHolder sets the card params itself when spacing is configured.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.community_note_detail_item, null);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // The bottom divider is hidden only on the last row; for five rows, position 4 loses it
        // and positions 0 to 3 keep it.
        if (getAdapterItemCount() != 0 && position == getAdapterItemCount() - 1) {
            Util.setVisibility(holder.retrieveView(R.id.detial_content_divider2), View.GONE);
        } else {
            Util.setVisibility(holder.retrieveView(R.id.detial_content_divider2), View.VISIBLE);
        }

        final RelativeLayout detailLayout = (RelativeLayout) holder.retrieveView(R.id.detail_layout);
        // Spacing values are read as strings with "0" as the default and converted to int, then
        // scaled by Util.parseSize320 before use.
        int item_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));//item左右边距
        int item_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));//item上下边距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A fresh LayoutParams is applied only when some spacing is positive; with both values at
        // 0 the card keeps the params it already has.
        if (item_horizontal_space > 0 || item_vertical_space > 0) {
            layoutParams.setMargins(Util.parseSize320((float) item_horizontal_space), Util.parseSize320(item_vertical_space), Util.parseSize320((float) item_horizontal_space), 0);
            detailLayout.setLayoutParams(layoutParams);
        }
        // The first row drops its top margin and reuses the horizontal value without the
        // parseSize320 scaling used above.
        if (position == 0 && item_vertical_space > 0) {
            layoutParams.setMargins(item_horizontal_space, 0, item_horizontal_space, 0);
            detailLayout.setLayoutParams(layoutParams);
        }

        final CircleImageView headImg = (CircleImageView) holder.retrieveView(R.id.detail_head_img);
        detailLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
        // Reads the row from the inherited items list; position must lie within it.
        final CommunityCommentBean bean = items.get(position);
        // The avatar is a square one tenth of the screen width, e.g. 108 px on a 1080 px wide
        // screen, and the same size is passed to the image loader.
        headImg.setLayoutParams(new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1)));
        ImageView v_blue = (ImageView) holder.retrieveView(R.id.v_blue);
        // The verification mark shows only when user_verify is exactly "1".
        if (TextUtils.equals("1", bean.getUser_verify())) {
            v_blue.setVisibility(View.VISIBLE);
        } else {
            v_blue.setVisibility(View.GONE);
        }
        CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), headImg,
                (int) (Variable.WIDTH * 0.1), (int) (Variable.WIDTH * 0.1), R.drawable.community_default_user_2x);
        TextView topic_floor_tv = (TextView) holder.retrieveView(R.id.topic_floor_tv);
        // Floor numbers are 1-based, so position 0 shows "1楼".
        topic_floor_tv.setText((position + 1) + "楼");
        TextView username = (TextView) holder.retrieveView(R.id.detail_tv_username);
        // A trailing space is added so that the owner badge inserted at the end of the name stands
        // apart from it.
        String nametv = bean.getUsername() + " ";

        /***
         * 评论者是楼主时显示楼主标识
         */
        if (bean.getOuser_id().equals(bean.getUserid())) {
            // The badge drawable is bounded to half its intrinsic width and height, e.g. a 60x30
            // image is drawn at 30x15.
            Drawable d = ThemeUtil.getDrawable(R.drawable.community_reply_lz);
            d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            username.setText(SpannableStringUtil.addDrawable(mContext, nametv, nametv.length(), d));
        } else {
            username.setText(nametv);
        }

        TextView time = (TextView) holder.retrieveView(R.id.detail_tv_time);
        // When create_time is empty the time view keeps whatever text the recycled holder had.
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            time.setText(DataConvertUtil.setFormatData(bean.getCreate_time(), "yyyy-MM-dd HH:mm"));
        }
        TextView detailTvMain = (TextView) holder.retrieveView(R.id.detail_tv_main);
        if (!TextUtils.isEmpty(bean.getContent())) {
            Util.setVisibility(detailTvMain, View.VISIBLE);
            detailTvMain.setText(bean.getContent());
        } else {
            Util.setVisibility(detailTvMain, View.GONE);
        }
        LinearLayout picList = (LinearLayout) holder.retrieveView(R.id.detail_pic_layout);
        ArrayList<ImageData> plist = bean.getPicList();
        if (plist != null && plist.size() > 0) {
            Util.setVisibility(picList, View.VISIBLE);
            // Old image views are removed first because the holder is recycled and setImgView adds
            // new children.
            picList.removeAllViews();
            // Images fill the row width left of the avatar: screen width minus the 10% avatar
            // minus 32dp of padding.
            int w = Variable.WIDTH - (int) (Variable.WIDTH * 0.1) - Util.dip2px(32.0F);
            CommunityStyle1Util.setImgView(plist, w, mContext, sign, picList);
        } else {
            Util.setVisibility(picList, View.GONE);
        }
        CommunityAudioPlayBean audioBean = null;
        // A row past the end of states gets no audio state, so its clip shows the idle icon.
        if (states.size() > position) {
            audioBean = states.get(position);
        }
        LinearLayout videolistListTop = (LinearLayout) holder.retrieveView(R.id.detail_audio_layout);
        LinearLayout videoLayout = (LinearLayout) holder.retrieveView(R.id.detail_video_layout);
        FrameLayout videolistRl = (FrameLayout) holder.retrieveView(R.id.video_item_iv_fl);
        ImageView videolistIv = (ImageView) holder.retrieveView(R.id.video_item_iv);
        ArrayList<CommunityVideoBean> vlist = bean.getVideoList();
        if (vlist != null && vlist.size() > 0) {
            // Audio views from a previous bind are cleared; the video block is hidden until a
            // video entry makes it visible again.
            videolistListTop.removeAllViews();
            Util.setVisibility(videoLayout, View.GONE);
            for (int m = 0; m < vlist.size(); m++) {
                final CommunityVideoBean vbean = vlist.get(m);
                // Each entry is treated as an audio clip only when is_audio is "1"; any other
                // value is handled as a video.
                if (!TextUtils.isEmpty(vbean.getIs_audio()) && "1".equals(vbean.getIs_audio())) {
                    Util.setVisibility(videolistListTop, View.VISIBLE);
                    // An audio entry without a source still shows the container but adds no clip
                    // view.
                    if (!TextUtils.isEmpty(vbean.getSource())) {
                        View audio_layout = LayoutInflater.from(mContext).inflate(R.layout.community_audio_layout, null);
                        final RelativeLayout audio_one_layout = (RelativeLayout) audio_layout.findViewById(R.id.community_audio_layout);
                        final ImageView audio_btn = (ImageView) audio_layout.findViewById(R.id.community_audio_btn);
                        TextView audio_time = (TextView) audio_layout.findViewById(R.id.community_audio_time);
                        // Each clip is a fixed 120 by 30 dp bar.
                        audio_one_layout.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(120.0F), Util.toDip(30.0F)));
                        final int i = position;
                        // A row whose flag is set shows the looping three-frame icon; otherwise
                        // the static play icon.
                        if (audioBean != null && audioBean.isPlay_state()) {
                            startAnim(audio_btn);
                        } else {
                            ThemeUtil.setImageResource(mContext, audio_btn, R.drawable.audio_player_icon);
                        }
                        audio_layout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Passes the row position, not the clip index, so every clip in
                                // one row shares that row's single play flag.
                                playAudio(vbean, v, i);
                            }
                        });
                        if (!TextUtils.isEmpty(vbean.getTime())) {
                            try {
                                // The stored time is parsed as a decimal number and rounded before
                                // formatting, e.g. "12.6" becomes 13; a value that does not parse
                                // clears the label.
                                audio_time.setText(DataConvertUtil.getAudioTime(Math.round(Double.parseDouble(vbean
                                        .getTime()))));
                            } catch (Exception e) {
                                e.printStackTrace();
                                audio_time.setText("");
                            }
                        }
                        videolistListTop.addView(audio_layout);
                    }
                } else {
                    // A video entry hides the audio container, so in a list that mixes both, the
                    // entry handled last decides whether audio clips stay visible.
                    Util.setVisibility(videolistListTop, View.GONE);
                    int video_height = 0;
                    // The cover uses the same width as the images; its height keeps the cover's
                    // aspect ratio. With a 600x400 cover and a width of 876 px the height is 400 *
                    // 876 / 600 = 584.
                    int video_width = Variable.WIDTH - (int) (Variable.WIDTH * 0.1) - Util.dip2px(32.0F);
                    int videoImgH = vbean.getVideoImg().getHeight();
                    int videoImgW = vbean.getVideoImg().getWidth();
                    if (videoImgH > 0 && videoImgW > 0) {
                        video_height = videoImgH * video_width / videoImgW;
                    } else {
                        // Without a usable cover size the cover falls back to 16:9, e.g. 876 * 9 /
                        // 16 = 492 after integer division.
                        video_height = video_width * 9 / 16;
                    }
                    LlMap.put(position + 5, videoLayout);
                    // The frame is resized in place through its existing layout params, so the new
                    // size shows on the next layout pass.
                    videolistRl.getLayoutParams().width = video_width;
                    videolistRl.getLayoutParams().height = video_height;
                    CommunityStyle1Util.loadImage(mContext, vbean.getVideoImg(), videolistIv, video_width, video_height, 0);
                    Util.setVisibility(videoLayout, View.VISIBLE);
                    videolistIv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View paramView) {
                            Bundle b = new Bundle();
                            b.putString("url", vbean.getSource());
                            ImageData videoImg = vbean.getVideoImg();
                            if (videoImg != null) {
                                b.putString("ratio_width", videoImg.getWidth() + "");
                                b.putString("ratio_height", videoImg.getHeight() + "");
                            }
                            // Opens the module's VideoPlayer page with the source URL and, when a
                            // cover exists, its width and height as strings.
                            Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", b);
                        }
                    });
                }
            }
        } else {
            // Rows without media hide both containers so a recycled holder shows none of the
            // previous row's media.
            Util.setVisibility(videolistListTop, View.GONE);
            Util.setVisibility(videoLayout, View.GONE);
        }
        // 点击弹出操作菜单
        RelativeLayout itemOperate = (RelativeLayout) holder.retrieveView(R.id.item_operate);
        itemOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                initOperatePop(bean, paramView);
            }

        });
        LinearLayout replayLayout = (LinearLayout) holder.retrieveView(R.id.post_content_liearlayout);
        final View detial_content_divider = holder.retrieveView(R.id.detial_content_divider);
        // Old reply views are removed before adding so a recycled holder does not repeat replies;
        // the upper divider is hidden in both branches.
        if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
            replayLayout.removeAllViews();
            Util.setVisibility(replayLayout, View.VISIBLE);
            Util.setVisibility(detial_content_divider, View.GONE);
            addAllReply(replayLayout, bean);
        } else {
            Util.setVisibility(replayLayout, View.GONE);
            Util.setVisibility(detial_content_divider, View.GONE);
        }


        // Tapping the name opens the commenter's home page through
        // CommunityStyle1Util.goToHomePage with user_id in the bundle.
        username.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle b = new Bundle();
                b.putString("user_id", bean.getUserid());
                CommunityStyle1Util.goToHomePage(mContext, sign, b);
            }
        });

        headImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /**
                 * 去空间
                 */
                Bundle b = new Bundle();
                b.putString("user_id", bean.getUserid());
                CommunityStyle1Util.goToHomePage(mContext, sign, b);

            }
        });


        // A tap anywhere else on the row opens the detail page for this comment's id, carrying the
        // forum title.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 跳到贴子详情页面
                 */

                Bundle b = new Bundle();
                b.putString("id", bean.getId());
                b.putBoolean("isshow", true);
                b.putString("Ftitle", bean.getForum_title());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "", b);

            }
        });
    }

    /**
     * Builds a looping animation from the three player icons at 500 ms each, a 1.5 s cycle, and
     * starts it on the given view.
     */
    public void startAnim(ImageView view) {
        AnimationDrawable anim = new AnimationDrawable();
        int[] theDrawArray = {R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
        for (int i = 0; i < 3; i++) {
            anim.addFrame(ThemeUtil.getDrawable(theDrawArray[i]), 500);
        }
        anim.setOneShot(false);
        view.setImageDrawable(anim);
        anim.start();
    }

    /**
     * 播放音频
     *
     * @param vbean
     * @param view
     * @param position
     */
    private void playAudio(CommunityVideoBean vbean, View view, int position) {
        // Rows without a state entry are ignored, so the tap does nothing and no redraw follows.
        CommunityAudioPlayBean audioBean = null;
        if (states.size() > position) {
            audioBean = states.get(position);
        }
        if (audioBean != null) {
            // A second tap on a playing row clears its flag and sends code 2 without any source.
            if (audioBean.isPlay_state()) {
                audioBean.setPlay_state(false);
                record_handler.sendEmptyMessage(2);
            } else {
                audioBean.setPlay_state(true);
                // Before each new clip AudioService is started with state "pause" and mode "live".
                Intent service = new Intent(mContext, AudioService.class);
                service.putExtra("state", "pause");
                service.putExtra("mode", "live");
                mContext.startService(service);
                // If another row was played last, its flag is cleared and code 0 is sent; tapping
                // row 5 while row 2 plays sets states[5], clears states[2] and sends what 0 with
                // arg1 5 and the clip source.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = vbean.getSource();
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                } else {
                    // Code 1 is sent for the first clip ever and for restarting the row that was
                    // played last.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = vbean.getSource();
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                }
            }
            // Recorded on both start and stop so the next tap can tell whether a different row is
            // involved.
            this.play_position = position;
            // A full redraw re-runs onBindViewHolder for every row so each icon matches its flag.
            notifyDataSetChanged();
        }
    }

    /*
     * 添加回复
     *
     * @param replayLayout
     *
     * @param bean
     */
    private void addAllReply(LinearLayout replayLayout, final CommunityCommentBean bean) {
        // Shows at most the first three replies and then a "show all" line with the total count,
        // e.g. five replies give three reply rows plus "查看全部5条回复".
        final ArrayList<CommunityReplyBean> reply_list = bean.getReplyList();
        if (reply_list != null && reply_list.size() > 0) {
            int size = reply_list.size();
            int m = Math.min(size, 3);
            for (int i = 0; i < m; i++) {
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.community1_help_note_reply_item, null);
                TextView content = (TextView) convertView.findViewById(R.id.replyTv);
                final TextView time = (TextView) convertView.findViewById(R.id.time);
                TextView replyname = (TextView) convertView.findViewById(R.id.replyname);
                CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.reply_avatar);
                try {
                    // create_time holds seconds; appending "000" turns it into milliseconds, e.g.
                    // "1500" becomes 1500000. A value that does not parse leaves the time blank.
                    time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(reply_list.get(i).getCreate_time() + "000"), "yyyy-MM-dd"));
                } catch (Exception e) {
                }
                replyname.setText(reply_list.get(i).getUsername());
                CommunityStyle1Util.loadImage(mContext, reply_list.get(i).getAvatar(), avatar, SizeUtils.dp2px(30.0F), SizeUtils.dp2px(30.0F), R.drawable.community_default_user_2x);
                final String reply_name1 = reply_list.get(i).getUsername();
                String reply_uname = reply_list.get(i).getReply_uname();
                final String reply_id = reply_list.get(i).getReply_uid();
                final String user_id = reply_list.get(i).getUserid();
                final String replyId = reply_list.get(i).getId();

                String replyPrefix = "";
                String replySeparator = "";
                // The "回复" prefix and ": " separator are added only when the reply targets a named
                // user; otherwise the text is the content alone.
                if (!TextUtils.isEmpty(reply_uname)) {
                    replyPrefix = "回复";
                    replySeparator = ": ";
                }
                String mCommentContent = reply_list.get(i).getContent();

                // With reply_uname "Tom" and content "hi" the text is "回复Tom: hi"; the name
                // occupies indices 2 to 5 and the rest runs from 5 to the end.
                String titlestr = replyPrefix + reply_uname + replySeparator + mCommentContent;
                SpannableString sp = new SpannableString(titlestr);
                final String finalUser_id = user_id;
                replyname.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Bundle b = new Bundle();
                        b.putString("user_id", finalUser_id);
                        CommunityStyle1Util.goToHomePage(mContext, sign, b);

                    }
                });

                // Tapping the target name inside the text opens that user's home page; the
                // underline is turned off so the name looks like plain colored text.
                ClickableSpan clickableSpan2 = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {

                        Bundle b = new Bundle();
                        b.putString("user_id", reply_id);
                        CommunityStyle1Util.goToHomePage(mContext, sign, b);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // Tapping the rest of the text chooses an action: go to login when there is no
                // token, otherwise a reply/delete menu for forum managers or, when
                // CAN_DELETE_MY_COMMENT is "1", for the reply's own author; everyone else goes
                // straight to the reply page.
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            CommunityStyle1Util.goLogin(mContext, sign);
                        } else {
                            if (CommunityRequestUtil.isManager(manageList, bean.getForum_title())) {
                                // Menu item 0 opens the reply page for this reply; item 1 asks for
                                // confirmation and then deletes it.
                                MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                    @Override
                                    public void onClick(int whichButton) {
                                        switch (whichButton) {
                                            case 0://回复评论
                                                goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                                break;
                                            case 1:
                                                MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                                    @Override
                                                    public void onOkListener(String data) {
                                                        // Deletes by the comment id together with the reply
                                                        // id; the result reaches the handler as code 4.
                                                        detelePostComment(mContext, bean.getId(), replyId);
                                                    }

                                                    @Override
                                                    public void onClickPreListener(EditText editText) {

                                                    }

                                                    @Override
                                                    public void onCancelListener(EditText editText) {

                                                    }
                                                }, true);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });

                            } else {
                                // The reply's author gets the same reply/delete menu only when
                                // self-deletion is switched on.
                                if (Variable.SETTING_USER_ID.equals(user_id)) {
                                    if (TextUtils.equals("1", CommunityConstants.CAN_DELETE_MY_COMMENT)) {
                                        MMAlert.showAlert(mContext, null, mContext.getResources().getStringArray(R.array.select_statu_item), null, new MMAlert.OnAlertSelectId() {
                                            @Override
                                            public void onClick(int whichButton) {
                                                switch (whichButton) {
                                                    case 0://回复评论
                                                        goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                                        break;
                                                    case 1:
                                                        MMAlert.showAlert(mContext, null, "确定删除该评论?", "提示", null, null, new MMAlert.OnDialogClick() {
                                                            @Override
                                                            public void onOkListener(String data) {
                                                                detelePostComment(mContext, bean.getId(), replyId);
                                                            }

                                                            @Override
                                                            public void onClickPreListener(EditText editText) {

                                                            }

                                                            @Override
                                                            public void onCancelListener(EditText editText) {

                                                            }
                                                        }, true);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                    } else {
                                        goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                    }
                                } else {
                                    goCommunityPostDetail(bean.getId(), reply_name1, replyId, bean.getForum_title());
                                }
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // The target name gets the profile span; when there is no target name, prefix and
                // name are empty, so this range is empty and the whole content gets the action
                // span.
                sp.setSpan(clickableSpan2, replyPrefix.length(), replyPrefix.length()
                        + reply_uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(clickableSpan, replyPrefix.length() + reply_uname.length(),
                        sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Name and body get separate colors, gray 0xff9f9f9f on the name and dark
                // 0xff333333 on the body.
                sp.setSpan(new android.text.style.ForegroundColorSpan(0xff9f9f9f),
                        replyPrefix.length(), replyPrefix.length()
                                + reply_uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new android.text.style.ForegroundColorSpan(0xff333333),
                        replyPrefix.length() + reply_uname.length(), sp.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A transparent highlight avoids a colored flash when a span is pressed.
                content.setHighlightColor(Color.TRANSPARENT);
                content.setText(sp);
                // LinkMovementMethod is required for ClickableSpan taps to reach the spans.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                replayLayout.addView(convertView);
            }

            if (reply_list.size() > 3) {
                addMoreReplyLayout(replayLayout, reply_list.size() + "");
            }
        }
    }


    /**
     * 删除评论
     *
     * @param post_id  贴子id
     * @param replayId 评论id
     */
    public void detelePostComment(final Context mContext, String post_id, String replayId) {
        // The delete request adds post_id and id query parameters to the configured
        // bbs_post_delete_comment URL.
        String path = ConfigureUtils.getUrl(api_data, "bbs_post_delete_comment");
        String url = path + "&post_id=" + post_id + "&id=" + replayId;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Stops here when ValidateHelper rejects the response.
                if (!ValidateHelper.isHogeValidData(mContext, response))
                    return;
                // Only responses that contain "error" are parsed; the message is toasted only when
                // error is "0".
                if (!TextUtils.isEmpty(response) && response.contains("error")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String ErrorCode = JsonUtil.parseJsonBykey(json, "error");
                        String message = JsonUtil.parseJsonBykey(json, "message");
                        if (ErrorCode.equals("0")) {
                            CustomToast.showToast(mContext, message, 102);
                        }
                        // Code 4 is sent and rows redraw after any parsed response, whatever its
                        // error code; a JSON parse failure sends nothing.
                        Message message1 = new Message();
                        message1.what = 4;
                        record_handler.sendMessage(message1);
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The failure path casts the context to Activity, so this method needs an Activity
                // context.
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

    /**
     * 跳到贴子详情页面
     *
     * @param id
     * @param name
     * @param replyId
     * @param Ftitle
     */
    private void goCommunityPostDetail(String id, String name, String replyId, String Ftitle) {
        // Unlike the row tap, this passes isFromDetailClick, isClickReply, the reply's author name
        // and reply_id, so the detail page opens aimed at that reply.
        Bundle b = new Bundle();
        b.putBoolean("isshow", true);
        b.putString("id", id);
        b.putBoolean("isFromDetailClick", true);
        b.putBoolean("isClickReply", true);
        b.putString("username", name);
        b.putString("Ftitle", Ftitle);
        b.putString("reply_id", replyId);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1NoteDetail2", null), "", "", b);
    }

    /**
     * 添加查看全部回复
     *
     * @param replayLayout
     * @param num
     */
    private void addMoreReplyLayout(LinearLayout replayLayout, String num) {
        /**显示查看全部*/
        TextView textView = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The line is indented 35dp from the left with 10dp above and below.
        params.setMargins(SizeUtils.dp2px(35.0F), SizeUtils.dp2px(10.0F), 0, Util.toDip(10.0F));
        textView.setLayoutParams(params);
        textView.setTextSize(12);
        textView.setText("查看全部" + num + "条回复");
        replayLayout.addView(textView);
    }


    /**
     * 弹出贴子操作菜单
     */
    private void initOperatePop(final CommunityCommentBean bean, View paramView) {
        // A new popup is built on each tap, so its listeners capture this row's bean.
        View itemOperateView = mInflater.inflate(R.layout.community_note_detail_item_operate, null);
        LinearLayout item_operate_layout = (LinearLayout) itemOperateView.findViewById(R.id.item_operate_layout);
        item_operate_layout.setAlpha(0.98f);
        LinearLayout item_report = (LinearLayout) itemOperateView.findViewById(R.id.item_report_layout);// 举报
        LinearLayout item_faver = (LinearLayout) itemOperateView.findViewById(R.id.item_faver_layout);// 点赞
        LinearLayout item_reply = (LinearLayout) itemOperateView.findViewById(R.id.item_reply_layout);// 回复
        LinearLayout item_set = (LinearLayout) itemOperateView.findViewById(R.id.item_set_layout);//管理
        LinearLayout item_del = (LinearLayout) itemOperateView.findViewById(R.id.item_del_layout);//删除
        View view1 = itemOperateView.findViewById(R.id.view1);
        View view2 = itemOperateView.findViewById(R.id.view2);
        ImageView item_pop_img = (ImageView) itemOperateView.findViewById(R.id.communitynote_item_pop_img);
        ImageView item_pop_img2 = (ImageView) itemOperateView.findViewById(R.id.communitynote_item_pop_img2);

        // CommunityRequestUtil.showVisibility receives the manager list, forum title and author id
        // and adjusts the manage and delete entries and the two separator views.
        CommunityRequestUtil.showVisibility(manageList, bean.getForum_title(), bean.getUserid(), item_set, item_del, view1, view2);
        final ImageView item_faver_img = (ImageView) itemOperateView.findViewById(R.id.item_faver);
        // The popup is 100dp wide; outside touches, a transparent background and focus let a tap
        // outside close it.
        final PopupWindow itemOperatePop = new PopupWindow(itemOperateView, Util.toDip(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        itemOperatePop.setContentView(itemOperateView);
        itemOperatePop.setOutsideTouchable(true);
        itemOperatePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        itemOperatePop.setFocusable(true);
        itemOperatePop.setAnimationStyle(R.style.popAnimationFade);
        // The bottom limit keeps 80dp free at the foot of the screen when deciding where the popup
        // goes.
        int popupBottomLimit = Variable.HEIGHT - Util.dip2px(80.0F);
        if (itemOperatePop.isShowing()) {
            itemOperatePop.dismiss();
        } else {

            int[] location = new int[2];
            paramView.getLocationOnScreen(location);
            int h = 0;
            // The estimated height is 170dp for the author or a forum manager and 130dp for anyone
            // else.
            if (Variable.SETTING_USER_ID.equals(bean.getUserid()) || CommunityRequestUtil.isManager(manageList, bean.getForum_title())) {
                h = Util.dip2px(170.0F);
            } else {
                h = Util.dip2px(130.0F);
            }
            // If the popup would run below the limit it opens above the tapped view with the
            // rotated arrow. With a 1920 px screen at density 3 the limit is 1680; a view at y
            // 1400 plus 390 px gives 1790, so it opens at y 1010.
            if (location[1] + h > popupBottomLimit) {
                Util.setVisibility(item_pop_img, View.GONE);
                Util.setVisibility(item_pop_img2, View.VISIBLE);
                handleImg(item_pop_img2);
                itemOperatePop.showAtLocation(paramView, Gravity.TOP, location[0] + paramView.getWidth(), location[1] - h);
            } else {
                // Otherwise it opens 20dp below the top of the tapped view, to the right of it,
                // with the normal arrow.
                itemOperatePop.showAtLocation(paramView, Gravity.NO_GRAVITY, location[0] + paramView.getWidth(), location[1] + Util.dip2px(20.0F));
                Util.setVisibility(item_pop_img, View.VISIBLE);
                Util.setVisibility(item_pop_img2, View.GONE);
            }
        }
        /**
         * 查询是否被点赞
         */
        ArrayList<LikeBean> list = LikeDbUtil.getFooterLikeDate(fdb, Variable.SETTING_USER_ID, bean.getId());
        if (list != null && list.size() > 0) {
            ThemeUtil.setImageResource(mContext, item_faver_img, R.drawable.community_note_detail_like_active);
            isLike = true;
        } else {
            ThemeUtil.setImageResource(mContext, item_faver_img, R.drawable.post_detail_like_content_seletor);
            isLike = false;
        }
        // Listeners are attached after isLike is set, so the first tap on the like entry acts on
        // this row's state.
        clickLikeAction(bean, item_faver, item_faver_img, itemOperatePop);
        clickReplyAction(bean, item_reply, itemOperatePop);
        clickSetAction(bean, item_set, itemOperatePop);
        item_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                MMAlert.showAlert(mContext, null, "确定删除该帖子?", "提示", null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String data) {
                        // Deletes the whole comment post by id through CommunityRequestUtil with
                        // the flag 1.
                        CommunityRequestUtil.detelePostAction(mContext, api_data, bean.getId(), 1);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                }, true);


            }
        });
        /**举报*/
        item_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                Bundle b = new Bundle();
                b.putString("forum", bean.getForum_title());
                b.putString("content", bean.getTitle());
                b.putString("id", bean.getId());
                // Sends the forum title, the comment's title as content and its id to the
                // CommunitySubmitReport page through LoginUtil.goLoginGo2.
                LoginUtil.goLoginGo2(mContext, sign, "CommunitySubmitReport", b);
            }
        });
    }

    /**
     * Draws the arrow resource into a new bitmap of the same size and config, rotated 180 degrees
     * about its center, so the arrow points down when the popup sits above the view.
     */
    private void handleImg(ImageView item_pop_img2) {
        Bitmap targetImg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.community_note_item_pop_img);
        Bitmap dstbmp = Bitmap.createBitmap(targetImg.getWidth(), targetImg.getHeight(), targetImg.getConfig());
        Canvas canvas = new Canvas(dstbmp);
        Matrix matrix = new Matrix();
        matrix.setRotate(180, dstbmp.getWidth() / 2, dstbmp.getHeight() / 2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawBitmap(targetImg, matrix, paint);

        item_pop_img2.setImageBitmap(dstbmp);
    }

    /**
     * 贴子管理
     *
     * @param bean
     * @param item_set
     * @param itemOperatePop
     */
    private void clickSetAction(final CommunityCommentBean bean,
                                LinearLayout item_set,
                                final PopupWindow itemOperatePop) {
        // Opens the CommunityManage page with the comment's id, author, forum id, status and
        // username, with isDeleteReplyPost set to 1.
        item_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                Bundle b = new Bundle();
                b.putString("id", bean.getId());
                b.putString("userId", bean.getUserid());
                b.putString("forum_id", bean.getForum_id());
                b.putString("status", bean.getStatus());
                b.putInt("isDeleteReplyPost", 1);
                b.putString("username", bean.getUsername());
                LoginUtil.goLoginGo2(mContext, sign, "CommunityManage",
                        b);
            }
        });
    }

    /**
     * 点赞操作
     *
     * @param bean
     * @param item_faver
     * @param item_faver_img
     * @param itemOperatePop
     */
    private void clickLikeAction(final CommunityCommentBean bean, LinearLayout item_faver,
                                 final ImageView item_faver_img, final PopupWindow itemOperatePop) {
        // Logged-out users are sent to login; otherwise the like is toggled from the shared isLike
        // flag.
        item_faver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CommunityStyle1Util.goLogin(mContext, sign);
                } else {
                    if (isLike) {
                        // 已点赞
                        try {
                            // The local record, icon and flag are updated before the server
                            // request; an exception here shows a toast and skips the request,
                            // because the request is the last step in the try.
                            LikeDbUtil.deleteLikeDate(fdb, Variable.SETTING_USER_ID, bean.getId());
                            ThemeUtil.setImageResource(mContext, item_faver_img, R.drawable.post_detail_like_content_seletor);
                            isLike = false;
                            cancleLikeAction(bean.getId());

                        } catch (Exception e) {
                            CustomToast.showToast(mContext, "取消喜欢失败", 0);
                        }
                    } else {
                        // 未点赞
                        try {
                            // Liking saves a local record first, then updates the icon and flag,
                            // then notifies the server.
                            LikeDbUtil.saveSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                            ThemeUtil.setImageResource(mContext, item_faver_img, R.drawable.community_note_detail_like_active);
                            isLike = true;
                            clickLikeFromNet(bean.getId());
                        } catch (Exception e) {
                            CustomToast.showToast(mContext, "点击喜欢失败", 0);
                        }
                    }

                }
            }
        });
    }

    /**
     * * 取消点赞
     */
    private void cancleLikeAction(String id) {
        // Unlike clickLikeFromNet, this adds op=del to the same bbs_post_praise URL.
        String path = ConfigureUtils.getUrl(api_data, "bbs_post_praise");
        String url = path + "&post_id=" + id + "&op=del";
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(final String response) {
                // The toast shows only for a non-empty response without "ErrorCode"; other
                // responses are ignored and the local state stays changed.
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    CustomToast.showToast(mContext, "取消点赞", 102);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

    /**
     * * 点赞
     */
    private void clickLikeFromNet(String id) {
        // Sends a praise for the post id to the bbs_post_praise URL; the success toast follows the
        // same "ErrorCode" check as cancleLikeAction.
        String path = ConfigureUtils.getUrl(api_data, "bbs_post_praise");
        String url = path + "&post_id=" + id;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(final String response) {
                if (!TextUtils.isEmpty(response) && !response.contains("ErrorCode")) {
                    CustomToast.showToast(mContext, "点赞成功", 102);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

    /**
     * 回复
     *
     * @param bean
     * @param item_reply
     * @param itemOperatePop
     */
    private void clickReplyAction(final CommunityCommentBean bean,
                                  LinearLayout item_reply, final PopupWindow itemOperatePop) {
        // Opens the detail page for the comment with isshow and isFromDetailClick but no reply
        // target, through LoginUtil.goLoginGo2.
        item_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOperatePop != null && itemOperatePop.isShowing()) {
                    itemOperatePop.dismiss();
                }
                Bundle b = new Bundle();
                b.putString("id", bean.getId());
                b.putString("Ftitle", bean.getForum_title());
                b.putBoolean("isshow", true);
                b.putBoolean("isFromDetailClick", true);
                LoginUtil.goLoginGo2(mContext, sign,
                        "ModCommunityStyle1NoteDetail2", b);
            }
        });
    }

}
