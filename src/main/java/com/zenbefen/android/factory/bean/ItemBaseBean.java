/*
 * Adds the item fields on top of SliderDataBean and is itself extended by
 * CloudStatisticsShareBean, so every field here also belongs to a statistics report. All seven
 * values are strings kept exactly as given through getter and setter pairs.
 */
package com.zenbefen.android.factory.bean;

/** Common fields of a list item: what its screens open and its statistics reports send. */
public class ItemBaseBean extends SliderDataBean {
    private String content_url;
    /**
     * trsThirdId and origin_id are separate values, each set and read on its own; nothing here
     * ties them together.
     */
    private String trsThirdId;
    private String editor;
    private String author;
    private String origin_id;
    private String keywords;
    /**
     * imgUrl is a bare URL string, unlike the picture objects used elsewhere, so it carries no
     * size.
     */
    private String imgUrl;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
