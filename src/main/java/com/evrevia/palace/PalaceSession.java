/*
 * Holds the mutable state of one player's palace run: arena centre, floor, started and paused
 * flags, the level, countdown fields, and the UUIDs of mobs still alive. A floor counts as cleared
 * once no mob UUIDs remain.
 */
package com.evrevia.palace;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class PalaceSession {
    public static final int MAX_FLOOR = 101;
    public static final int AUTO_ADVANCE_TICKS = 60; // 3 seconds between floors
    public final UUID playerId;
    public BlockPos arenaCenter;
    public int floor;
    public boolean started;
    public final Set<UUID> aliveMobs = new HashSet<>();
    public int cooldownTicks = -1;
    public int pendingFloor = -1;
    public boolean paused = false;
    public ServerLevel level;

    public PalaceSession(UUID playerId, BlockPos arenaCenter) {
        this.playerId = playerId;
        this.arenaCenter = arenaCenter;
        this.floor = 0;
        this.started = false;
    }

    public boolean isFloorCleared() {
        return aliveMobs.isEmpty();
    }

    public boolean isComplete() {
        // With MAX_FLOOR at 101, floor 100 with no mobs left is not complete, while floor 101 with
        // aliveMobs empty is complete. A session whose started flag is false is never complete.
        return started && floor >= MAX_FLOOR && isFloorCleared();
    }
}
