/*
 * Holds what one row of a topic's column list needs, whether it is an ordinary item or a column
 * summary. One type serves both cases, and cssid tells them apart. All state is plain fields
 * behind getters and setters, so any ordering or end-of-list marking falls to the code that fills
 * them.
 */
package com.zenbefen.android.factory.bean;

/**
 * An item of a special topic's columns, or (cssid "special_header") the summary of a column: its
 * name, topic column id and item count (list_num). outlink opens the item; video_url plays inline.
 */
public class SpecialContent extends ItemBaseBean {
    private String specialContentColumn;
    private String special_column_url;
    private String topic_column_id;
    private String columnId;
    /**
     * Unlike list_num, this is kept as text, so it is never parsed here and may be null.
     */
    private String column_num;
    /**
     * Compared as text, so a null cssid matches no style string.
     */
    private String cssid;
    /**
     * A primitive int, so it is 0 until set; a summary whose count never arrived reads as an empty
     * column rather than as null.
     */
    private int list_num;
    /**
     * False until set; nothing in this class computes it, so the code building the list has to
     * mark the final entry itself.
     */
    private boolean lastItem;
    private String content_id;
    private String praise_num;
    private String outlink;
    private String video_url;

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public String getTopic_column_id() {
        return topic_column_id;
    }

    public void setTopic_column_id(String topic_column_id) {
        this.topic_column_id = topic_column_id;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
