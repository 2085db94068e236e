/*
 * An anchor of a channel, with title, brief, follower count, follow flag, picture and the fields
 * used to open their page.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.bean.IndexPicBean;

/**
 * An anchor (presenter) of a channel; is_care "1" when the user follows them.
 */
public class ZhuboInfo {
    private String id;
    private String title;
    private String brief;
    /**
     * Kept as text, so it needs parsing before arithmetic.
     */
    private String cares_num;
    /**
     * Compared as text; any value other than "1", including null, means not followed.
     */
    private String is_care;
    /**
     * The picture as an IndexPicBean rather than a plain URL.
     */
    private IndexPicBean picUrl;
    /**
     * With content_fromid and outlink, the fields that identify the anchor's content.
     */
    private String module_id;
    private String content_fromid;
    private String outlink;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getIs_care() {
        return is_care;
    }

    public void setIs_care(String is_care) {
        this.is_care = is_care;
    }

    public IndexPicBean getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(IndexPicBean picUrl) {
        this.picUrl = picUrl;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
