/*
 * A single instance keeps the application context and one waiting listener, and it stays
 * registered on the EventBus from creation. goLogin stores the listener and opens the sign-in
 * screen. The next LoginEvent on the main thread hands success or failure to that listener and
 * clears it. register and unregister let screens subscribe themselves without double registration.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks for a sign-in and tells the waiting listener how it ended: goLogin opens the sign-in screen
 * (XYLoginActivity), and the listener hears of the next LoginEvent, which LoginUtil receives itself
 * (screens that forward it to onEventMainThread find the listener already used).
 */
public class LoginUtil {

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    private static LoginUtil instance;
    private final Context context;
    /**
     * A single slot: a second goLogin before the first sign-in ends replaces the first listener,
     * which then hears nothing.
     */
    private ILoginListener listener;

    private LoginUtil(Context context) {
        // The application context is kept, so the long-lived instance does not hold the calling
        // screen.
        this.context = context.getApplicationContext();
        // Registered for the life of the process; nothing here unregisters it.
        EventBus.getDefault().register(this);
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    /** Registers a screen on the EventBus for LoginEvents (once). */
    public void register(Object subscriber) {
        // EventBus throws when an object is registered twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /** Opens the sign-in screen; className names the screen that asks; listener waits for the sign-in's end. */
    public void goLogin(String sign, String className, ILoginListener listener) {
        // className is not used by this method; only the listener is stored before the sign-in
        // screen opens.
        this.listener = listener;
        Go2Util.startDetailActivity(context, sign, "XYLogin", null, null);
    }

    /** Hands a LoginEvent to the waiting listener, once. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // The slot is cleared before the callback, so a second event finds nothing, and a listener
        // that calls goLogin again keeps its new registration.
        ILoginListener waiting = listener;
        listener = null;
        if (waiting != null) {
            if (event.isSuccess()) {
                waiting.onLoginSuccess(context);
            } else {
                waiting.onLoginFailure(context);
            }
        }
    }

    /** Opens the screen name of module sign once the user is signed in. */
    public static void goLoginGo2(final Context context, final String sign, final String name, final Bundle bundle) {
        // A user with a token goes straight to the target screen.
        if (MemberManager.isUserLogin()) {
            Go2Util.goTo(context, Go2Util.join(sign, name, null), "", "", bundle);
            return;
        }
        // Only success continues to the screen; a failed sign-in leaves the user where they were.
        // The anonymous listener holds the caller's context until the next LoginEvent.
        getInstance(context).goLogin(sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context c) {
                Go2Util.goTo(context, Go2Util.join(sign, name, null), "", "", bundle);
            }
        });
    }
}
