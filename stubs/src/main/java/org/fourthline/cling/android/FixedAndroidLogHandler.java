// Stand-in for the cling UPnP library (org.fourthline.cling.android): a java.util.logging handler
// that writes each record to the Android log.
package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class FixedAndroidLogHandler extends Handler {

    @Override
    public void publish(LogRecord record) {
        int v = record.getLevel().intValue();
        int priority = v >= Level.SEVERE.intValue() ? Log.ERROR : v >= Level.WARNING.intValue() ? Log.WARN
                : v >= Level.INFO.intValue() ? Log.INFO : Log.DEBUG;
        String tag = record.getLoggerName() == null ? "cling" : record.getLoggerName();
        // Android tags are limited to 23 characters; the end of a class name says most.
        if (tag.length() > 23) tag = tag.substring(tag.length() - 23);
        String msg = new SimpleFormatter().formatMessage(record);
        if (record.getThrown() != null) msg += "\n" + Log.getStackTraceString(record.getThrown());
        Log.println(priority, tag, msg);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
