// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: the player's 36 slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    /** add: merges into stacks of the same item, then fills empty slots; what did not fit stays in the stack. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int max = stack.getItem().getMaxStackSize();
        for (ItemStack slot : items) {
            if (!slot.m_41619_() && slot.getItem() == stack.getItem() && slot.getCount() < max) {
                int moved = Math.min(max - slot.getCount(), stack.getCount());
                slot.setCount(slot.getCount() + moved);
                stack.setCount(stack.getCount() - moved);
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                int moved = Math.min(max, stack.getCount());
                items.set(i, new ItemStack(stack.getItem(), moved));
                stack.setCount(stack.getCount() - moved);
                if (stack.m_41619_()) return true;
            }
        }
        // Answers false when part of the stack went in but some is left, whereas Minecraft's add
        // answers true once any of it was stored.
        return false;
    }

    public int count(net.minecraft.world.item.Item item) {
        return items.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }
}
