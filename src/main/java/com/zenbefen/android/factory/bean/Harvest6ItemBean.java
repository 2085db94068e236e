/*
 * Holds one site row of the subscription ranking; each value comes in and goes out unchanged
 * through setter and getter pairs, and only the subscription flag is not a string.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A site of the subscription ranking: its name, picture, article count and whether the user subscribes. */
public class Harvest6ItemBean implements Serializable {
    private String site_id;
    private String name;
    private String brief;
    private String indexpic;
    /**
     * Article count as text, so "100" and "99" compare wrongly as strings ("100" sorts first);
     * parse it before sorting by count.
     */
    private String article_num;
    /**
     * Primitive boolean, false unless set, so a site counts as not subscribed by default.
     */
    private boolean is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public boolean isIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(boolean is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
