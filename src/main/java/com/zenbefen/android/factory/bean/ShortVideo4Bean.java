/*
 * Holds one short video's ids, title, counts, praise flag, video and picture addresses, author,
 * content address, sort and category ids, column name and two times. Every field is a String with
 * a plain getter and setter, and the class is Serializable. Nothing ties the fields together:
 * changing isPraise does not adjust praiseNum, so a caller that toggles a praise must update both.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A short video of the short-video module: its media, author and counts. */
public class ShortVideo4Bean implements Serializable {
    private String id;
    private String title;
    /**
     * praiseNum, share_num and commentNum are text. To add one, parse, increment and store the
     * result back, so "12" becomes "13", and decide first how to handle null or non-numeric text.
     */
    private String praiseNum;
    private String share_num;
    private String commentNum;
    /**
     * Text, not a boolean, so checks must compare strings.
     */
    private String isPraise;
    private String videoUrl;
    private String indexPic;
    private String user_id;
    private String userName;
    private String contentUrl;
    /**
     * sortId and category_id are separate fields; setting one leaves the other unchanged.
     */
    private String sortId;
    private String category_id;
    private String columnName;
    /**
     * publish_time_stamp and update_time are both text. No unit or format is enforced, so parse
     * them only after checking for null.
     */
    private String publish_time_stamp;
    private String update_time;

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

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
