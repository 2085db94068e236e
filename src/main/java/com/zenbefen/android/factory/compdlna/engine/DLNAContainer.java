/*
 * Holds one process-wide list of UPnP devices and a single change listener. getDevices copies the
 * list while holding the object's lock, so later changes never reach a caller's copy.
 * destoryDLNAContainer empties both under that same lock. setDeviceChangeListener does not take
 * the lock.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The DLNA renderers found on the network, and who wants to hear when that list changes.
 */
public class DLNAContainer {
    private static final DLNAContainer instance = new DLNAContainer();
    private final List<Device> mDevices = new ArrayList<>();
    private DeviceChangeListener mDeviceChangeListener;

    public interface DeviceChangeListener {
        void onDeviceChange(Device device);
    }

    public static DLNAContainer getInstance() {
        return instance;
    }

    public synchronized List<Device> getDevices() {
        return new ArrayList<>(mDevices);
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        mDeviceChangeListener = listener;
    }

    /** Forgets the renderers and the listener. */
    public synchronized void destoryDLNAContainer() {
        mDevices.clear();
        mDeviceChangeListener = null;
    }
}
