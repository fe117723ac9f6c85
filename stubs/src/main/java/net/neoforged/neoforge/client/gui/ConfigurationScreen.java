// Stand-in for NeoForge's ConfigurationScreen: draws nothing and shows the container's registered
// configs, each entry with its comment, key and current value, as text.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        this.container = container;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(container.getModId() + " configuration\n");
        container.getConfigs().forEach((type, spec) -> text.append('[').append(type).append("]\n").append(spec));
        return text.toString();
    }
}
