/*
 * Builds the mod jar that the tests install from, and removes folders between runs. write copies
 * the named metadata file from the test class path in as the first entry. It then stores each map
 * entry's text as a file under content_packs, so a key with slashes becomes a folder pack. delete
 * empties a tree from the bottom up.
 */
package com.cyrarix.packloader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes {@code <game>/mods/packloader.jar} the way a modpack author builds it: the mod's metadata
 * file and the given packs under assets/packloader/content_packs.
 */
final class ModJar {
    /**
     * The default packs: a zip, a folder whose only file sits three levels down, and a plain text
     * file that the tests expect to be left out.
     */
    static final Map<String, String> PACKS = Map.of(
            "Rifles.zip", "bundled zip",
            "Pistols/guns/sub/pistol.json", "{}",
            "readme.txt", "not a pack");

    private ModJar() {}

    static void write(Path game, String metadata, Map<String, String> packs) throws IOException {
        // A second write replaces the jar, because newOutputStream truncates by default;
        // PackloaderTest relies on this to drop a pack between starts.
        Path jar = game.resolve("mods/packloader.jar");
        Files.createDirectories(jar.getParent());

        // The metadata resource must exist, since getResourceAsStream returns null for a missing
        // name and the transferTo below would then fail.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(jar));
             InputStream metadataFile = ModJar.class.getResourceAsStream("/" + metadata)) {
            zip.putNextEntry(new ZipEntry(metadata));
            metadataFile.transferTo(zip);

            for (Map.Entry<String, String> pack : packs.entrySet()) {
                zip.putNextEntry(new ZipEntry("assets/packloader/content_packs/" + pack.getKey()));
                zip.write(pack.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void delete(Path path) throws IOException {
        // A missing path does nothing, so tests can clear folders that were never created;
        // Files.walk would throw on them.
        if (!Files.exists(path)) return;

        try (Stream<Path> paths = Files.walk(path)) {
            // Reverse order puts every child ahead of its parent, so each folder is already empty
            // when it is deleted.
            for (Path each : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(each);
            }
        }
    }
}
