/*
 * Extends NewsDetailBean with a picture list and the publishing site's id, name, picture, outlink,
 * publish time and subscription flag, all behind plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/** A photo story: its pictures and the subscription (site) that published it. */
public class PhotosBean extends NewsDetailBean {
    /**
     * Starts as an empty list, so getImgs returns null only after setImgs(null). getImgs hands out
     * this list itself, so changes made through it alter the bean.
     */
    private ArrayList<ImageData> imgs = new ArrayList<>();
    private String subscribe_id;
    private String subscribe_name;
    private String subscribe_indexpic_url;
    private String subscribe_outlink;
    private String subscribe_publish_time;
    /**
     * The subscription flag is text: compare it with equals on a constant and allow for null.
     */
    private String subscribe_is_subscribe;

    public ArrayList<ImageData> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImageData> imgs) {
        // Replaces the list reference, so the bean and the caller then share the caller's list.
        this.imgs = imgs;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_indexpic_url() {
        return subscribe_indexpic_url;
    }

    public void setSubscribe_indexpic_url(String subscribe_indexpic_url) {
        this.subscribe_indexpic_url = subscribe_indexpic_url;
    }

    public String getSubscribe_outlink() {
        return subscribe_outlink;
    }

    public void setSubscribe_outlink(String subscribe_outlink) {
        this.subscribe_outlink = subscribe_outlink;
    }

    public String getSubscribe_publish_time() {
        return subscribe_publish_time;
    }

    public void setSubscribe_publish_time(String subscribe_publish_time) {
        this.subscribe_publish_time = subscribe_publish_time;
    }

    public String getSubscribe_is_subscribe() {
        return subscribe_is_subscribe;
    }

    public void setSubscribe_is_subscribe(String subscribe_is_subscribe) {
        this.subscribe_is_subscribe = subscribe_is_subscribe;
    }
}
