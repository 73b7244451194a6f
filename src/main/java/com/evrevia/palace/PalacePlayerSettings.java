/*
 * Stores one auto-start flag per player, keyed by UUID, and reads it back with a default of true.
 * On save, each entry is written as a boolean under its UUID string inside an "AutoStart"
 * compound. On load, that compound is read back into the map. get fetches the instance from the
 * level's data storage under the name "bloody_palace_settings", using load for stored data and the
 * no-argument constructor for a fresh, empty map. A player with no entry reads the same as one
 * stored as true.
 */
package com.evrevia.palace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-player preferences that persist across sessions. Currently just the
 * auto-start toggle.
 *
 * Players with no stored preference count as auto-start enabled.
 */
public class PalacePlayerSettings extends SavedData {

    private final Map<UUID, Boolean> autoStart = new HashMap<>();

    public boolean isAutoStartEnabled(UUID playerId) {
        // Default true when nothing has been stored for this player.
        return autoStart.getOrDefault(playerId, true);
    }

    public void setAutoStart(UUID playerId, boolean enabled) {
        autoStart.put(playerId, enabled);
        m_77762_();
    }

    // --- SavedData plumbing -----------------------------------------------

    public static PalacePlayerSettings load(CompoundTag tag) {
        PalacePlayerSettings data = new PalacePlayerSettings();
        CompoundTag players = tag.m_128469_("AutoStart");
        for (String key : players.m_128431_()) {
            try {
                // A key that is not a valid UUID string makes UUID.fromString throw
                // IllegalArgumentException. That entry is dropped and the loop carries on with the
                // remaining keys, so one bad key never aborts the whole load.
                data.autoStart.put(UUID.fromString(key), players.m_128471_(key));
            } catch (IllegalArgumentException ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag players = new CompoundTag();
        for (Map.Entry<UUID, Boolean> entry : autoStart.entrySet()) {
            players.m_128379_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_("AutoStart", players);
        return tag;
    }

    public static PalacePlayerSettings get(ServerLevel overworld) {
        return overworld.m_8895_().m_164861_(
                PalacePlayerSettings::load, PalacePlayerSettings::new,
                "bloody_palace_settings");
    }
}
