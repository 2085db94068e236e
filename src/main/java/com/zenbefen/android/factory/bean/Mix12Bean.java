/*
 * Extends ItemBaseBean with a source, a channel tag, third-party and record identifiers, a user
 * id, a watch time, an outlink and a nested list of further Mix12Bean items, all behind plain
 * accessors. Because child_list_datas holds the same type, items form a tree of any depth. Code
 * that walks the tree must stop at null or empty child lists.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/** A list item of the mixed list (style 12): live state, source, link and child items. */
public class Mix12Bean extends ItemBaseBean {
    /**
     * Raw text; no set of allowed values is enforced here.
     */
    private String time_status;
    private String from;
    private String channelTag;
    private String third_id;
    private String third_sec_id;
    private String recId;
    private String infoId;
    private String user_id;
    /**
     * Stored as text. Parse it before comparing or adding times.
     */
    private String watch_time;
    private String outlink;
    /**
     * Null until set. The setter stores the given list itself, so later changes to the caller's
     * list show through here, and a list that contains this item would make a tree walk loop
     * forever.
     */
    private List<Mix12Bean> child_list_datas;

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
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

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public List<Mix12Bean> getChild_list_datas() {
        return child_list_datas;
    }

    public void setChild_list_datas(List<Mix12Bean> child_list_datas) {
        this.child_list_datas = child_list_datas;
    }
}
