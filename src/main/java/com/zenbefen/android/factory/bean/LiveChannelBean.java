/*
 * Holds the data for one live channel on top of LiveBaseBean's id, name and flags: picture
 * addresses, the m3u8 stream and a list of alternative streams, the current and next programme
 * times, a width and height for the aspect ratio, an advert and a map of share values. It is
 * serializable through its parent, so the lists and the map must hold serializable values for an
 * instance to serialize. Every value is stored and returned as given, and nothing here derives one
 * from another.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A live channel ("channel" list and "channel_detail"): streams, logos, current programme, playback hours, share data and advert.
 */
public class LiveChannelBean extends LiveBaseBean {
    private String logo;
    private String logo_square;
    private String snap;
    private String m3u8;
    private String save_time;
    private String content_url;
    private String share_url;
    private String brief;
    private String cur_program_name;
    /**
     * Programme times are text; compare them only after parsing, since string order differs from
     * numeric order when the lengths differ.
     */
    private String cur_program_time;
    private String next_program_time;
    /**
     * Aspect ratio parts as ints, 0 until set; with 16 and 9, a view 1080 pixels wide would be
     * 1080 * 9 / 16 = 607 pixels high, and a 0 width makes that division throw.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * The streams list is kept by reference; the getter returns the same ArrayList, or null when
     * none was set.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private AdBaseBean adbean;
    private HashMap<String, String> shareMap;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getCur_program_time() {
        return cur_program_time;
    }

    public void setCur_program_time(String cur_program_time) {
        this.cur_program_time = cur_program_time;
    }

    public String getNext_program_time() {
        return next_program_time;
    }

    public void setNext_program_time(String next_program_time) {
        this.next_program_time = next_program_time;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public AdBaseBean getAdbean() {
        return adbean;
    }

    public void setAdbean(AdBaseBean adbean) {
        this.adbean = adbean;
    }

    public HashMap<String, String> getShareMap() {
        return shareMap;
    }

    /** The share data, handed to the share screen whole. */
    public HashMap<String, String> getShareBean() {
        // Returns the same map as getShareMap, so a change made through either getter is seen by
        // both and by this channel.
        return shareMap;
    }

    public void setShareMap(HashMap<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
