// Stand-in for FML's ModList (NeoForge's loader can't be had here): the ids of the mods the launch names (-Ds202tweeks.mods).
package net.neoforged.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final String DEFAULT = "s202tweeks,curios,jade,apothic_enchanting,enchantinginfuser,bromax_battle,bromax_melees,"
            + "bmm_extras,enhancedcelestials2core,geckolib,wover,essential,dreamwoods,biomesoplenty";
    private static ModList instance;
    private final Set<String> ids = new LinkedHashSet<>();

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
            for (String id : System.getProperty("s202tweeks.mods", DEFAULT).split(",")) {
                if (!id.isBlank()) instance.ids.add(id.trim());
            }
        }
        return instance;
    }

    public void add(String modId) {
        ids.add(modId);
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
