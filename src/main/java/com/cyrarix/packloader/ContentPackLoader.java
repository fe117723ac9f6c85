/*
 * Copies content packs bundled with the mod into the pointblank folder of the game directory at
 * startup. load reads settings and paths through Services.PLATFORM, finds the bundled directory,
 * and hands each entry to the ZIP or folder installer. Both installers apply the same
 * skip-then-overwrite rule to packs that already exist. A failing pack is logged without stopping
 * the others, and a scan failure is logged rather than thrown, so startup continues.
 */
package com.cyrarix.packloader;

import com.cyrarix.packloader.platform.Services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Stream;

public final class ContentPackLoader {

    private static final String CONTENT_PACK_RESOURCE = "assets/packloader/content_packs";
    private static final String POINT_BLANK_FOLDER = "pointblank";

    private ContentPackLoader() {}

    public static void load() {
        // Config must be read before the enabled, skip and overwrite flags are queried; on Fabric
        // this is where the JSON file is loaded.
        Services.PLATFORM.initConfig();

        if (!Services.PLATFORM.isPackLoaderEnabled()) {
            Constants.LOG.info("[PackLoader] PackLoader functionality is disabled.");
            return;
        }

        Path pointBlankDirectory = Services.PLATFORM.getGameDirectory().resolve(POINT_BLANK_FOLDER);

        try {
            Optional<Path> contentPackResource = Services.PLATFORM.findModResource(CONTENT_PACK_RESOURCE);

            // The helper returns empty when the resource is absent or could not be extracted, so
            // either case ends here without touching the game directory.
            if (contentPackResource.isEmpty() || !Files.exists(contentPackResource.get())) {
                Constants.LOG.info("[PackLoader] No bundled content packs were found.");
                return;
            }

            Path contentPackDirectory = contentPackResource.get();
            // Created only once bundled packs are known to exist, so the target folder is not made
            // when there is nothing to install.
            Files.createDirectories(pointBlankDirectory);

            Constants.LOG.info("[PackLoader] Scanning bundled content packs...");

            try (Stream<Path> paths = Files.list(contentPackDirectory)) {
                paths.forEach(path -> {
                    // Exceptions are caught per entry inside the lambda, so one broken pack is
                    // logged and the remaining entries still install.
                    try {
                        // Files count as ZIP packs by name alone (see isZipFile); a file with any
                        // other extension falls through to the ignore branch.
                        if (Files.isRegularFile(path) && isZipFile(path)) {
                            installZipContentPack(path, pointBlankDirectory);
                        } else if (Files.isDirectory(path)) {
                            installFolderContentPack(path, pointBlankDirectory);
                        } else {
                            Constants.LOG.info("[PackLoader] Ignoring unsupported resource: {}", path.getFileName());
                        }
                    } catch (Exception ex) {
                        Constants.LOG.error("[PackLoader] Failed to install content pack: {}", path.getFileName(), ex);
                    }
                });
            }

            Constants.LOG.info("[PackLoader] Content pack installation complete.");
        } catch (Exception e) {
            Constants.LOG.error("[PackLoader] Failed to scan bundled content packs.", e);
        }
    }

    /**
     * An existing target is kept whenever skip is on, whatever overwrite says; with skip off it is
     * replaced only when overwrite is on. With the defaults (skip true, overwrite false) an
     * installed pack is never replaced.
     */
    private static void installZipContentPack(Path sourceZip, Path pointBlankDirectory) throws IOException {
        String fileName = sourceZip.getFileName().toString();
        Path destination = pointBlankDirectory.resolve(fileName);

        if (Files.exists(destination)) {
            if (Services.PLATFORM.shouldSkipExistingPacks()) {
                Constants.LOG.info("[PackLoader] Skipping existing pack: {}", fileName);
                return;
            }

            if (!Services.PLATFORM.shouldOverwriteExistingPack()) {
                Constants.LOG.info("[PackLoader] Existing pack found, but overwrite is disabled: {}", fileName);
                return;
            }

            Constants.LOG.info("[PackLoader] Overwriting existing pack: {}", fileName);
        }

        Files.copy(sourceZip, destination, StandardCopyOption.REPLACE_EXISTING);

        Constants.LOG.info("[PackLoader] Installed ZIP content pack: {}", fileName);
    }

    /**
     * Same skip/overwrite rule as installZipContentPack, applied to a whole directory tree.
     */
    private static void installFolderContentPack(Path sourceFolder, Path pointBlankDirectory) throws IOException {
        String folderName = sourceFolder.getFileName().toString();
        Path destination = pointBlankDirectory.resolve(folderName);

        if (Files.exists(destination)) {
            if (Services.PLATFORM.shouldSkipExistingPacks()) {
                Constants.LOG.info("[PackLoader] Skipping existing folder pack: {}", folderName);
                return;
            }

            if (!Services.PLATFORM.shouldOverwriteExistingPack()) {
                Constants.LOG.info("[PackLoader] Existing folder pack found, but overwrite is disabled: {}", folderName);
                return;
            }

            Constants.LOG.info("[PackLoader] Overwriting existing folder pack: {}", folderName);
            // The old folder is removed before copying so files absent from the bundled pack do
            // not linger in the installed one.
            deleteDirectory(destination);
        }

        Files.createDirectories(destination);
        copyDirectory(sourceFolder, destination);

        Constants.LOG.info("[PackLoader] Installed folder content pack: {}", folderName);
    }

    private static void copyDirectory(Path source, Path destination) throws IOException {
        try (Stream<Path> paths = Files.walk(source)) {
            // The walk yields the source root first and each directory before its contents, so the
            // root maps to destination itself; creating the parent still covers a file reached
            // before its folder.
            for (Path path : paths.toList()) {
                Path relativePath = source.relativize(path);
                // Resolve by string so paths from a different file system (e.g. a jar) can be used
                Path target = destination.resolve(relativePath.toString());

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

    /**
     * A missing directory is a no-op; a failure partway throws and leaves the remaining entries in
     * place.
     */
    private static void deleteDirectory(Path directory) throws IOException {
        if (!Files.exists(directory)) {
            return;
        }

        try (Stream<Path> paths = Files.walk(directory)) {
            List<Path> pathList = paths.toList();

            // Delete in reverse walk order so children go before their parent directories
            for (int i = pathList.size() - 1; i >= 0; i--) {
                Files.deleteIfExists(pathList.get(i));
            }
        }
    }

    /**
     * Case-insensitive check with the root locale, so PACK.ZIP and pack.zip both match; file
     * contents are not inspected.
     */
    private static boolean isZipFile(Path path) {
        String fileName = path.getFileName().toString().toLowerCase(Locale.ROOT);

        return fileName.endsWith(".zip");
    }
}
