package com.zenbefen.android.factory.bean;

/** One custom ad slot (launch, popup, float or plus): title, link, material type and image, countdown in seconds. */
public class CustomAdBean {
    private String ad_title;
    private String ad_outlink;
    private String mtype;
    private String ad_material;
    private int countdownDuration;

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getAd_material() {
        return ad_material;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public int getCountdownDuration() {
        return countdownDuration;
    }

    public void setCountdownDuration(int countdownDuration) {
        this.countdownDuration = countdownDuration;
    }
}
