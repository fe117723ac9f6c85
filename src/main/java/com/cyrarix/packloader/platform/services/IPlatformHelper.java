/*
 * Declares platform-specific operations: a name, the game directory, an optional resource lookup
 * by relative path, config setup and three boolean settings.
 */
package com.cyrarix.packloader.platform.services;

import java.nio.file.Path;
import java.util.Optional;

public interface IPlatformHelper {
    String getPlatformName();
    Path getGameDirectory();
    Optional<Path> findModResource(String relative);
    void initConfig();
    boolean isPackLoaderEnabled();
    boolean shouldOverwriteExistingPack();
    boolean shouldSkipExistingPacks();
}
