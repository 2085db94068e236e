package com.zenbefen.android.factory.bean;

/** Cached answer of a detail URL (FinalDb table of its own); the fields are DBListBean's, save_time in milliseconds. */
public class DBDetailBean extends DBListBean {
}
