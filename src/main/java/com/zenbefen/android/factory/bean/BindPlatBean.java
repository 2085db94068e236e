/*
 * Describes one binding between the account and an outside platform by type, platform id and the
 * names on both sides; all four values are plain strings with no checks.
 */
package com.zenbefen.android.factory.bean;

/** A third-party platform bound to the user's account. */
public class BindPlatBean {
    /**
     * Platform type as text; no set of allowed values is enforced here.
     */
    private String type;
    private String platform_id;
    private String third_name;
    private String nick_name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getThird_name() {
        return third_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
