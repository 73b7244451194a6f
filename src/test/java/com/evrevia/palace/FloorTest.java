/*
 * Checks the floor cycle. The start tab must show either a fresh or a suspended run. Floor 1 must
 * spawn its mobs with the expected stats and gear, and the next floor must start exactly 61 ticks
 * after a clear. Further cases cover auto start turned off, the active-floor tab, and skipping to
 * a floor typed into the box or sent as a packet, clamped to 1 to 101. Most checks read the live
 * session, the saved progress and the per-player settings kept in the overworld.
 */
package com.evrevia.palace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrevia.GameTest;
import com.evrevia.client.ActiveFloorTabScreen;
import com.evrevia.client.PalaceStartScreen;
import com.evrevia.network.NetworkHandler;
import com.evrevia.network.PalaceSkipToFloorPacket;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class FloorTest extends GameTest {
    private boolean said(String text) {
        // Each § and the character after it are removed before matching, because messages carry
        // formatting codes.
        return player.messages.stream().anyMatch(m -> m.getString().replaceAll("§.", "").contains(text));
    }

    private UUID id() {
        return player.m_20148_();
    }

    @Test
    void startTabShowsFreshOrSuspendedRun() {
        openStartTab();
        assertInstanceOf(PalaceStartScreen.class, screen());
        assertTrue(screenText().contains("Descend into the Bloody Palace?"));
        assertEquals("1", skipBox().m_94155_());
        assertEquals("Auto Start Next Floor: ON", screen().widget("Auto Start Next Floor").getMessage().getString());

        // Saving floor 7 and turning auto start off before the next right-click turns the same tab
        // into a resume prompt, prefilled with 7 and reading OFF.
        PalaceProgressData.get(server.overworld()).setSuspendedFloor(id(), 7);
        PalacePlayerSettings.get(server.overworld()).setAutoStart(id(), false);
        player.rightClickBlock(VOID_BLOCK);
        assertTrue(screenText().contains("Resume your descent at floor 7 / 101?"));
        assertEquals("7", skipBox().m_94155_());
        assertEquals("Auto Start Next Floor: OFF", screen().widget("Auto Start Next Floor").getMessage().getString());
    }

    @Test
    void beginSpawnsFloorOne() {
        begin();
        assertNull(screen());
        assertTrue(said("Floor 1/101 - 5 enemies"));
        // The expected value is the same attribute's base on a freshly created zombie plus 0.1, so
        // the check follows the game's own default.
        double damage = EntityType.f_20501_.m_20615_(voidLevel).m_21051_(Attributes.f_22281_).m_22115_() + 0.1;
        assertEquals(5, palaceMobs().size());
        for (Mob mob : palaceMobs()) {
            assertInstanceOf(Zombie.class, mob);
            // Each mob must stand 11.3 to 27.8 blocks from the block centre, measured
            // horizontally.
            assertTrue(distanceFromBlock(mob) >= 11.3 && distanceFromBlock(mob) <= 27.8, "" + distanceFromBlock(mob));
            assertEquals(300, mob.m_21233_());
            assertEquals(300, mob.getHealth());
            assertEquals(damage, mob.m_21051_(Attributes.f_22281_).m_22115_(), 1e-9);
            assertEquals(500, mob.m_21051_(Attributes.f_22277_).getValue());
            // The BloodyPalaceMob flag and required persistence are checked on every mob, as is a
            // head item with drop chance 0 and the owner as target.
            assertTrue(mob.getPersistentData().m_128471_("BloodyPalaceMob"));
            assertTrue(mob.isPersistenceRequired());
            assertEquals(Items.f_42407_, mob.m_6844_(EquipmentSlot.HEAD).getItem());
            assertEquals(0, mob.getDropChance(EquipmentSlot.HEAD));
            assertEquals(player, mob.m_5448_());
        }
    }

    @Test
    void resumedFloorOfAbsentModSpawnsNothingAndCoolsDown() {
        PalaceProgressData.get(server.overworld()).setSuspendedFloor(id(), 20);
        begin();
        // Nothing spawns for floor 20, so it counts as cleared at once: the suspended floor is
        // used up, the cooldown holds 60 ticks and floor 21 is pending.
        assertTrue(said("Resuming the Bloody Palace at floor 20..."));
        assertNull(PalaceProgressData.get(server.overworld()).peekSuspendedFloor(id()));
        assertTrue(palaceMobs().isEmpty());
        assertTrue(voidLevel.entities().stream().noneMatch(e -> e instanceof Mob));
        assertEquals(60, session().cooldownTicks);
        assertEquals(21, session().pendingFloor);
        assertTrue(said("Floor 20 cleared! Next floor in 3 seconds..."));
    }

    @Test
    void clearedFloorStartsNextAfterExactly61Ticks() {
        begin();
        clearFloor();
        assertTrue(said("Floor 1 cleared! Next floor in 3 seconds..."));
        // 60 ticks are not enough, and the 61st starts floor 2 with 7 mobs: 2 skeletons holding
        // bows and 5 zombies.
        server.tick(60);
        assertTrue(palaceMobs().isEmpty());
        assertFalse(said("Floor 2/101"));
        server.tick();
        assertTrue(said("Floor 2/101 - 7 enemies"));
        List<Mob> mobs = palaceMobs();
        List<Mob> skeletons = mobs.stream().filter(m -> m instanceof AbstractSkeleton).toList();
        assertEquals(2, skeletons.size());
        skeletons.forEach(s -> assertEquals(Items.BOW, s.m_6844_(EquipmentSlot.MAINHAND).getItem()));
        assertEquals(5, mobs.stream().filter(m -> m instanceof Zombie).count());
    }

    @Test
    void autoStartOffWaitsAfterClear() {
        PalacePlayerSettings.get(server.overworld()).setAutoStart(id(), false);
        begin();
        clearFloor();
        assertTrue(said("Floor 1 cleared!"));
        // With auto start off, no "Next floor" notice is sent, and 200 ticks later nothing has
        // spawned while the cooldown still holds its starting 60.
        assertFalse(said("Next floor"));
        server.tick(200);
        assertTrue(palaceMobs().isEmpty());
        assertEquals(60, session().cooldownTicks);
    }

    @Test
    void autoStartOffHoldsWhenOwnerIsOfflineAtClear() {
        PalacePlayerSettings.get(server.overworld()).setAutoStart(id(), false);
        begin();
        // The friend enters the void, so the run survives the owner's logout; with auto start off
        // and the owner away at the clear, the session must be left paused.
        server.login("FloorTest.friend").rightClickBlock(OVERWORLD_BLOCK);
        server.logout(player);
        clearFloor();
        assertTrue(session().paused);
    }

    @Test
    void activeFloorTabShowsFloorAndEnemies() {
        begin();
        // Killing one of the five floor mobs leaves 4 in the enemy count.
        palaceMobs().get(0).die();
        player.rightClickBlock(VOID_BLOCK);
        assertInstanceOf(ActiveFloorTabScreen.class, screen());
        assertTrue(screenText().contains("Floor 1 / 101 — clear it, or skip ahead:"));
        assertTrue(screenText().contains("Enemies remaining: 4"));
        assertEquals("1", skipBox().m_94155_());
    }

    @Test
    void skipToFloorFromActiveTab() {
        begin();
        List<Mob> old = palaceMobs();
        player.rightClickBlock(VOID_BLOCK);
        // backspace removes the prefilled 1 so that the box reads 4.
        skipBox().backspace();
        skipBox().charTyped('4');
        screen().click("Skip to Floor");
        assertNull(screen());
        // Each old mob must be dead, and the level's m_8791_ lookup by its id must also return
        // null.
        assertTrue(old.stream().noneMatch(m -> m.m_6084_() || voidLevel.m_8791_(m.m_20148_()) != null));
        assertTrue(said("Skipping to floor 4 / 101 of the Bloody Palace..."));
        assertEquals(4, session().floor);
        // Floors 1, 2 and 4 spawn 5, 7 and 10 mobs in these tests.
        assertEquals(10, palaceMobs().size());
        assertTrue(PalaceProgressData.get(server.overworld()).hasSkipped(id()));
    }

    @Test
    void skipBoxDigitsOnlyEmptySendsNothingAndFloorIsClamped() {
        openStartTab();
        // Letters and the minus sign are rejected, so the box keeps its 1; after backspace it is
        // empty, and clicking Skip sends nothing, leaving the start tab open and the run
        // unstarted.
        skipBox().charTyped('x');
        skipBox().charTyped('-');
        assertEquals("1", skipBox().m_94155_());
        skipBox().backspace();
        screen().click("Skip to Floor");
        assertInstanceOf(PalaceStartScreen.class, screen());
        assertFalse(said("Skipping"));
        assertFalse(session().started);

        // Packets bypass the box's digit filter, so the server clamps the floor: 0 becomes 1 and
        // 150 becomes 101.
        NetworkHandler.sendToServer(new PalaceSkipToFloorPacket(0));
        assertTrue(said("Skipping to floor 1 / 101"));
        assertEquals(1, session().floor);
        NetworkHandler.sendToServer(new PalaceSkipToFloorPacket(150));
        assertTrue(said("Skipping to floor 101 / 101"));
        assertEquals(101, session().floor);
    }

    @Test
    void autoStartToggleFlipsAndIsSaved() {
        openStartTab();
        screen().click("Auto Start Next Floor");
        assertEquals("Auto Start Next Floor: OFF", screen().widget("Auto Start Next Floor").getMessage().getString());
        assertFalse(PalacePlayerSettings.get(server.overworld()).isAutoStartEnabled(id()));
        // After the m_195514_ call, the stored settings hold AutoStart under data, keyed by the
        // player's UUID string, with the value false.
        server.m_195514_(false, false, true);
        var saved = server.disk().get(Level.f_46428_.m_135782_()).get("bloody_palace_settings");
        var autoStart = saved.m_128469_("data").m_128469_("AutoStart");
        assertTrue(autoStart.m_128431_().contains(id().toString()));
        assertFalse(autoStart.m_128471_(id().toString()));
    }
}
