/*
 * Holds one hotline department entry: a title, an icon with its size, and the module id and link
 * it leads to.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A hotline department: its title, icon and the module it opens. */
public class HotLineDepartmentBean implements Serializable {
    private String title;
    /**
     * The icon is an IndexPicBean, so its URL and size travel together.
     */
    private IndexPicBean picUrl;
    private String moduleId;
    private String outLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IndexPicBean getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(IndexPicBean picUrl) {
        this.picUrl = picUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getOutLink() {
        return outLink;
    }
}
