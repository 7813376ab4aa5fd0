// Stand-in for the cling UPnP library (org.fourthline.cling): a device on the network, known by its
// UDN, with its type and friendly name. Two devices are equal when their UDNs are equal.
package org.fourthline.cling.model.meta;

public class Device {
    private final String udn;
    private final DeviceType type;
    private final String friendlyName;

    public Device(String udn, DeviceType type, String friendlyName) {
        this.udn = udn;
        this.type = type;
        this.friendlyName = friendlyName;
    }

    public DeviceType getType() {
        return type;
    }

    /** The friendly name shown to the user. */
    public String getDisplayString() {
        return friendlyName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && udn.equals(((Device) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }
}
