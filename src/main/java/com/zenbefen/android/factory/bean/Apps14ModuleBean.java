/*
 * Plain record of one recently used service: an int key plus the module's id, name, icon, link and
 * type, each read and written through its getter and setter pair with no checks.
 */
package com.zenbefen.android.factory.bean;

/** A recently used service (FinalDb table; id is the key, higher is newer). */
public class Apps14ModuleBean {
    /**
     * Int key, 0 until set or loaded; sorting rows by id descending puts the newest first, e.g.
     * ids 3, 7, 5 come out as 7, 5, 3.
     */
    private int id;
    private String module_id;
    private String module_name;
    private String module_icon;
    private String outlink;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
