// Stand-in for Fabric Loader's FabricLoader: the game folder and the mods found in its mods/ folder.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
    }

    /** The start's part: reads the fabric.mod.json of each jar in {@code <gameDir>/mods}. */
    public static FabricLoader load(Path gameDir) throws IOException {
        FabricLoader loader = new FabricLoader(gameDir);
        Path modsDir = loader.gameDir.resolve("mods");

        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> jars = Files.list(modsDir)) {
                for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                    // A mod's jar stays open while the game runs, so the paths it hands out stay usable.
                    FileSystem fs = FileSystems.newFileSystem(jar);
                    Path metadataFile = fs.getPath("fabric.mod.json");

                    if (Files.exists(metadataFile)) {
                        JsonObject metadata = JsonParser.parseString(Files.readString(metadataFile)).getAsJsonObject();
                        loader.mods.put(metadata.get("id").getAsString(), new ModContainer(jar, fs.getPath("/"), metadata));
                    } else {
                        fs.close();
                    }
                }
            }
        }

        instance = loader;
        return loader;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Map<String, ModContainer> getMods() {
        return mods;
    }
}
