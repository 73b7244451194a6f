// Stand-in for Minecraft's net.minecraft.world.entity.monster.Zombie (also husk and drowned here).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        m_21051_(Attributes.f_22281_).m_22100_(3.0);
        m_21051_(Attributes.f_22277_).m_22100_(35.0);
    }
}
