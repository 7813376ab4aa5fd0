package com.iss.upnptest.upnp;

import android.content.Context;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * The app's single UPnP service: its registry holds the devices found on the network. It is opened
 * on first use and shut down by closeUpnpService (MainApplication.onTerminate).
 */
public class UpnpServiceBiz {

	private static UpnpServiceBiz instance;
	private Registry registry;

	public static synchronized UpnpServiceBiz newInstance() {
		if (instance == null) {
			instance = new UpnpServiceBiz();
		}
		return instance;
	}

	/** The registry of the open service; opens the service if it is not open. */
	public synchronized Registry getRegistry() {
		if (registry == null) {
			registry = new Registry();
		}
		return registry;
	}

	/**
	 * Opens the service if needed, adds the listener and reports every device now on the network
	 * to it as added.
	 */
	public void openUpnpService(RegistryListener listener) {
		Registry r = getRegistry();
		r.addListener(listener);
		for (Device device : r.getDevices()) {
			listener.deviceAdded(r, device);
		}
	}

	public synchronized void removeRegistryListener(RegistryListener listener) {
		if (registry != null) {
			registry.removeListener(listener);
		}
	}

	/** Shuts the registry down (listeners hear beforeShutdown/afterShutdown); the next use opens a new one. */
	public synchronized void closeUpnpService(Context context) {
		if (registry != null) {
			registry.shutdown();
			registry = null;
		}
	}
}
