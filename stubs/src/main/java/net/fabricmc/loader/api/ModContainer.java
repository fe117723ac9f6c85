// Stand-in for Fabric Loader's ModContainer: one mod's jar and its fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public final class ModContainer {
    private final Path origin;
    private final Path root;
    private final JsonObject metadata;

    ModContainer(Path origin, Path root, JsonObject metadata) {
        this.origin = origin;
        this.root = root;
        this.metadata = metadata;
    }

    /** The file or folder at that path inside the mod's jar; empty when it isn't there. */
    public Optional<Path> findPath(String path) {
        Path found = root.resolve(path);
        return Files.exists(found) ? Optional.of(found) : Optional.empty();
    }

    /** The mod's jar, which the start puts on the mods' class path. */
    public Path getOrigin() {
        return origin;
    }

    /** The parsed fabric.mod.json, read by the start for the entrypoints. */
    public JsonObject getMetadata() {
        return metadata;
    }
}
