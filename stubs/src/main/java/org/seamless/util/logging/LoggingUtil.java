// Stand-in for the seamless utility library (org.seamless): logging set-up helper.
package org.seamless.util.logging;

import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LoggingUtil {

    /** Replaces every handler of the root logger with the given ones. */
    public static void resetRootHandler(Handler... handlers) {
        Logger root = LogManager.getLogManager().getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        for (Handler h : handlers) root.addHandler(h);
    }
}
