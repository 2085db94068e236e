package com.zenbefen.android.factory.bean;

/**
 * The channel of the live interactive screen: the same "channel_detail" data as LiveChannelBean.
 */
public class ComLiveInteractiveChannelBean extends LiveChannelBean {
}
