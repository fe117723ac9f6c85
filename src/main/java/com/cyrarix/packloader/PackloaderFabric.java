/*
 * Fabric pre-launch entry point: installs the Fabric helper in Services, then runs the pack loader
 * before the game launches.
 */
package com.cyrarix.packloader;

import com.cyrarix.packloader.platform.Services;

import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public class PackloaderFabric implements PreLaunchEntrypoint {

    @Override
    public void onPreLaunch() {
        Services.init(new FabricPlatformHelper());
        ContentPackLoader.load();
    }
}
