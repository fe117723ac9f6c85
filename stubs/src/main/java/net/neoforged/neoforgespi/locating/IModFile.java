// Stand-in for NeoForge's IModFile: only the member this mod calls.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path getFilePath();
}
