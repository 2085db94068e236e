/*
 * Wraps the answer's list of SpecialBean entries.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/** The answer of a special topic's detail: the topic first. */
public class SpecialSlideBean {
    /**
     * Starts empty, so getList never yields null until setList replaces it with whatever is
     * passed.
     */
    private ArrayList<SpecialBean> list = new ArrayList<>();

    public ArrayList<SpecialBean> getList() {
        return list;
    }

    public void setList(ArrayList<SpecialBean> list) {
        this.list = list;
    }
}
