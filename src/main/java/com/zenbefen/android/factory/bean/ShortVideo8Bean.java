/*
 * Extends ItemBaseBean with a short video's texts, counts, poster, praise state, source and feed
 * identifiers, a SubscribeBean, a video address, a list of strings and column details. Apart from
 * video, every field has only a setter, so through this class's own methods those values can be
 * written but not read back. video alone has both a getter and a setter.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/** A short video item (style 8 lists). */
public class ShortVideo8Bean extends ItemBaseBean {
    private String brief;
    private String content_id;
    private String outlink;
    private String publish_time_stamp;
    private String source;
    private String cssid;
    private String name;
    /**
     * comment_num, click_num, share_num and praise_num are text, and nothing checks on set that
     * they hold numbers.
     */
    private String comment_num;
    private String click_num;
    private String share_num;
    private String poster_img;
    private String praise_num;
    /**
     * duanzi_is_praise (text) and praise (boolean) are stored separately, and setting one never
     * updates the other. A caller tracking praise state must set both to keep them in step.
     */
    private String duanzi_is_praise;
    private String isTop;
    /**
     * Text with no unit enforced.
     */
    private String duration;
    private String from;
    private String channelTag;
    private String third_id;
    private String third_sec_id;
    private String infoId;
    /**
     * Starts false until setPraise runs.
     */
    private boolean praise;
    /**
     * Null until setSubscribeBean is called.
     */
    private SubscribeBean subscribeBean;
    private String video;
    private String infoType;
    /**
     * setChild_datas stores the caller's list itself, so later changes to that list show through
     * this bean; null is accepted.
     */
    private List<String> child_datas;
    private String column_info_name;
    private String columnOutLink;

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setPoster_img(String poster_img) {
        this.poster_img = poster_img;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public void setSubscribeBean(SubscribeBean subscribeBean) {
        this.subscribeBean = subscribeBean;
    }

    /**
     * Returns the stored address as given, or null if setVideo was never called.
     */
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public void setColumnOutLink(String columnOutLink) {
        this.columnOutLink = columnOutLink;
    }
}
