/*
 * Four strings for one list entry, each read and written as given; User19CommentBean extends this
 * class, so code typed to it also accepts those entries.
 */
package com.zenbefen.android.factory.bean;

/**
 * An item of the user centre's lists (style 2 "my comments"): the comment and the content it is on.
 */
public class User19Bean {
    private String id;
    private String content;
    private String title;
    /**
     * Held as text and unparsed here, so its format is whatever the data supplied.
     */
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
