// Stand-in for the cling UPnP library (org.fourthline.cling): a device's service. The app only
// keeps a reference to it (ContentItem), so it has no members.
package org.fourthline.cling.model.meta;

public class Service {
}
