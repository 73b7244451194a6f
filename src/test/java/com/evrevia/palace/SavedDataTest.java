/*
 * Checks that palace progress, player settings and the void structure flag survive a save and a
 * reload, and that loading keeps the valid entries when a key is not a UUID. The first test writes
 * through a running server, saves, then starts a second server on the same in-memory disk map and
 * reads every value back from it. The second test builds the NBT by hand and passes it straight to
 * the load methods, with no server involved.
 */
package com.evrevia.palace;

import static org.junit.jupiter.api.Assertions.*;

import com.evrevia.GameTest;
import com.evrevia.dimension.ModDimensions;
import com.evrevia.dimension.VoidStructureFlag;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class SavedDataTest extends GameTest {
    /**
     * Two random players per test: a gets a suspended floor and auto start off, b gets clears and
     * a skip, so each value is checked for the player that set it and for the one that did not.
     */
    private final UUID a = UUID.randomUUID(), b = UUID.randomUUID();

    @Test
    void savedAndLoadedBack() {
        PalaceProgressData progress = PalaceProgressData.get(server.overworld());
        progress.setSuspendedFloor(a, 42);
        progress.incrementClears(b);
        progress.incrementClears(b);
        progress.markSkipped(b);
        PalacePlayerSettings.get(server.overworld()).setAutoStart(a, false);
        VoidStructureFlag.get(voidLevel).markPlaced();
        // Saved data reaches the disk map only through this save; without it the second server
        // would load defaults.
        server.m_195514_(false, false, true);

        // Shares the first server's disk map, so start builds fresh levels whose data is loaded
        // from what was just saved.
        MinecraftServer next = new MinecraftServer(true, getClass().getClassLoader(), server.disk()).start();
        // Stopping only logs players out and clears the current server; the levels and their saved
        // data stay readable afterwards.
        next.stop();
        PalaceProgressData loaded = PalaceProgressData.get(next.overworld());
        assertEquals(42, loaded.peekSuspendedFloor(a));
        // Values never set come back as defaults: no suspended floor, zero clears, no skip, and
        // auto start on.
        assertNull(loaded.peekSuspendedFloor(b));
        assertEquals(2, loaded.getClears(b));
        assertEquals(0, loaded.getClears(a));
        assertTrue(loaded.hasSkipped(b));
        assertFalse(loaded.hasSkipped(a));
        assertFalse(PalacePlayerSettings.get(next.overworld()).isAutoStartEnabled(a));
        assertTrue(PalacePlayerSettings.get(next.overworld()).isAutoStartEnabled(b));
        assertTrue(VoidStructureFlag.get(next.m_129880_(ModDimensions.BLOODY_VOID)).isPlaced());
    }

    @Test
    void badKeySkippedAlone() {
        CompoundTag floors = new CompoundTag(), clears = new CompoundTag(), auto = new CompoundTag();
        ListTag skipped = new ListTag();
        // Every section gets a key that is not a UUID beside a valid one with a different value,
        // so the test fails if the bad entry stops the rest from loading.
        floors.m_128405_("bad", 7);
        floors.m_128405_(a.toString(), 9);
        clears.m_128405_("bad", 7);
        clears.m_128405_(a.toString(), 3);
        skipped.add(StringTag.m_129297_("bad"));
        skipped.add(StringTag.m_129297_(a.toString()));
        auto.m_128379_("bad", false);
        auto.m_128379_(a.toString(), false);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("SuspendedFloors", floors);
        tag.m_128365_("PalaceClears", clears);
        // Only the progress sections go in this tag; the auto-start map goes into its own settings
        // tag below.
        tag.m_128365_("SkippedRuns", skipped);
        PalaceProgressData progress = PalaceProgressData.load(tag);
        assertEquals(9, progress.peekSuspendedFloor(a));
        assertEquals(3, progress.getClears(a));
        assertTrue(progress.hasSkipped(a));
        CompoundTag settings = new CompoundTag();
        settings.m_128365_("AutoStart", auto);
        assertFalse(PalacePlayerSettings.load(settings).isAutoStartEnabled(a));
    }
}
