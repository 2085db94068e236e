/*
 * Holds one site card's id, title, brief, picture address and follow flag as Strings with plain
 * getters and setters, and is Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A site card of the subscription row: title, brief, picture and is_follow (1/0). */
public class Mix12SubscribeListBean implements Serializable {
    private String site_id;
    private String title;
    private String brief;
    private String imgUrl;
    /**
     * The flag is text, so tests must be string comparisons such as "1".equals(getIs_follow()).
     * That form also returns false when the field is null instead of throwing.
     */
    private String is_follow;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }
}
