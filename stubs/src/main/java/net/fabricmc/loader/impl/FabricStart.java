// Stand-in for Fabric Loader's launcher (the host's part): finds the mods in <gameDir>/mods and calls
// each one's preLaunch entrypoints. Usage: FabricStart [--gameDir DIR]
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

public final class FabricStart {
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "");
        FabricLoader loader = FabricLoader.load(gameDir);

        List<URL> jars = new ArrayList<>();
        for (ModContainer mod : loader.getMods().values()) {
            jars.add(mod.getOrigin().toUri().toURL());
        }
        ClassLoader classLoader = new URLClassLoader(jars.toArray(URL[]::new), FabricStart.class.getClassLoader());

        for (ModContainer mod : loader.getMods().values()) {
            JsonObject entrypoints = mod.getMetadata().getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("preLaunch")) continue;

            for (JsonElement name : entrypoints.getAsJsonArray("preLaunch")) {
                // Each entry is read only as a class name string; Fabric Loader also accepts
                // objects with an adapter and value, which fail here.
                Class<?> type = Class.forName(name.getAsString(), true, classLoader);
                ((PreLaunchEntrypoint) type.getDeclaredConstructor().newInstance()).onPreLaunch();
            }
        }
    }
}
