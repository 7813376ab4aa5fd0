// Stand-in for the cling UPnP support library (org.fourthline.cling.support): a DIDL-Lite item.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;

public class Item extends DIDLObject {
    public Item(String id, String title, Res... resources) {
        super(id, title, resources);
    }
}
