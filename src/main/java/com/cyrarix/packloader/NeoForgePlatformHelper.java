/*
 * Supplies NeoForge paths and config values to the pack loader. findModResource copies the
 * requested directory out of the mod jar into a cache under the game directory and returns that
 * copy, so the caller gets a path on the default file system that outlives the jar file system
 * closed here. The three flags are read from NeoForgeConfig, which leaves initConfig with nothing
 * to do.
 */
package com.cyrarix.packloader;

import com.cyrarix.packloader.platform.services.IPlatformHelper;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModFileInfo;

public class NeoForgePlatformHelper implements IPlatformHelper {

    private static final String RESOURCE_CACHE_FOLDER = "packloader/cache/content_packs";

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public Path getGameDirectory() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public Optional<Path> findModResource(String path) {
        // A leading slash is stripped because the path is re-rooted with "/" when looked up inside
        // the jar.
        String resourcePath = path.startsWith("/") ? path.substring(1) : path;

        try {
            IModFileInfo modFileInfo = ModList.get().getModFileById(Constants.MOD_ID);

            if (modFileInfo == null) {
                Constants.LOG.error("[PackLoader] Could not find mod file for mod ID: {}", Constants.MOD_ID);
                return Optional.empty();
            }

            // Extract the bundled resource from the mod jar into a fresh cache folder
            Path modJar = modFileInfo.getFile().getFilePath();
            Path cacheRoot = getGameDirectory().resolve(RESOURCE_CACHE_FOLDER);
            // The cache is named after the last segment: assets/packloader/content_packs extracts
            // to packloader/cache/content_packs/content_packs.
            Path extractedRoot = cacheRoot.resolve(Path.of(resourcePath).getFileName().toString());

            // Clearing the previous extraction first means packs no longer in the jar do not
            // survive in the cache.
            deleteDirectory(extractedRoot);
            Files.createDirectories(extractedRoot);

            // The cast selects the ClassLoader overload, since a bare null would be ambiguous with
            // the Map overload; the file system closes at the end of this block, which is why the
            // contents are copied out first.
            try (FileSystem jarFileSystem = FileSystems.newFileSystem(modJar, (ClassLoader) null)) {
                Path sourceRoot = jarFileSystem.getPath("/" + resourcePath);

                if (!Files.exists(sourceRoot)) {
                    Constants.LOG.warn("[PackLoader] Bundled resource not found: {}", path);
                    return Optional.empty();
                }

                copyDirectory(sourceRoot, extractedRoot);
            }

            return Optional.of(extractedRoot);
        } catch (Exception e) {
            Constants.LOG.error("[PackLoader] Failed to extract bundled resource: {}", path, e);
            return Optional.empty();
        }
    }

    /**
     * Same tree copy as in ContentPackLoader; resolving by string lets jar paths map onto the
     * default file system.
     */
    private static void copyDirectory(Path source, Path destination) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : paths.toList()) {
                Path relative = source.relativize(path);
                Path target = destination.resolve(relative.toString());

                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Path parent = target.getParent();

                    if (parent != null) {
                        Files.createDirectories(parent);
                    }

                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteDirectory(Path directory) throws IOException {
        if (!Files.exists(directory)) {
            return;
        }

        try (Stream<Path> paths = Files.walk(directory)) {
            List<Path> pathList = paths.toList();

            // Reverse walk order deletes children before their parent directories.
            for (int i = pathList.size() - 1; i >= 0; i--) {
                Files.deleteIfExists(pathList.get(i));
            }
        }
    }

    @Override
    public void initConfig() {
    }

    @Override
    public boolean isPackLoaderEnabled() {
        return NeoForgeConfig.ENABLE_PACKLOADER.get();
    }

    @Override
    public boolean shouldOverwriteExistingPack() {
        return NeoForgeConfig.OVERWRITE_EXISTING_PACK.get();
    }

    @Override
    public boolean shouldSkipExistingPacks() {
        return NeoForgeConfig.SKIP_EXISTING_PACKS.get();
    }
}
