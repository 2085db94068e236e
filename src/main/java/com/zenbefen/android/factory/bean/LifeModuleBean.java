/*
 * Holds one titled group for the services page, with its modules in a list; it sits inside
 * Apps14LifeModuleBean's list of groups.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/** A titled group of the services page: its name, line colour and modules. */
public class LifeModuleBean implements Serializable {
    private String name;
    /**
     * Colour kept as raw text; nothing here parses or checks it.
     */
    private String color;
    private List<ModuleBean> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleBean> modules) {
        this.modules = modules;
    }
}
