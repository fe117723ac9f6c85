/*
 * Declares the three NeoForge config options with their defaults, which match the Fabric field
 * defaults, and builds them into SPEC.
 */
package com.cyrarix.packloader;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class NeoForgeConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_PACKLOADER =
            BUILDER.comment("Enable or disable the entire PackLoader functionality.")
                    .define("enable_packloader", true);

    public static final ModConfigSpec.BooleanValue OVERWRITE_EXISTING_PACK =
            BUILDER.comment("If true, existing Point Blank content packs will be overwritten.")
                    .define("overwrite_existing_pack", false);

    public static final ModConfigSpec.BooleanValue SKIP_EXISTING_PACKS =
            BUILDER.comment("If true, content packs that already exist in the Point Blank folder will be skipped entirely.")
                    .define("skip_existing_packs", true);

    /**
     * Must stay after every define call in static initialisation order, since options added to
     * BUILDER after build would not be part of this spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private NeoForgeConfig() {
    }
}
