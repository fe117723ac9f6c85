// Stand-in for FML's launcher (the host's part): finds the mods in <gameDir>/mods and constructs
// their @Mod classes for the side; as a client it then prints each mod's config screen.
// Usage: NeoForgeStart [--client] [--gameDir DIR]
package net.neoforged.fml.loading;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class NeoForgeStart {
    public static void main(String[] args) throws Exception {
        List<String> arguments = List.of(args);
        Dist dist = arguments.contains("--client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        int gameDir = arguments.indexOf("--gameDir");
        List<ModContainer> mods = ModList.load(Path.of(gameDir >= 0 ? args[gameDir + 1] : ""));

        List<URL> jars = new ArrayList<>();
        for (ModContainer mod : mods) {
            jars.add(jarOf(mod).toUri().toURL());
        }
        ClassLoader classLoader = new URLClassLoader(jars.toArray(URL[]::new), NeoForgeStart.class.getClassLoader());

        for (ModContainer mod : mods) {
            // Only IEventBus and ModContainer are supplied, and any other constructor parameter is
            // passed null, whereas FML also injects Dist and rejects types it does not know.
            Map<Class<?>, Object> parameters = Map.of(IEventBus.class, BusBuilder.builder().build(), ModContainer.class, mod);

            try (JarFile jar = new JarFile(jarOf(mod).toFile())) {
                for (String name : jar.stream().map(JarEntry::getName).filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class")).toList()) {
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, classLoader);
                    Mod annotation = type.getAnnotation(Mod.class);
                    if (annotation == null || !annotation.value().equals(mod.getModId()) || !List.of(annotation.dist()).contains(dist)) continue;

                    // The first public constructor is used, where FML requires exactly one.
                    Constructor<?> constructor = type.getConstructors()[0];
                    constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(parameters::get).toArray());
                }
            }
        }

        if (dist == Dist.CLIENT) {
            // What the mod list's Config button does.
            for (ModContainer mod : mods) {
                mod.getCustomExtension(IConfigScreenFactory.class).ifPresent(factory -> System.out.println(factory.createScreen(mod, null)));
            }
        }
    }

    private static Path jarOf(ModContainer mod) {
        return ModList.get().getModFileById(mod.getModId()).getFile().getFilePath();
    }
}
