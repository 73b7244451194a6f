/*
 * Checks the conquest reward. Beginning a run from a suspended floor of 101 counts as conquering
 * the palace. Each conquest raises the saved clear count and adds 50 to the player's m_21233_
 * value through a single attribute modifier. It also grants 20 and 5 of two block items, which
 * drop in the void when the inventory is full. The bonus must be reapplied at a new login and on
 * respawn, and a run marked as skipped gives no reward.
 */
package com.evrevia.palace;

import static org.junit.jupiter.api.Assertions.*;

import com.evrevia.GameTest;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ConquestTest extends GameTest {
    private PalaceProgressData progress() {
        return PalaceProgressData.get(server.overworld());
    }

    private int dropped(Item item) {
        return voidLevel.droppedItems.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void conquestGrantsHealthAndItems() {
        UUID id = player.m_20148_();
        // Floor 101 is the last floor, so beginning from it finishes the palace right away and the
        // assertions can follow begin directly.
        progress().setSuspendedFloor(id, 101);
        begin();
        assertEquals(1, progress().getClears(id));
        // 70 = 20 + 50 for one conquest, and the counts 20 and 5 match the amounts the reward
        // message announces.
        assertEquals(70, player.m_21233_());
        assertEquals(20, player.m_150109_().count(Items.f_41959_));
        assertEquals(5, player.m_150109_().count(Items.f_42791_));
        assertTrue(player.received("THE BLOODY PALACE HAS BEEN CONQUERED!"));
        assertTrue(player.received("Your max health has permanently increased by 50! §r(Total conquests: 1, +50 HP)"));
        assertTrue(player.received("You receive 20 Blocks of Diamond and 5 Blocks of Netherite!"));

        // Filling every slot with bows leaves no room, so the second reward must land in the void
        // as dropped items.
        player.m_150109_().items.replaceAll(s -> new ItemStack(Items.BOW));
        progress().setSuspendedFloor(id, 101);
        player.rightClickBlock(VOID_BLOCK);
        screen().click("Begin");
        assertEquals(2, progress().getClears(id));
        // 120 = 20 + 2 × 50, yet there is still only one modifier, so the bonus is replaced by the
        // new total rather than added as another modifier.
        assertEquals(120, player.m_21233_());
        assertEquals(1, player.m_21051_(Attributes.f_22276_).getModifiers().size());
        assertEquals(20, dropped(Items.f_41959_));
        assertEquals(5, dropped(Items.f_42791_));
    }

    @Test
    void bonusReappliedAtLoginAndRespawn() {
        progress().incrementClears(player.m_20148_());
        progress().incrementClears(player.m_20148_());
        server.m_195514_(false, false, true);
        server.stop();
        // A fresh server over the same disk must read back the two clears and give 120 both at
        // login and after respawn.
        server = new MinecraftServer(true, getClass().getClassLoader(), server.disk()).start();
        ServerPlayer again = server.login(player.m_36316_().getName());
        assertEquals(120, again.m_21233_());
        assertEquals(120, server.respawn(again).m_21233_());
    }

    @Test
    void skipMarkWithholdsRewardThroughSuspendUntilFreshBegin() {
        UUID id = player.m_20148_();
        progress().markSkipped(id);
        begin();
        // Beginning a fresh run clears an earlier skip mark.
        assertFalse(progress().hasSkipped(id));

        player.rightClickBlock(VOID_BLOCK);
        // backspace removes the prefilled 1 before 100 is typed, and skipping to floor 100 marks
        // the run as skipped again.
        skipBox().backspace();
        "100".chars().forEach(c -> skipBox().charTyped((char) c));
        screen().click("Skip to Floor");
        clearFloor();
        player.rightClickBlock(VOID_BLOCK);
        screen().click("Suspend");
        // Suspending and resuming keep the skip mark, so finishing this run adds no clear and no
        // items, and the value stays at 20.
        openStartTab();
        screen().click("Begin");
        assertTrue(player.received("No conquest reward this time"));
        assertEquals(0, progress().getClears(id));
        assertEquals(0, player.m_150109_().count(Items.f_41959_));
        assertEquals(20, player.m_21233_());
    }
}
