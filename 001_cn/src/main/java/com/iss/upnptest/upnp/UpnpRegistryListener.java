package com.iss.upnptest.upnp;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * Turns the registry's callbacks into deviceAdded(Device) / deviceRemoved(Device); subclasses
 * override what they need. The callbacks run on the thread that changed the registry.
 */
public class UpnpRegistryListener implements RegistryListener {

	@Override
	public void deviceAdded(Registry registry, Device device) {
		deviceAdded(device);
	}

	@Override
	public void deviceRemoved(Registry registry, Device device) {
		deviceRemoved(device);
	}

	public void deviceAdded(Device device) {
	}

	public void deviceRemoved(Device device) {
	}

	@Override
	public void beforeShutdown(Registry registry) {
	}

	@Override
	public void afterShutdown() {
	}
}
