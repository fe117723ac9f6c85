/*
 * Drives the NeoForge entry through the stubs. start writes a jar carrying neoforge.mods.toml,
 * lets ModList point the game folder at the temporary directory and build the container, then
 * constructs Packloader on a fresh event bus. Packloader registers the startup config and installs
 * packs while it is being constructed. Each test method gets its own folder, and newGame clears
 * Services.PLATFORM before each start, including a second start within one test.
 */
package com.cyrarix.packloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyrarix.packloader.platform.Services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackloaderTest {
    @TempDir
    Path game;

    @BeforeEach
    void newGame() {
        Services.PLATFORM = null;
    }

    private ModContainer start(Map<String, String> packs) throws IOException {
        ModJar.write(game, "META-INF/neoforge.mods.toml", packs);
        // Takes the first container; ModList.load has also set FMLPaths.GAMEDIR to this folder,
        // which is where registerConfig resolves config/.
        ModContainer container = ModList.load(game).get(0);
        new Packloader(BusBuilder.builder().build(), container);
        return container;
    }

    @Test
    void constructionRegistersStartupConfigAndInstallsExtractedPacks() throws IOException {
        start(ModJar.PACKS);

        // The file does not exist yet, so registerConfig writes the defaults. The check looks for
        // substrings because each entry sits under its own comment line.
        String toml = Files.readString(game.resolve("config/packloader-startup.toml"));
        assertTrue(toml.contains("enable_packloader = true") && toml.contains("overwrite_existing_pack = false")
                && toml.contains("skip_existing_packs = true"), toml);
        // Extraction leaves a copy under packloader/cache/content_packs/content_packs as well as
        // installing the pack into pointblank.
        assertTrue(Files.exists(game.resolve("packloader/cache/content_packs/content_packs/Rifles.zip")));
        assertEquals("bundled zip", Files.readString(game.resolve("pointblank/Rifles.zip")));
        assertTrue(Files.isRegularFile(game.resolve("pointblank/Pistols/guns/sub/pistol.json")));
        assertFalse(Files.exists(game.resolve("pointblank/readme.txt")));
    }

    @Test
    void clientRegistersAConfigurationScreenOverTheContainersConfig() throws IOException {
        ModContainer container = start(Map.of());
        // Constructed after start, so the container already holds the startup config that the
        // screen lists.
        new PackloaderClient(container);

        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
        assertInstanceOf(ConfigurationScreen.class, screen);
        // The screen's text prints each registered spec with its current value, so this checks
        // that the screen reads the container's live config.
        assertTrue(screen.toString().contains("skip_existing_packs = true"), screen.toString());
    }

    @Test
    void cacheIsRefreshedSoAPackRemovedFromTheJarDoesNotReturn() throws IOException {
        start(ModJar.PACKS);
        // pointblank is removed so that the second start must install again, from whatever the
        // cache then holds.
        ModJar.delete(game.resolve("pointblank"));
        newGame();

        // The rewritten jar lacks Pistols, so a cache left unrefreshed would bring Pistols back
        // into pointblank.
        start(Map.of("Rifles.zip", "bundled zip"));

        assertFalse(Files.exists(game.resolve("packloader/cache/content_packs/content_packs/Pistols")));
        assertFalse(Files.exists(game.resolve("pointblank/Pistols")));
        assertTrue(Files.exists(game.resolve("pointblank/Rifles.zip")));
    }

    @Test
    void disabledInTheTomlOrWithoutBundledPacksInstallsNothing() throws IOException {
        Files.createDirectories(game.resolve("config"));
        // Only one key is set, so the others fall back to their defaults, and enable = false alone
        // stops installation.
        Files.writeString(game.resolve("config/packloader-startup.toml"), "enable_packloader = false\n");
        start(ModJar.PACKS);
        assertFalse(Files.exists(game.resolve("pointblank")));

        // Deleted so that the second start writes a fresh default config with enable true, leaving
        // the empty pack map as the only reason nothing is installed.
        Files.delete(game.resolve("config/packloader-startup.toml"));
        newGame();
        start(Map.of());
        assertFalse(Files.exists(game.resolve("pointblank")));
    }
}
