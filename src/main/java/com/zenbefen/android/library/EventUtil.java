/*
 * Thin stateless wrapper over the default greenrobot EventBus that always posts EventBean objects.
 * Subscribers therefore receive every event and filter them with isEvent by sign and action.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;

/** EventBeans over greenrobot's default EventBus. */
public class EventUtil {
    private static final EventUtil instance = new EventUtil();

    public static EventUtil getInstance() {
        return instance;
    }

    /** Whether the event carries that sign and action. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        // TextUtils.equals counts two nulls as equal, but not null and "": an event posted without
        // a sign matches only when sign is "".
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }

    /** Registers once; a second call for the same subscriber does nothing. */
    public void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check makes repeated
        // calls do nothing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(EventBean event) {
        EventBus.getDefault().post(event);
    }

    /** An event with an action and no sign. */
    public void post(String action, Object object) {
        post(new EventBean("", action, object));
    }

    public void post(String sign, String action, Object object) {
        post(new EventBean(sign, action, object));
    }

    /** Kept for subscribers that register later. */
    public void postSticky(String action, Object object) {
        // EventBus keeps one sticky event per event class, so every sticky EventBean replaces the
        // previous one, whatever its action.
        EventBus.getDefault().postSticky(new EventBean("", action, object));
    }

    public void postSticky(String sign, String action, Object object) {
        EventBus.getDefault().postSticky(new EventBean(sign, action, object));
    }
}
