// Stand-in for Minecraft's net.minecraft.world.entity.Entity: id, position, level, Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Only flags the entity and takes it out of its ServerLevel; Minecraft's discard removes it with
 * reason DISCARDED, which nothing here records.
 */
public class Entity {
    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    protected UUID uuid = UUID.randomUUID();
    protected Level level;
    protected double x, y, z;
    protected float yRot, xRot;
    private boolean removed;
    /** noPhysics */
    public boolean f_19794_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** level */
    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** getServer */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    public CompoundTag getPersistentData() { return persistentData; }

    /** discard: the entity is gone from its level. */
    public void m_146870_() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) serverLevel.removeEntity(this);
    }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** getX */
    public double m_20185_() { return x; }

    public double getY() { return y; }

    /** getZ */
    public double m_20189_() { return z; }

    /** blockPosition */
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6021_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getYRot */
    public float m_146908_() { return yRot; }

    /** getXRot */
    public float m_146909_() { return xRot; }
}
