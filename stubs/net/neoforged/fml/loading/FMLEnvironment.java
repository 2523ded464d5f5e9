// Stand-in for FML's FMLEnvironment (NeoForge's loader can't be had here): the stand-in host always runs as a client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}
