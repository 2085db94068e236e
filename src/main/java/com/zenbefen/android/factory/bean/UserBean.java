/*
 * Holds the signed-in member's profile, tokens and linked platforms as plain fields behind getters
 * and setters, with no checks, defaults or derived values. Unlike several sibling beans it does
 * not implement Serializable, so it cannot be put into an Intent or Bundle as a Serializable
 * extra.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/** The signed-in user (see MemberManager). */
public class UserBean {
    /**
     * id and member_id are separate fields filled independently; nothing here keeps them equal.
     */
    private String id;
    private String member_id;
    private String name;
    private String nick_name;
    private String avatar;
    /**
     * Written only through its setter; getAvatar returns avatar, never this value.
     */
    private String nick_avatar;
    private String sex;
    private String address;
    private String birthday;
    /**
     * Held as text, like the avatar_status field of XYMemberVerified.
     */
    private String avatar_status;
    private String mobile;
    /**
     * A flag kept as text, so callers compare strings; null when not sent.
     */
    private String is_bind_mobile;
    /**
     * Both tokens are ordinary string fields: the getters return them as stored, and nothing here
     * clears them.
     */
    private String access_token;
    private String center_token;
    /**
     * Null until set, unlike SpecialSlideBean's list, so callers must check before iterating; the
     * getter returns the stored list itself, not a copy.
     */
    private List<BindPlatBean> bindPlats;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick_avatar(String nick_avatar) {
        this.nick_avatar = nick_avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(String avatar_status) {
        this.avatar_status = avatar_status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(String is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getCenter_token() {
        return center_token;
    }

    public void setCenter_token(String center_token) {
        this.center_token = center_token;
    }

    public List<BindPlatBean> getBindPlats() {
        return bindPlats;
    }

    public void setBindPlats(List<BindPlatBean> bindPlats) {
        this.bindPlats = bindPlats;
    }
}
