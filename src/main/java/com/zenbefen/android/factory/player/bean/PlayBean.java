/*
 * Holds one playable item as plain fields with a getter and a setter each, and does no checking or
 * parsing of its own, so whatever a caller sets is read back unchanged. Every date and time is
 * kept as a string exactly as given, the reference fields stay null and the two flags false until
 * set. Being Serializable, it can be written with Java serialization only while each field's value
 * is serializable too, which includes the VideoRateBean items held in channel_stream.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One playable item: a live channel, a programme of its schedule or an on-demand video.
 */
public class PlayBean implements Serializable {
    private String id;
    private String title;
    private String m3u8;
    /**
     * Stays false until setLive(true); nothing here ties it to start_time, end_time or the other
     * schedule fields.
     */
    private boolean live;
    /**
     * Kept apart from m3u8: an item can carry a stream address and still be marked not playable,
     * or the reverse.
     */
    private boolean canplay;
    private String img;
    private String bundle_id;
    private String columnName;
    private String name;
    private String channel_name;
    private String theme;
    /**
     * These, stime and startTimeStamp stay text; any arithmetic on them has to parse them first,
     * and a null or badly formed value is the caller's to handle.
     */
    private String dates;
    private String start_time;
    private String end_time;
    private String stime;
    private String startTimeStamp;
    private String display;
    private String zhi_play;
    /**
     * Stored and returned by reference: the getter hands back the very list that was set, so a
     * change made through either side shows in the other, and it is null until set.
     */
    private ArrayList<VideoRateBean> channel_stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isCanplay() {
        return canplay;
    }

    public void setCanplay(boolean canplay) {
        this.canplay = canplay;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }
}
