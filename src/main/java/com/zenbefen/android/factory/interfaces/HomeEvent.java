/*
 * Implemented by the host screen; its child pages call it to go home, open another child from a
 * Bundle, or react to the bar's right button or a swipe.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * A screen that hosts a child page and answers the navigation actions of its bar and swipes.
 */
public interface HomeEvent {
    void toHome();

    void gotoChild(Bundle bundle);

    void rightClick();

    void left2Right();

    void right2Left();

    boolean isMenuOpen();
}
