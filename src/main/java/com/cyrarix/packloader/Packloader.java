/*
 * NeoForge entry point: registers the startup config spec, then installs the NeoForge helper in
 * Services and runs the pack loader.
 */
package com.cyrarix.packloader;

import com.cyrarix.packloader.platform.Services;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(Constants.MOD_ID)
public class Packloader {

    public Packloader(IEventBus modEventBus, ModContainer modContainer) {
        // Registered before load so the helper's config getters have a spec to read.
        modContainer.registerConfig(ModConfig.Type.STARTUP, NeoForgeConfig.SPEC);

        Services.init(new NeoForgePlatformHelper());
        ContentPackLoader.load();
    }
}
