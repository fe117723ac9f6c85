/*
 * Holds one platform helper in a public static field, which callers read once init has set it; the
 * chosen platform's name is logged at debug level.
 */
package com.cyrarix.packloader.platform;

import com.cyrarix.packloader.Constants;
import com.cyrarix.packloader.platform.services.IPlatformHelper;

public final class Services {
    private Services() {}

    public static void init(IPlatformHelper platformHelper) {
        // The first call wins, and later calls keep the existing helper.
        if (PLATFORM != null) return;
        PLATFORM = platformHelper;
        Constants.LOG.debug("Loaded {} platform service", platformHelper.getPlatformName());
    }

    public static IPlatformHelper PLATFORM;
}
