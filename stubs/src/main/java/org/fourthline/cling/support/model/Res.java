// Stand-in for the cling UPnP support library (org.fourthline.cling.support): a resource of a DIDL
// object; its value is the resource's URI.
package org.fourthline.cling.support.model;

public class Res {
    private final String value;

    public Res(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
