// Stand-in for Minecraft's net.minecraft.world.entity.Mob: target, navigation, persistence, spawn finalisation.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) { this.target = target; }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }

    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }

    /** setPersistenceRequired */
    public void m_21530_() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    /** finalizeSpawn: the mob's default equipment. */
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        // Only hands back groupData here, whereas Minecraft's Mob also adds a random follow-range
        // bonus and rolls left-handedness.
        return groupData;
    }
}
