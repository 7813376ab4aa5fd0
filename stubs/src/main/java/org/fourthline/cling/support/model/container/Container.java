// Stand-in for the cling UPnP support library (org.fourthline.cling.support): a DIDL-Lite container.
package org.fourthline.cling.support.model.container;

import org.fourthline.cling.support.model.DIDLObject;

public class Container extends DIDLObject {
    public Container(String id, String title) {
        super(id, title);
    }
}
