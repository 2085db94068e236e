/*
 * Holds the services page as received: a background image string and an ordered list of groups,
 * each of which holds its own modules.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/** The services page answer: its background picture and the titled groups of modules. */
public class Apps14LifeModuleBean implements Serializable {
    private String back_img;
    private List<LifeModuleBean> lifeModuleBeans;

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * is null until set.
     */
    public List<LifeModuleBean> getLifeModuleBeans() {
        return lifeModuleBeans;
    }

    public void setLifeModuleBeans(List<LifeModuleBean> lifeModuleBeans) {
        this.lifeModuleBeans = lifeModuleBeans;
    }
}
