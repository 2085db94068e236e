/*
 * Holds two Strings, a credit text and a state, with plain getters and setters, and is
 * Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** The credit a user action earned: the text to show (copywriting_credit) and the review state. */
public class ScoreBean implements Serializable {
    private String copywriting_credit;
    /**
     * Raw text with no allowed values enforced: compare it with equals on a constant and allow for
     * null.
     */
    private String state;

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
