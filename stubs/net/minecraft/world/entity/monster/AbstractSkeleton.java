// Stand-in for Minecraft's net.minecraft.world.entity.monster.AbstractSkeleton (skeleton, stray, wither
// skeleton here): spawn finalisation hands it a bow.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class AbstractSkeleton extends Monster {
    public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        // All three kinds get a bow, wither skeletons too, though Minecraft gives those a stone
        // sword; nothing is enchanted.
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        return super.m_6518_(level, difficulty, reason, groupData, tag);
    }
}
