/*
 * Adds five string fields to those inherited from ItemBaseBean, each reached only through its
 * getter and setter; nothing is validated or defaulted, so unset fields read as null.
 */
package com.zenbefen.android.factory.bean;

/** A special topic: its header picture (indexpic) and brief. */
public class SpecialBean extends ItemBaseBean {
    private String publish_id;
    private String content_id;
    /**
     * Held as text, so a caller needing a count must parse it and handle null or non-numeric
     * values itself.
     */
    private String praise_num;
    private String indexpic;
    private String brief;

    public String getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(String publish_id) {
        this.publish_id = publish_id;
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

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
