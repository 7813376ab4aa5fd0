// Stand-in for the cling UPnP support library (org.fourthline.cling.support): a browsed DIDL-Lite
// object (id, title, resources).
package org.fourthline.cling.support.model;

public abstract class DIDLObject {
    private final String id;
    private final String title;
    private final Res[] resources;

    protected DIDLObject(String id, String title, Res... resources) {
        this.id = id;
        this.title = title;
        this.resources = resources;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Null when the object has no resource. */
    public Res getFirstResource() {
        return resources.length > 0 ? resources[0] : null;
    }
}
