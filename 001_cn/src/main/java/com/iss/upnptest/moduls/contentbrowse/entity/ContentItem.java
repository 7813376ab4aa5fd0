/*
 * Wraps one browsed DIDL object, either a container or an item, together with the UPnP service it
 * came from, so callers can test which kind it is and get it back with the right type. Identity
 * rests only on the object's id: equals and hashCode both use the id, so two wrappers around
 * different objects that share an id count as equal in sets and maps. Containers are fixed at file
 * type 3, both in their constructor and in setFiletype.
 */
package com.iss.upnptest.moduls.contentbrowse.entity;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class ContentItem {

    private DIDLObject content;
    private Service service;
    private Device device;
    private String id;
    private boolean isContainer;
    private int filetype;




    /**
     * The id is read from the container at once, so a null container throws NullPointerException
     * here.
     */
    public ContentItem(Container container, Service service) {
        content = container;
        this.service = service;
        id = container.getId();
        isContainer = true;
        filetype = 3;
    }

    /**
     * The caller's file type is stored as given, with no range check.
     */
    public ContentItem(Item item, Service service, int filetype) {
        content = item;
        this.service = service;
        id = item.getId();
        this.filetype = filetype;
        isContainer = false;
    }


    /**
     * Returns null instead of throwing when this wraps an item; the cast cannot fail because only
     * the container constructor sets isContainer to true.
     */
    public Container getContainer() {
        return isContainer ? (Container) content : null;
    }

    public Item getItem() {
        return !isContainer ? (Item) content : null;
    }

    public Service getService() {
        return service;
    }

    public boolean isContainer() {
        return isContainer;
    }

    public int getFiletype() {
        return filetype;
    }

    // Containers always keep file type 3
    public void setFiletype(int filetype) {
        this.filetype = isContainer() ? 3 : filetype;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContentItem that = (ContentItem) o;

        if (!id.equals(that.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        String separator = "\n\n";
        StringBuilder buf = new StringBuilder();
        // The returned text is only the title followed by two newlines.
        buf.append(content.getTitle()).append(separator);

        String duration = null;
        if (!isContainer) {
            Res res = content.getFirstResource();
            duration = res.getValue();
        }

        return buf.toString();
    }
}
