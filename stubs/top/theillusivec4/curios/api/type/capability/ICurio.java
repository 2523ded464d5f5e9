// Stand-in for Curios' ICurio (the mod can't be had here): plain, only what the mod calls.
package top.theillusivec4.curios.api.type.capability;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurio {
    boolean canEquip(SlotContext ctx);
}
