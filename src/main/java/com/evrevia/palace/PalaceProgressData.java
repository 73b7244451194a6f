package com.evrevia.palace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persisted per-player palace progress. Three independent uses:
 *
 * 1. Suspended floor — a remembered floor that can be taken or peeked later.
 * 2. Palace clears — total number of full-palace completions per player.
 * 3. Skipped runs — one-shot per-player flag, set until explicitly cleared.
 *
 * All three streams coexist in one SavedData so they share a single file.
 */
public class PalaceProgressData extends SavedData {

    /**
     * Players get an entry only once a value is set. getClears reads a missing player as 0, and
     * peek and take return null.
     */
    private final Map<UUID, Integer> suspendedFloors = new HashMap<>();
    private final Map<UUID, Integer> palaceClears = new HashMap<>();
    private final Set<UUID> skippedRuns = new HashSet<>();

    // --- Palace clears ----------------------------------------------------

    /** Increment clears and return the new total. */
    public int incrementClears(UUID playerId) {
        // merge puts 1 for a player with no entry, otherwise it adds 1. For example, a stored 4
        // becomes 5, and 5 is returned.
        int total = palaceClears.merge(playerId, 1, Integer::sum);
        m_77762_();
        return total;
    }

    public int getClears(UUID playerId) {
        return palaceClears.getOrDefault(playerId, 0);
    }

    // --- Suspended floor --------------------------------------------------

    public void setSuspendedFloor(UUID playerId, int floor) {
        // Replaces any earlier suspended floor, so each player keeps at most one.
        suspendedFloors.put(playerId, floor);
        m_77762_();
    }

    /** Remove and return the player's suspended floor, or null if none. */
    public Integer takeSuspendedFloor(UUID playerId) {
        // remove reads and clears in one step, so a second take returns null and no change is
        // recorded.
        Integer floor = suspendedFloors.remove(playerId);
        if (floor != null) m_77762_();
        return floor;
    }

    /** Non-destructive variant — check state without consuming it. */
    public Integer peekSuspendedFloor(UUID playerId) {
        return suspendedFloors.get(playerId);
    }

    // --- Skipped-run flag -------------------------------------------------

    /**
     * Sets the one-shot skip flag for the player; it stays set until
     * clearSkipped is called.
     */
    public void markSkipped(UUID playerId) {
        // add returns false when the flag is already set, so marking twice records no second
        // change.
        if (skippedRuns.add(playerId)) m_77762_();
    }

    public boolean hasSkipped(UUID playerId) {
        return skippedRuns.contains(playerId);
    }

    public void clearSkipped(UUID playerId) {
        // Clearing a flag that was never set returns false and records nothing.
        if (skippedRuns.remove(playerId)) m_77762_();
    }

    // --- SavedData plumbing -----------------------------------------------

    public static PalaceProgressData load(CompoundTag tag) {
        PalaceProgressData data = new PalaceProgressData();

        CompoundTag floors = tag.m_128469_("SuspendedFloors");
        for (String key : floors.m_128431_()) {
            try {
                // Each malformed UUID key is dropped on its own, and the other entries still load.
                data.suspendedFloors.put(UUID.fromString(key), floors.m_128451_(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundTag clears = tag.m_128469_("PalaceClears");
        for (String key : clears.m_128431_()) {
            try {
                data.palaceClears.put(UUID.fromString(key), clears.m_128451_(key));
            } catch (IllegalArgumentException ignored) {}
        }

        // 8 = string tag type
        ListTag skipped = tag.m_128437_("SkippedRuns", 8);
        // Only string elements are read (type 8). An element that does not parse as a UUID is
        // skipped.
        for (int i = 0; i < skipped.size(); i++) {
            try {
                data.skippedRuns.add(UUID.fromString(skipped.m_128778_(i)));
            } catch (IllegalArgumentException ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag floors = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : suspendedFloors.entrySet()) {
            floors.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("SuspendedFloors", floors);

        CompoundTag clears = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : palaceClears.entrySet()) {
            clears.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("PalaceClears", clears);

        // A set has no values, so it is saved as a list of UUID strings rather than a compound.
        ListTag skipped = new ListTag();
        for (UUID playerId : skippedRuns) {
            skipped.add(StringTag.m_129297_(playerId.toString()));
        }
        tag.m_128365_("SkippedRuns", skipped);
        return tag;
    }

    /**
     * Loads from the given level's data storage; callers pass the Overworld.
     */
    public static PalaceProgressData get(ServerLevel overworld) {
        return overworld.m_8895_().m_164861_(
                PalaceProgressData::load, PalaceProgressData::new,
                "bloody_palace_progress");
    }
}
