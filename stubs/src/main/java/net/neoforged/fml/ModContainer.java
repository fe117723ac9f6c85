// Stand-in for FML's ModContainer: one mod's registered configs and extension points.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Keeps one mod's configs and extension points in memory; unlike FML's abstract ModContainer, this
 * class is concrete and is built straight from a mod id.
 */
public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new LinkedHashMap<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    /** STARTUP, the only type here, is loaded at once from {@code <gameDir>/config/<modid>-startup.toml}. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        String fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";

        try {
            spec.load(FMLPaths.GAMEDIR.get().resolve("config").resolve(fileName));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        configs.put(type, spec);
    }

    public Map<ModConfig.Type, ModConfigSpec> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
