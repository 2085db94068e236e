/*
 * Extends ItemBaseBean with a news item's video address, comment and praise counts, source,
 * content, brief, content id and feed identifiers, all Strings behind plain accessors. PhotosBean
 * extends this class, so every field added here also appears on each photo story.
 */
package com.zenbefen.android.factory.bean;

/** The detail of a news item (here: a video of the vertical player). */
public class NewsDetailBean extends ItemBaseBean {
    private String video_url;
    /**
     * comm_num and praiseCount are text: parse them before arithmetic and handle null or
     * non-numeric values.
     */
    private String comm_num;
    private String praiseCount;
    private String source;
    /**
     * content and brief are separate fields; neither is filled from the other.
     */
    private String content;
    private String brief;
    private String content_id;
    /** Items of the news feed: its info type and third-party ids. */
    private String infoType;
    /**
     * infoId, third_id and third_sec_id are independent Strings, so setting one never changes
     * another.
     */
    private String infoId;
    private String third_id;
    private String third_sec_id;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
