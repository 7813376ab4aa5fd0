// Stand-in for the cling UPnP library (org.fourthline.cling): a device type, e.g.
// new DeviceType("schemas-upnp-org", "MediaRenderer", 1) = urn:schemas-upnp-org:device:MediaRenderer:1.
package org.fourthline.cling.model.meta;

public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** The short type name, e.g. "MediaRenderer" or "MediaServer". */
    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
