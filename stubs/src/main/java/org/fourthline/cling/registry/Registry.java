// Stand-in for the cling UPnP library (org.fourthline.cling): an in-process registry of the devices
// on the network. addDevice/removeDevice stand for a device announcing itself or leaving (they may be
// called from any thread; listeners hear it on that thread).
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final CopyOnWriteArrayList<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
    private final CopyOnWriteArrayList<Device> devices = new CopyOnWriteArrayList<Device>();

    public void addListener(RegistryListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public Collection<Device> getDevices() {
        return new ArrayList<Device>(devices);
    }

    /** A device already known (same UDN) is not announced again. */
    public void addDevice(Device device) {
        if (!devices.addIfAbsent(device)) return;
        for (RegistryListener l : listeners) l.deviceAdded(this, device);
    }

    public boolean removeDevice(Device device) {
        if (!devices.remove(device)) return false;
        for (RegistryListener l : listeners) l.deviceRemoved(this, device);
        return true;
    }

    /** Tells the listeners, forgets every device and listener. */
    public void shutdown() {
        for (RegistryListener l : listeners) l.beforeShutdown(this);
        devices.clear();
        for (RegistryListener l : listeners) l.afterShutdown();
        listeners.clear();
    }
}
