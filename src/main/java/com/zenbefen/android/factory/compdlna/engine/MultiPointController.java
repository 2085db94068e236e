/*
 * Both methods return false for any device and path, so every play or stop request looks refused
 * to the caller.
 */
package com.zenbefen.android.factory.compdlna.engine;

import org.cybergarage.upnp.Device;

/**
 * Sends play and stop to a renderer. The UPnP stack (cybergarage) is a stand-in that reaches no
 * device, so a renderer never accepts: play answers false.
 */
public class MultiPointController {

    public boolean play(Device device, String path) {
        return false;
    }

    public boolean stop(Device device) {
        return false;
    }
}
