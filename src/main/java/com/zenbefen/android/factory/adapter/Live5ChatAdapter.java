/*
 * Renders a live chat list where each row shows either the current user's message on the right or
 * another sender's on the left. Each message can carry text, a tag icon, a voice clip, its first
 * image and a video thumbnail. A parallel list of LiveAudioBean flags, kept at the same indices as
 * items, records which voice clip is marked as playing. appendData prepends to both lists together
 * so their positions stay matched. Tapping a clip runs playAudio, which flips the flag, starts
 * AudioService and posts the clip URL and row index to the handler supplied by the caller. Image
 * and video taps open viewer screens through Go2Util using the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LiveAudioBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Live5ChatAdapter extends DataListAdapter {
    private Context mContext;
    /**
     * Index of the row whose voice clip was last tapped, -1 before any tap; playAudio compares it
     * with the newly tapped row to choose which handler message to send.
     */
    private int play_position = -1;
    private Handler record_handler;
    /**
     * Per-row playback flags at the same indices as items; a row with no entry here is drawn as
     * not playing.
     */
    private ArrayList<LiveAudioBean> states = new ArrayList<LiveAudioBean>();
    /**
     * Module sign passed to Go2Util when opening the image and video screens.
     */
    private String sign;
    private int imageWidth,imageHeight;
    /**
     * One LayoutParams instance shared by every row's image and video views, so all thumbnails get
     * the same size and a 5 dp top margin.
     */
    private LinearLayout.LayoutParams imageLayout;

    public Live5ChatAdapter(Context mContext,Handler record_handler,String sign) {
        this.mContext = mContext;
        this.sign = sign;
        this.record_handler = record_handler;
        // Thumbnails are 48% of the screen width with a 4:3 shape; the integer division runs
        // before the multiply, so on a 1080 px screen the width 518 gives 518/4 = 129, times 3 =
        // 387 px high.
        imageWidth = (int) (0.48 * Variable.WIDTH);
        imageHeight = imageWidth/4*3;
        imageLayout = new LinearLayout.LayoutParams(imageWidth,imageHeight);
        imageLayout.setMargins(0, Util.toDip(5),0,0);
    }

    /**
     * Clears one row's playing flag and redraws, so the handler's owner can reset a clip's icon;
     * position must be below the size of states or ArrayList.get throws.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    /**
     * 更新语音状态
     */
    @Override
    public void appendData(ArrayList data) {
        // New rows go in at the front, so a recorded play index is shifted by their count; for
        // example, play_position 2 with 5 rows prepended becomes 7 and still names the same
        // message.
        play_position += data.size();
        items.addAll(0,data);
        ArrayList<LiveAudioBean> list = new ArrayList<LiveAudioBean>();
        for (int i = 0, length = data.size(); i < length; i++) {
            LiveAudioBean audiobean = new LiveAudioBean();
            audiobean.setPlay_state(false);
            list.add(audiobean);
        }
        // A matching block of not-playing flags is prepended so states stays index-aligned with
        // items.
        states.addAll(0,list);
        notifyDataSetChanged();
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are inflated and looked up once per recycled row; later calls reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live5_interacitve_chat_message_list_item2, null);
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_left_content_layout = (LinearLayout) convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
            holder.item_left_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_left_audio_layout);
            holder.item_left_audio_icon = (ImageView) convertView.findViewById(R.id.item_left_audio_icon);
            holder.item_left_audio_time = (TextView) convertView.findViewById(R.id.item_left_audio_time);
            holder.item_left_img = (ImageView) convertView.findViewById(R.id.item_left_img);
            holder.item_left_tag_icon = (ImageView) convertView.findViewById(R.id.item_left_tag_icon);
            holder.item_left_date = (TextView) convertView.findViewById(R.id.item_left_date);
            holder.item_left_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_video_layout);
            holder.item_left_video_img = (ImageView) convertView.findViewById(R.id.item_left_video_img);
            holder.item_right_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_layout);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_right_content_layout = (LinearLayout) convertView.findViewById(R.id.item_right_content_layout);
            holder.item_right_name = (TextView) convertView.findViewById(R.id.item_right_name);
            holder.item_right_message = (TextView) convertView.findViewById(R.id.item_right_message);
            holder.item_right_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_right_audio_layout);
            holder.item_right_audio_icon = (ImageView) convertView.findViewById(R.id.item_right_audio_icon);
            holder.item_right_audio_time = (TextView) convertView.findViewById(R.id.item_right_audio_time);
            holder.item_right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
            holder.item_right_tag_icon = (ImageView) convertView.findViewById(R.id.item_right_tag_icon);
            holder.item_right_date = (TextView) convertView.findViewById(R.id.item_right_date);
            holder.item_right_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_video_layout);
            holder.item_right_video_img = (ImageView) convertView.findViewById(R.id.item_right_video_img);
            //图片的宽度占据屏幕宽度的48%
            holder.item_left_img.setLayoutParams(imageLayout);
            holder.item_right_img.setLayoutParams(imageLayout);
            holder.item_left_video_layout.setLayoutParams(imageLayout);
            holder.item_right_video_layout.setLayoutParams(imageLayout);
            //这里需要特别说明一下，因为 文字最多占屏幕宽度的70%，所以设置   一个padding
            holder.item_left_layout.setPadding(0,0,(int) (Variable.WIDTH * 0.30),0);
            holder.item_right_layout.setPadding((int) (Variable.WIDTH * 0.30), 0, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LiveMessageBean messageBean = (LiveMessageBean) items.get(position);

        //判断这条数据是左边用户的 还是右边自己的
        if (messageBean.getSend_uid().equals(Variable.SETTING_USER_ID)) {
            Util.setVisibility(holder.item_left_layout, View.GONE);
            Util.setVisibility(holder.item_right_layout, View.VISIBLE);

            //设置参数
            holder.item_right_audio_layout.setTag(messageBean);
            holder.item_right_name.setText(Variable.SETTING_USER_NAME);
            // send_time is taken as seconds and multiplied by 1000 because getTime expects
            // milliseconds; a value of 0 yields an empty date.
            holder.item_right_date.setText(getTime(ConvertUtils.toLong(messageBean.getSend_time()) * 1000));

            //加载图片
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header, R.drawable.live5_chat_avatar, 100, 100);

            //设置标签
            if(!TextUtils.isEmpty(messageBean.getTag_url())) {
                Util.setVisibility(holder.item_right_tag_icon,View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, messageBean.getTag_url(),holder.item_right_tag_icon, R.drawable.transparent_pic, Util.toDip(40), Util.toDip(23));
            }else {
                Util.setVisibility(holder.item_right_tag_icon, View.GONE);
            }


            //设置文本消息
            if (!Util.isEmpty(messageBean.getMessage())) {
                holder.item_right_message.setText(messageBean.getMessage());
                Util.setVisibility(holder.item_right_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_right_message, View.GONE);
            }

            //设置音频消息
            if (Util.isEmpty(messageBean.getAudio_url())) {
                Util.setVisibility(holder.item_right_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_right_audio_layout, View.VISIBLE);
                //设置音频长度
                try {
                    // Duration is in milliseconds and rounded up to whole seconds with a trailing
                    // double quote, e.g. 2300 gives 2.3, then 3, shown as 3"; a missing or
                    // unparseable value is ignored.
                    holder.item_right_audio_time.setText((int) Math.ceil(Double.parseDouble(messageBean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {
                }
                LiveAudioBean audioBean = null;
                // The size check leaves audioBean null when states is shorter than items, and
                // setAudioLayout then draws the idle style.
                if (states.size() > position) {
                    audioBean = states.get(position);
                }
                //设置播放状态
                setAudioLayout(holder.item_right_audio_layout, holder.item_right_audio_icon, audioBean);
                holder.item_right_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the row index from this bind, which playAudio uses
                        // to find the flag in states.
                        playAudio(v, position);
                    }
                });
            }

            //设置图片消息
            if (messageBean.getImgs() != null && messageBean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_right_img, View.VISIBLE);
                // Only the first image URL is loaded as the thumbnail; a tap passes the whole list
                // to the viewer.
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, messageBean.getImgs().get(0), holder.item_right_img, imageWidth, imageHeight);

                holder.item_right_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(messageBean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_right_img, View.GONE);
            }


            //设置视频消息
            if(Util.isEmpty(messageBean.getVideo_url())){
                Util.setVisibility(holder.item_right_video_layout,View.GONE);
            }else{
                Util.setVisibility(holder.item_right_video_layout,View.VISIBLE);
                // The row shows the still from video_pic_url; the video itself opens only on tap.
                ImageLoaderUtil.loadingImgWithOutAnim(mContext,messageBean.getVideo_pic_url(),holder.item_right_video_img,imageWidth,imageHeight);
                holder.item_right_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPlayVideo(messageBean);
                    }
                });
            }

        } else {
            Util.setVisibility(holder.item_right_layout, View.GONE);
            Util.setVisibility(holder.item_left_layout, View.VISIBLE);

            //设置参数
            holder.item_left_audio_layout.setTag(messageBean);
            // Left-hand rows take the name and avatar from the message's sender fields.
            holder.item_left_name.setText(messageBean.getSend_uname());
            holder.item_left_date.setText(getTime(ConvertUtils.toLong(messageBean.getSend_time()) * 1000));

            //加载图片
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, messageBean.getSend_uavatar(), holder.item_left_header, R.drawable.live5_chat_avatar, 100, 100);

            //设置标签
            if(!TextUtils.isEmpty(messageBean.getTag_url())) {
                Util.setVisibility(holder.item_left_tag_icon,View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext,messageBean.getTag_url(),holder.item_left_tag_icon, R.drawable.transparent_pic, Util.toDip(40), Util.toDip(23));
            }else {
                Util.setVisibility(holder.item_left_tag_icon,View.GONE);
            }

            //设置文本消息
            if (!Util.isEmpty(messageBean.getMessage())) {
                holder.item_left_message.setText(messageBean.getMessage());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }

            //设置音频消息
            if (Util.isEmpty(messageBean.getAudio_url())) {
                Util.setVisibility(holder.item_left_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);
                //设置音频长度
                try {
                    holder.item_left_audio_time.setText((int) Math.ceil(Double.parseDouble(messageBean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {
                }
                LiveAudioBean audioBean = null;
                if (states.size() > position) {
                    audioBean = states.get(position);
                }
                //设置播放状态
                setAudioLayout(holder.item_left_audio_layout, holder.item_left_audio_icon, audioBean);
                holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(v, position);
                    }
                });
            }

            //设置图片消息
            if (messageBean.getImgs() != null && messageBean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_left_img, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, messageBean.getImgs().get(0), holder.item_left_img, imageWidth, imageHeight);

                holder.item_left_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(messageBean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_left_img, View.GONE);
            }

            //设置视频消息
            if(Util.isEmpty(messageBean.getVideo_url())){
                Util.setVisibility(holder.item_left_video_layout,View.GONE);
            }else{
                Util.setVisibility(holder.item_left_video_layout,View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext,messageBean.getVideo_pic_url(),holder.item_left_video_img,imageWidth,imageHeight);
                holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPlayVideo(messageBean);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * 播放视频
     */
    private void goPlayVideo(LiveMessageBean bean) {
        // The video URL is passed under the key url to the VideoPlayer screen built from the
        // module sign.
        Bundle bundle = new Bundle();
        bundle.putString("url",bean.getVideo_url());
        Go2Util.goTo(mContext,Go2Util.join(sign,"VideoPlayer",null),"","",bundle);
    }

    //    音频正在播放的 布局形态
    private void setAudioLayout(LinearLayout audio_layout, ImageView audio_icon, LiveAudioBean audiobean) {
        // A null bean and a false flag both select the off background and icon.
        if (audiobean != null && audiobean.isPlay_state()) {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live5_interaction_button_message_recording_on);
            ThemeUtil.setImageResource(mContext, audio_icon, R.drawable.live5_interaction_icon_message_recording_on);
        } else {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live5_interaction_button_message_recording_off);
            ThemeUtil.setImageResource(mContext, audio_icon, R.drawable.live5_interaction_icon_message_recording_off);
        }
    }

    //    显示大图
    private void showImage(LiveMessageBean bean) {

        // Nothing opens for a null message or an empty image list.
        if (bean == null || bean.getImgs().size() == 0) {
            return;
        }

        // The URL list is copied into a String array so it can go into the Bundle as a
        // Serializable under urls.
        String[] urls = bean.getImgs().toArray(new String[bean.getImgs().size()]);

        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", urls);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }

    //    控制音频的播放状态
    private void playAudio(View v, int position) {
        // The clicked view's tag is the LiveMessageBean set in getView, which supplies the audio
        // URL for the handler message.
        LiveMessageBean message = (LiveMessageBean) v.getTag();
        LiveAudioBean audioBean = null;
        if (states.size() > position) {
            audioBean = states.get(position);
        }
        if (audioBean != null) {
            // Tapping a clip marked as playing clears its flag, starts AudioService with state
            // playing and mode live, and sends empty message 2 to the handler.
            if (audioBean.isPlay_state()) {
                audioBean.setPlay_state(false);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(2);
            } else {
                // Tapping an idle clip sets its flag and starts AudioService with state pause
                // before the handler is sent this clip's URL.
                audioBean.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // If a different row was tapped last, its flag is cleared and message 0 is sent;
                // otherwise message 1. Both carry the URL in obj and the row in arg1, e.g. tapping
                // row 3 after row 1 clears states[1] and sends what=0, arg1=3.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = message.getAudio_url();
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message.getAudio_url();
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                }
            }
        }
        // The tapped row is recorded even when it has no state entry, and the redraw refreshes
        // every visible audio icon.
        this.play_position = position;
        notifyDataSetChanged();
    }

    /**
     * 设置时间的格式
     */
    private String getTime(long date_time) {

        // A zero timestamp, such as from a send_time of 0, gives an empty string.
        if (date_time == 0) {
            return "";
        }

        String res = "";
        long time = date_time;
        String d_time = DataConvertUtil.getDaysBetween(new Date(time));
        // Messages that DataConvertUtil reports as from today show only HH:mm; older ones get
        // yyyy-MM-dd HH:mm, both using the China locale.
        if ("今天".equals(d_time)) {
            res = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        } else {
            res = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
        return res;
    }

    /**
     * Holds the views of both the left and the right bubble; getView hides one side on each bind.
     */
    static class ViewHolder {
        RelativeLayout item_left_layout;
        CircleImageView item_left_header;
        LinearLayout item_left_content_layout;
        TextView item_left_name;
        TextView item_left_message;
        LinearLayout item_left_audio_layout;
        ImageView item_left_audio_icon;
        TextView item_left_audio_time;
        ImageView item_left_img;
        ImageView item_left_tag_icon;
        TextView item_left_date;
        RelativeLayout item_left_video_layout;
        ImageView item_left_video_img;



        RelativeLayout item_right_layout;
        CircleImageView item_right_header;
        LinearLayout item_right_content_layout;
        TextView item_right_name;
        TextView item_right_message;
        LinearLayout item_right_audio_layout;
        ImageView item_right_audio_icon;
        TextView item_right_audio_time;
        ImageView item_right_img;
        ImageView item_right_tag_icon;
        TextView item_right_date;
        RelativeLayout item_right_video_layout;
        ImageView item_right_video_img;

    }

}
