// Stand-in for Enchanting Infuser's InfuserType (the mod can't be had here): plain, only what the mod calls.
package fuzs.enchantinginfuser.world.level.block;

public enum InfuserType {
    NORMAL(15, true), ADVANCED(30, false);

    public final int powerLimit;
    public final boolean primaryOnly;

    InfuserType(int powerLimit, boolean primaryOnly) {
        this.powerLimit = powerLimit;
        this.primaryOnly = primaryOnly;
    }
}
