/*
 * Holds one module's ids, name, template, three icon addresses, outlink and several flag-like
 * fields as Strings with one-line getters and setters, and is Serializable. id and module_id are
 * separate fields, so a lookup must use whichever one its source filled.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A module: a tab of the configuration's module list, or an entry of the services page. */
public class ModuleBean implements Serializable {
    private String id;
    private String module_id;
    private String name;
    private String template;
    private String icon;
    /**
     * icon, icon1 and icon2 are independent, and none falls back to another when null.
     */
    private String icon1;
    private String icon2;
    private String outlink;
    /**
     * force, type, is_new_module, is_open and is_space are plain text with no allowed values
     * checked. Compare them with equals on a constant and allow for null.
     */
    private String force;
    private String type;
    private String is_new_module;
    private String is_open;
    private String is_space;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getModule_id() { return module_id; }
    public void setModule_id(String module_id) { this.module_id = module_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTemplate() { return template; }
    public void setTemplate(String template) { this.template = template; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIcon1() { return icon1; }
    public void setIcon1(String icon1) { this.icon1 = icon1; }
    public String getIcon2() { return icon2; }
    public void setIcon2(String icon2) { this.icon2 = icon2; }
    public String getOutlink() { return outlink; }
    public void setOutlink(String outlink) { this.outlink = outlink; }
    public String getForce() { return force; }
    public void setForce(String force) { this.force = force; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getIs_new_module() { return is_new_module; }
    public void setIs_new_module(String is_new_module) { this.is_new_module = is_new_module; }
    public String getIs_open() { return is_open; }
    public void setIs_open(String is_open) { this.is_open = is_open; }
    public String getIs_space() { return is_space; }
    public void setIs_space(String is_space) { this.is_space = is_space; }
}
