/*
 * Holds one source's fields as strings for a subscription list; with only String fields it is
 * Serializable as a whole, and nothing here checks or defaults a value.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A subscribable source (site): its name, picture and whether the user follows it (is_subscribe 1/0). */
public class SubscribeBean implements Serializable {
    private String site_id;
    private String sort_id;
    private String name;
    private String brief;
    /**
     * Text rather than a boolean, so callers compare against the string form; an unset value is
     * null and equals neither flag.
     */
    private String is_subscribe;
    private String content_url;
    /**
     * Stored as sent, with no fallback when the source has no picture.
     */
    private String indexpic;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public String getIndexpic() {
        return indexpic;
    }
}
