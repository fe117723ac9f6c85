// Stand-in for FML's ModConfig: only the config type this mod registers.
package net.neoforged.fml.config;

public final class ModConfig {
    private ModConfig() {}

    public enum Type {
        STARTUP
    }
}
