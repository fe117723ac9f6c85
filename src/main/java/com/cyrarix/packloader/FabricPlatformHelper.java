/*
 * Supplies Fabric paths and a small JSON settings file to the pack loader. initConfig reads
 * packloader.json from the Fabric config directory once, overlaying any keys present on the
 * defaults held in the fields, and writes those defaults out when the file is missing. The getters
 * return the field values, so they reflect the file only after initConfig has run.
 */
package com.cyrarix.packloader;

import com.cyrarix.packloader.platform.services.IPlatformHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public class FabricPlatformHelper implements IPlatformHelper {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved when the class is initialised, so FabricLoader must already be available at that
     * point.
     */
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("packloader.json");

    /**
     * Guards initConfig so repeated calls neither reread nor rewrite the file.
     */
    private boolean initialized;
    private boolean enablePackLoader = true;
    private boolean overwriteExistingPack = false;
    private boolean skipExistingPacks = true;

    @Override
    public String getPlatformName() {
        return "Fabric";
    }

    @Override
    public Path getGameDirectory() {
        return FabricLoader.getInstance().getGameDir();
    }

    @Override
    public Optional<Path> findModResource(String path) {
        return FabricLoader.getInstance()
                .getModContainer(Constants.MOD_ID)
                .flatMap(container -> container.findPath(path));
    }

    @Override
    public void initConfig() {
        if (initialized) {
            return;
        }

        initialized = true;

        try {
            if (Files.exists(CONFIG_FILE)) {
                try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                    JsonObject json = GSON.fromJson(reader, JsonObject.class);

                    // Gson yields null for an empty file, which leaves every default in place.
                    if (json != null) {
                        // Each key is optional; an absent key keeps its field default.
                        if (json.has("enable_packloader")) {
                            this.enablePackLoader = json.get("enable_packloader").getAsBoolean();
                        }

                        if (json.has("overwrite_existing_pack")) {
                            this.overwriteExistingPack = json.get("overwrite_existing_pack").getAsBoolean();
                        }

                        if (json.has("skip_existing_packs")) {
                            this.skipExistingPacks = json.get("skip_existing_packs").getAsBoolean();
                        }
                    }
                }
            } else {
                saveConfig();
            }
        } catch (Exception e) {
            // A non-boolean value or malformed JSON can throw after earlier keys were already
            // applied, so all three fields are reset together rather than leaving a mix of file
            // and default values.
            Constants.LOG.error("[PackLoader] Failed to load Fabric config. Using defaults.", e);

            this.enablePackLoader = true;
            this.overwriteExistingPack = false;
            this.skipExistingPacks = true;
        }
    }

    /**
     * Writes the current field values as pretty-printed JSON, creating the config directory if
     * needed; it runs only when no file exists, so it records the defaults.
     */
    private void saveConfig() throws Exception {
        Files.createDirectories(CONFIG_FILE.getParent());

        JsonObject json = new JsonObject();
        json.addProperty("enable_packloader", this.enablePackLoader);
        json.addProperty("overwrite_existing_pack", this.overwriteExistingPack);
        json.addProperty("skip_existing_packs", this.skipExistingPacks);

        try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
            GSON.toJson(json, writer);
        }
    }

    @Override
    public boolean isPackLoaderEnabled() {
        return this.enablePackLoader;
    }

    @Override
    public boolean shouldOverwriteExistingPack() {
        return this.overwriteExistingPack;
    }

    @Override
    public boolean shouldSkipExistingPacks() {
        return this.skipExistingPacks;
    }
}
