/*
 * Carries one list entry, which may describe a show, an anchor or a section title, so any group of
 * fields may be empty for a given entry. Only some fields have setters; the rest are read-only
 * through this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * An anchor-show item: a show (cover, title, live status, review status, audience) or an anchor
 * (avatar, id, name, authentication, level icon), or a section title.
 */
public class AnchorShowBean {
    private String id;
    private String title;
    private String indexpic;
    /** 0 coming, 1 live, 2 replay. */
    private int time_status = -1;
    private String time_status_text;
    /** Review: 1 waiting, 2 passed, 3 refused. */
    private int status;
    private String watch_num;
    private String create_time;
    private String sort_name;
    /**
     * The anchor fields have no setters here, and an entry describing a show may leave them null.
     */
    private String anchorId;
    private String anchorName;
    private String anchorAvatar;
    private String anchorAuthentication;
    private String anchorLevelIconUrl;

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

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getTime_status_text() {
        return time_status_text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSort_name() {
        return sort_name;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getAnchorAuthentication() {
        return anchorAuthentication;
    }

    public String getAnchorLevelIconUrl() {
        return anchorLevelIconUrl;
    }
}
