/*
 * Row type of the local like table. CommomLocalPraiseUtil fills it through the setters and matches
 * rows on id and module_id. praiseNum holds the count as text.
 */
package com.zenbefen.android.factory.util.praise;

/** A like the user gave, kept on the device: the item's id and module id, and the count after the like. */
public class DBPraiseBean {
    private String id;
    private String module_id;
    private String praiseNum;

    public void setId(String id) {
        this.id = id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }
}
