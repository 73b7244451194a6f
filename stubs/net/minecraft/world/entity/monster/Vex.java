// Stand-in for Minecraft's net.minecraft.world.entity.monster.Vex: flies through blocks while noPhysics is set.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }
}
