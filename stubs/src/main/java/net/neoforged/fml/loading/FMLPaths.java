// Stand-in for FML's FMLPaths: the game folder, which the start sets.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of("").toAbsolutePath();

    public Path get() {
        return path;
    }

    public void set(Path path) {
        this.path = path.toAbsolutePath().normalize();
    }
}
