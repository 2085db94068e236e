package org.cybergarage.upnp;

/**
 * Stand-in for CyberLink UPnP's Device (not served): a DLNA renderer known by its name.
 */
public class Device {
    private final String friendlyName;

    /**
     * Takes the name itself; CyberLink's Device reads friendlyName from its description XML.
     */
    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
