// Stand-in for Minecraft's Screen: an empty base; nothing is drawn here.
package net.minecraft.client.gui.screens;

public class Screen {
}
