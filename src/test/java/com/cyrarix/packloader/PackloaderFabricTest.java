/*
 * Runs the Fabric pre-launch entry against a temporary game folder and checks which bundled packs
 * reach pointblank and what config/packloader.json holds. Each case goes through start, which
 * writes the mod jar and an optional config, loads the stub FabricLoader and then calls
 * onPreLaunch. The folder is static and shared by every test, so newGame must run before each
 * start. It sets Services.PLATFORM to null and removes the pointblank and config folders left by
 * the last run.
 */
package com.cyrarix.packloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.packloader.platform.Services;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One game folder for the class: FabricPlatformHelper fixes its config path when it loads. */
class PackloaderFabricTest {
    @TempDir
    static Path game;

    private static Path pointBlank() {
        return game.resolve("pointblank");
    }

    @BeforeEach
    void newGame() throws IOException {
        Services.PLATFORM = null;
        // The jar in mods is left in place, because start rewrites it each time.
        ModJar.delete(pointBlank());
        ModJar.delete(game.resolve("config"));
    }

    private static void start(Map<String, String> packs, String config) throws IOException {
        ModJar.write(game, "fabric.mod.json", packs);
        if (config != null) {
            Files.createDirectories(game.resolve("config"));
            Files.writeString(game.resolve("config/packloader.json"), config);
        }
        // Loading has to follow the writes so that the loader reads the new jar and config, and it
        // becomes the instance that getInstance returns.
        FabricLoader.load(game);
        new PackloaderFabric().onPreLaunch();
    }

    @Test
    void preLaunchInstallsZipAndFolderPacksAndWritesDefaultConfig() throws IOException {
        start(ModJar.PACKS, null);

        assertEquals("bundled zip", Files.readString(pointBlank().resolve("Rifles.zip")));
        assertTrue(Files.isRegularFile(pointBlank().resolve("Pistols/guns/sub/pistol.json")));
        assertFalse(Files.exists(pointBlank().resolve("readme.txt")));
        // Both sides are parsed with Gson's lenient parser, so unquoted keys, key order and
        // spacing do not affect the comparison.
        assertEquals(JsonParser.parseString("{enable_packloader: true, overwrite_existing_pack: false, skip_existing_packs: true}"),
                JsonParser.parseString(Files.readString(game.resolve("config/packloader.json"))));
    }

    @Test
    void existingPacksAreReplacedOnlyWithSkipOffAndOverwriteOn() throws IOException {
        // Traced: with {true,true} skipping wins and the old files stay, and with {false,false}
        // nothing is overwritten. Only {false,true} replaces the packs, and that removes
        // Pistols/stale.json and brings in the bundled pistol.json.
        for (boolean[] skipOverwrite : new boolean[][] {{true, true}, {false, false}, {false, true}}) {
            // Called by hand because @BeforeEach runs once per test method, not once per loop
            // pass.
            newGame();
            Files.createDirectories(pointBlank().resolve("Pistols"));
            Files.writeString(pointBlank().resolve("Rifles.zip"), "old zip");
            Files.writeString(pointBlank().resolve("Pistols/stale.json"), "{}");

            // enable_packloader is left out here, so it keeps its default of true and the run is
            // not disabled.
            start(ModJar.PACKS, "{skip_existing_packs: " + skipOverwrite[0] + ", overwrite_existing_pack: " + skipOverwrite[1] + "}");

            boolean replaced = !skipOverwrite[0] && skipOverwrite[1];
            assertEquals(replaced ? "bundled zip" : "old zip", Files.readString(pointBlank().resolve("Rifles.zip")));
            // stale.json survives exactly when the pack is not replaced, so a replacement swaps
            // the whole Pistols folder rather than merging files into it.
            assertEquals(!replaced, Files.exists(pointBlank().resolve("Pistols/stale.json")));
            assertEquals(replaced, Files.exists(pointBlank().resolve("Pistols/guns/sub/pistol.json")));
        }
    }

    @Test
    void disabledOrWithoutBundledPacksLeavesNoPointBlankFolder() throws IOException {
        start(ModJar.PACKS, "{enable_packloader: false}");
        assertFalse(Files.exists(pointBlank()));

        newGame();
        // An empty map still writes a jar, holding only fabric.mod.json, so this case has nothing
        // to install rather than no mod.
        start(Map.of(), null);
        assertFalse(Files.exists(pointBlank()));
    }

    @Test
    void missingKeysKeepTheirDefaultsAndAnUnreadableConfigGivesAllDefaults() throws IOException {
        start(Map.of(), "{skip_existing_packs: false}");
        assertTrue(Services.PLATFORM.isPackLoaderEnabled());
        assertFalse(Services.PLATFORM.shouldOverwriteExistingPack());
        assertFalse(Services.PLATFORM.shouldSkipExistingPacks());

        newGame();
        // overwrite_existing_pack holds an object instead of a boolean, so the file counts as
        // unreadable. Even the valid enable and skip values are then dropped, and enable comes out
        // true and skip true.
        start(Map.of(), "{enable_packloader: false, skip_existing_packs: false, overwrite_existing_pack: {}}");
        assertTrue(Services.PLATFORM.isPackLoaderEnabled());
        assertFalse(Services.PLATFORM.shouldOverwriteExistingPack());
        assertTrue(Services.PLATFORM.shouldSkipExistingPacks());
    }

    @Test
    void zipIsMatchedByNameInAnyCaseAndAFolderNamedZipIsCopiedAsAFolder() throws IOException {
        // Guns.ZIP must count as a zip despite the upper-case extension, while the slash in
        // x.zip/pack.json makes x.zip a folder, and it is installed with its file.
        start(Map.of("Guns.ZIP", "upper-case zip", "x.zip/pack.json", "{}"), null);

        assertEquals("upper-case zip", Files.readString(pointBlank().resolve("Guns.ZIP")));
        assertTrue(Files.isRegularFile(pointBlank().resolve("x.zip/pack.json")));
    }
}
