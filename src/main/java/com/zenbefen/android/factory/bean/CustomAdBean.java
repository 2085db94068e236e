/*
 * Holds one custom ad, written field by field through setters; the text fields are kept as given,
 * and the countdown is a primitive int.
 */
package com.zenbefen.android.factory.bean;

/** One custom ad slot (launch, popup, float or plus): title, link, material type and image, countdown in seconds. */
public class CustomAdBean {
    private String ad_title;
    private String ad_outlink;
    private String mtype;
    private String ad_material;
    /**
     * Defaults to 0 when never set; with a value of 5, a timer counting down once per second
     * reaches 0 after five ticks.
     */
    private int countdownDuration;

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public void setCountdownDuration(int countdownDuration) {
        this.countdownDuration = countdownDuration;
    }
}
