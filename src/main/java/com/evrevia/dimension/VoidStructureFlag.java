package com.evrevia.dimension;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists whether the void arena structure has been placed in the world.
 *
 * Stored as {@code void_structure_flag} saved data of the level to prevent
 * double-placing the structure.
 */
public class VoidStructureFlag extends SavedData {

    private boolean placed = false;

    public boolean isPlaced() {
        return placed;
    }

    public void markPlaced() {
        this.placed = true;
        this.m_77762_();
    }

    public static VoidStructureFlag load(CompoundTag tag) {
        VoidStructureFlag data = new VoidStructureFlag();
        data.placed = tag.m_128471_("Placed");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Placed", this.placed);
        return tag;
    }

    public static VoidStructureFlag get(ServerLevel level) {
        return level.m_8895_().m_164861_(
            VoidStructureFlag::load,
            VoidStructureFlag::new,
            "void_structure_flag"
        );
    }
}
