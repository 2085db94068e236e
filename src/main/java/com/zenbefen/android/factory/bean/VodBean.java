/*
 * Carries one on-demand item's identifiers, links, times, counters, media addresses and display
 * hints as plain fields behind getters and setters. The only computed value is getDurationFormat,
 * which turns the millisecond duration string into a clock-style label and falls back to an empty
 * string when the duration cannot be parsed. Everything else is stored and returned unchanged, so
 * null means the data did not supply that field. Serializing an instance also writes pic, shareMap
 * and ad_basebean, so their runtime types must be Serializable as well, or writeObject throws
 * NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * An on-demand video or audio item, or a column of them.
 */
public class VodBean implements Serializable {
    /**
     * id and fid are independent strings; nothing here links one item to another through them.
     */
    private String id;
    private String fid;
    private String title;
    private String name;
    private String fatherName;
    /**
     * Three separate link fields, linkurl, outlink and link, are each stored as given; no getter
     * falls back from one to another, so callers choose which one to read.
     */
    private String linkurl;
    private String outlink;
    private String link;
    private String column_id;
    private String column_name;
    private String content_fromid;
    private String module_id;
    private String site_id;
    private String content_id;
    private String bundle_id;
    /**
     * All time fields are text and none is parsed or compared here; publish_time_stamp is kept
     * apart from publish_time, so nothing keeps the two consistent.
     */
    private String publish_time;
    private String publish_time_stamp;
    private String update_time;
    private String content_update_time;
    private String content_url;
    /**
     * Counters are strings, so any arithmetic needs parsing, and the caller must handle null or
     * non-numeric values.
     */
    private String share_num;
    private String click_num;
    private String comment_num;
    private String source;
    private String brief;
    private String keywords;
    /**
     * A flag held as text rather than a boolean; null when absent.
     */
    private String is_audio;
    private String icon;
    private String indexpic;
    private String logo;
    private String video;
    /**
     * Milliseconds as text; getDurationFormat is the only code here that parses it.
     */
    private String duration;
    /**
     * Both ints start at 0, so a ratio that was never set reads as 0 by 0; a caller dividing by
     * ratioWidth must check for zero first.
     */
    private int ratioWidth;
    private int ratioHeight;
    private ImageData pic;
    /**
     * The getter hands out the stored map itself, so changes made through it show up in this
     * object.
     */
    private Map<String, String> shareMap;
    private AdBaseBean ad_basebean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getContent_update_time() {
        return content_update_time;
    }

    public void setContent_update_time(String content_update_time) {
        this.content_update_time = content_update_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    /** The duration (milliseconds) as "mm:ss", or "h:mm:ss" from an hour; empty when unknown. */
    public String getDurationFormat() {
        // Parsed as long, so durations beyond Integer.MAX_VALUE milliseconds (about 24.8 days)
        // still parse.
        long sec;
        try {
            // Truncating division: 61999 ms becomes 61 seconds, shown as 01:01, so partial seconds
            // never round up.
            sec = Long.parseLong(duration) / 1000;
        } catch (Exception e) {
            // Any failure returns an empty label: a null duration (parseLong throws
            // NumberFormatException), an empty string, or decimal text such as 1.5.
            return "";
        }
        // Worked example: 3725000 ms gives 3725 s, which is at least 3600, so hours are 3725/3600
        // = 1, minutes 3725/60 % 60 = 2 and seconds 5, giving 1:02:05. Below an hour, 754000 ms
        // gives 754 s and 12:34; the minutes need no wrap there because sec stays under 3600.
        return sec >= 3600 ? String.format("%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
                : String.format("%02d:%02d", sec / 60, sec % 60);
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    public void setPic(ImageData pic) {
        this.pic = pic;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public void setAd_basebean(AdBaseBean ad_basebean) {
        this.ad_basebean = ad_basebean;
    }
}
