// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingDropsEvent: cancelling it keeps the drops back.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class LivingDropsEvent extends Event {
    private final LivingEntity entity;

    /**
     * The drops argument is ignored here; Forge's event keeps it for getDrops.
     */
    public LivingDropsEvent(LivingEntity entity, Collection<ItemStack> drops) {
        this.entity = entity;
    }

    public LivingEntity getEntity() { return entity; }
}
