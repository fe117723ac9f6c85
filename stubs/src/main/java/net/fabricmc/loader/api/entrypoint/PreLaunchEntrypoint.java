// Stand-in for Fabric Loader's PreLaunchEntrypoint: only the member this mod calls.
package net.fabricmc.loader.api.entrypoint;

public interface PreLaunchEntrypoint {
    void onPreLaunch();
}
