// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: attributes, health, equipment, and a
// host-side death that posts LivingDeathEvent, then LivingDropsEvent, and removes the entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    protected final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Attribute attribute : List.of(Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22281_)) {
            attributes.put(attribute, new AttributeInstance(attribute.defaultValue()));
        }
        health = m_21233_();
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getMaxHealth: follows MAX_HEALTH with its modifiers. */
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).getValue(); }

    public float getHealth() { return health; }

    /** setHealth */
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** Host side: the entity dies. Its equipment with a drop chance drops unless the drops event is cancelled. */
    public void die() {
        health = 0;
        // The post result is ignored, so the death goes on even when LivingDeathEvent is
        // cancelled, whereas in Forge a cancelled one stops the death.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        List<ItemStack> drops = new ArrayList<>();
        equipment.forEach((slot, stack) -> {
            // Any chance above zero drops the stack every time, so even the 0.085 default always
            // drops; Minecraft rolls against the chance instead.
            if (!stack.m_41619_() && dropChances.getOrDefault(slot, 0.085F) > 0) drops.add(stack);
        });
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, drops)) && level instanceof ServerLevel serverLevel) {
            serverLevel.droppedItems.addAll(drops);
        }
        removeAfterDeath();
    }

    protected void removeAfterDeath() {
        m_146870_();
    }
}
