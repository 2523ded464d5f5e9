// Stand-in for Jade's ITooltip (the mod can't be had here): plain, only what the mod calls.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
