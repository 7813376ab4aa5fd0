package com.iss.upnptest.moduls.searchdevice.entity;

import org.fourthline.cling.model.meta.Device;

/**
 * A device as listed on the device search screen: the device and its name. Equal when the devices
 * are equal, so an added and a removed report of one device match.
 */
public class DeviceDisplay {

	private final Device device;

	public DeviceDisplay(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DeviceDisplay && device.equals(((DeviceDisplay) o).device);
	}

	@Override
	public int hashCode() {
		return device.hashCode();
	}

	/** The device's name, which the list shows. */
	@Override
	public String toString() {
		return device.getDisplayString();
	}
}
