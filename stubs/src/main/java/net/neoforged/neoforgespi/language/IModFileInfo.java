// Stand-in for NeoForge's IModFileInfo: only the member this mod calls.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
}
