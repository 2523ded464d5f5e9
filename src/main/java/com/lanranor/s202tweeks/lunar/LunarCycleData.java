package com.lanranor.s202tweeks.lunar;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists this pack's own moon cycle state, kept separate from Enhanced Celestials' data. It never
 * touches EC2's forecast data.
 */
public final class LunarCycleData extends SavedData {

    /**
     * This id names the saved data; changing it starts worlds afresh unless the old id is migrated
     * the way LEGACY_ID is.
     */
    public static final String ID = "s202tweeks_lunar_cycle";

    /** Earlier id this data was stored under. */
    public static final String LEGACY_ID = "custom202moons_lunar_cycle";

    public static final Factory<LunarCycleData> FACTORY =
            new Factory<>(LunarCycleData::new, LunarCycleData::load, null); // not level data: no data fixers

    private int cyclePosition = 0;
    private long nextEventDay = 0;
    private boolean initialized = false;

    /**
     * Missing keys read as 0 or false, so a tag without them loads as uninitialized.
     */
    private static LunarCycleData load(CompoundTag tag, HolderLookup.Provider registries) {
        LunarCycleData data = new LunarCycleData();
        // Not range-checked; the scheduler wraps it into CYCLE's range.
        data.cyclePosition = tag.getInt("cycle_position");
        data.nextEventDay = tag.getLong("next_event_day");
        data.initialized = tag.getBoolean("initialized");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("cycle_position", this.cyclePosition);
        tag.putLong("next_event_day", this.nextEventDay);
        tag.putBoolean("initialized", this.initialized);
        return tag;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public int getCyclePosition() {
        return this.cyclePosition;
    }

    public long getNextEventDay() {
        return this.nextEventDay;
    }

    /** Fresh start: the cycle begins at the first moon, due at nextEventDay. */
    public void init(long nextEventDay) {
        this.cyclePosition = 0;
        this.nextEventDay = nextEventDay;
        this.initialized = true;
        // Without setDirty the change is not written when the level saves.
        this.setDirty();
    }

    /** Carry the cycle state (position, next due day and initialized flag) over from another data instance. */
    public void migrateFrom(LunarCycleData old) {
        this.cyclePosition = old.cyclePosition;
        this.nextEventDay = old.nextEventDay;
        this.initialized = old.initialized;
        // The copy is written under ID on the next save; the legacy data itself is left as it is.
        this.setDirty();
    }

    /** Advance to the next entry of the cycle; nextEventDay is where the following moon falls. */
    public void advance(int newCyclePosition, long newNextEventDay) {
        this.cyclePosition = newCyclePosition;
        this.nextEventDay = newNextEventDay;
        this.setDirty();
    }
}
