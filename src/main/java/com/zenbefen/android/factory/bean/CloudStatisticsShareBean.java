/*
 * Gathers what one statistics report needs about an item. ItemBaseBean supplies the item's own
 * fields, and this class adds ids, a share link, page and entry data, comment text, counts and an
 * audio flag. Each value is stored and returned as given; nothing here validates a value or
 * derives one from another.
 */
package com.zenbefen.android.factory.bean;

/**
 * What a content statistics report says about one item (the item fields are ItemBaseBean's).
 */
public class CloudStatisticsShareBean extends ItemBaseBean {
    private String source_id;
    private String content_id;
    private String rid;
    private String shareUrl;
    private String enterExitype;
    private String commentContent;
    private String comeFromWhichPage;
    /**
     * Counts such as data_num and praise_num are kept as text, so "12" must be parsed before
     * adding one; Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String data_num;
    private String content_type;
    private String stsatis_sign;
    /**
     * Primitive boolean, so it is false unless setAudio(true) is called, and it has no unset
     * state.
     */
    private boolean audio;
    private String praise_num;

    public String getSource_id() {
        return source_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getRid() {
        return rid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEnterExitype() {
        return enterExitype;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getComeFromWhichPage() {
        return comeFromWhichPage;
    }

    public void setComeFromWhichPage(String comeFromWhichPage) {
        this.comeFromWhichPage = comeFromWhichPage;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
