/*
 * Forwards UPnP registry device events to an Android Handler as DeviceDisplay messages, with what
 * 0 for an added device and what 1 for a removed one. When the listener is built with isNetUrl
 * true, additions pass only for devices whose bare type name equals MediaRenderer, ignoring case.
 * Removals are never filtered. Once destoryHandle clears the handler, both callbacks do nothing,
 * so no more messages reach its former owner.
 */
package com.iss.upnptest.moduls.searchdevice.listener;

import android.os.Handler;
import android.os.Message;

import cn.bririrel.log.Logs;

import com.iss.upnptest.moduls.searchdevice.entity.DeviceDisplay;
import com.iss.upnptest.upnp.UpnpRegistryListener;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

/**
 * Demo class {@link UpnpRegistryListener}.
 * 
 * Handles the addition and removal of UPnP devices.
 */
public class TestRegistryListener extends UpnpRegistryListener
{

    /**
     * Compared against device.getType().getType(), the short type name, not the full type string.
     */
    public static String MediaRenderer = "MediaRenderer";
    public static String MediaServer = "MediaServer";
    boolean isNetUrl;


    private Handler handler;

    public TestRegistryListener(Handler handler,boolean isNetUrl) {
        this.handler = handler;
        this.isNetUrl=isNetUrl;
    }

    public void destoryHandle(){
        handler=null;
    }

    @Override
    public void deviceAdded(Device device) {

        if(handler!=null){
            if(isNetUrl){
                    // Only renderers are reported when playing a network URL
                    if(device.getType().getType().equalsIgnoreCase(MediaRenderer)){
                        DeviceDisplay d = new DeviceDisplay(device);
                        Logs.e("jsx=device",device.getType().toString()+"=");
                        // Message.obtain makes the handler the target and the DeviceDisplay the
                        // obj, so the message is handled on the handler's thread.
                        handler.sendMessage(Message.obtain(handler, 0, d));
                }
            }else{
                DeviceDisplay d = new DeviceDisplay(device);
                Logs.e("jsx=device",device.getType().toString()+"=");
                handler.sendMessage(Message.obtain(handler, 0, d));
            }
        }
    }

    @Override
    public void deviceRemoved(Device device) {


        if(handler!=null){
            // Removals skip the isNetUrl filter, so the receiver can get what 1 for a device it
            // never got as what 0.
            handler.sendMessage(Message.obtain(handler, 1, new DeviceDisplay(device)));
        }
    }


    @Override
    public void beforeShutdown(Registry registry) {
    }

    @Override
    public void afterShutdown() {
    }
}
