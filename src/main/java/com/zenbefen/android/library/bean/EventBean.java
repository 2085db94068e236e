/*
 * Plain mutable holder with public fields and no equals; events are matched on sign and action by
 * EventUtil.isEvent.
 */
package com.zenbefen.android.library.bean;

/** An event on the bus: who sends it (sign), what happened (action) and its data (object). */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
