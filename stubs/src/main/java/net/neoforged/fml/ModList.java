// Stand-in for FML's ModList: the mods found in <gameDir>/mods, each by its neoforge.mods.toml.
package net.neoforged.fml;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModFileInfo;

import org.tomlj.Toml;
import org.tomlj.TomlArray;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, IModFileInfo> modFiles = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** The start's part: sets the game folder and makes a container for each mod of the jars in its mods/. */
    public static List<ModContainer> load(Path gameDir) throws IOException {
        FMLPaths.GAMEDIR.set(gameDir);
        INSTANCE.modFiles.clear();
        List<ModContainer> containers = new ArrayList<>();
        Path modsDir = FMLPaths.GAMEDIR.get().resolve("mods");

        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> jars = Files.list(modsDir)) {
                for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                    try (FileSystem fs = FileSystems.newFileSystem(jar)) {
                        Path metadataFile = fs.getPath("META-INF/neoforge.mods.toml");
                        TomlArray mods = Files.exists(metadataFile) ? Toml.parse(metadataFile).getArray("mods") : null;

                        for (int i = 0; mods != null && i < mods.size(); i++) {
                            String modId = mods.getTable(i).getString("modId");
                            // A mod id seen twice replaces the earlier jar in this map yet still
                            // yields two containers, whereas FML stops loading on duplicate mod
                            // ids.
                            INSTANCE.modFiles.put(modId, () -> () -> jar);
                            containers.add(new ModContainer(modId));
                        }
                    }
                }
            }
        }

        return containers;
    }

    public IModFileInfo getModFileById(String modId) {
        return modFiles.get(modId);
    }
}
