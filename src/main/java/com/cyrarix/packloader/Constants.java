/*
 * Holds the mod identifier and the shared SLF4J logger named after it.
 */
package com.cyrarix.packloader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Constants {
    public static final String MOD_ID = "packloader";
    public static final Logger LOG = LoggerFactory.getLogger(MOD_ID);

    private Constants() {}
}
