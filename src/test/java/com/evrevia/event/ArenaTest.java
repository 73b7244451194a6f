/*
 * Exercises the rules that apply inside the void during a run. Palace mobs drop no items while
 * ordinary mobs do. Players may neither place nor break blocks in the void, except the palace
 * block, and breaking that block ends the run. The run also ends once no player is left in the
 * void. Further cases cover the periodic upkeep: pulling a distant mob back near the block,
 * pointing mobs at the owner, reporting a clear when every mob has vanished, and handling vexes
 * that were added to the session by hand.
 */
package com.evrevia.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrevia.GameTest;
import com.evrevia.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ArenaTest extends GameTest {
    /**
     * SPOT is four blocks from VOID_BLOCK in both x and z, inside the arena.
     */
    private static final BlockPos SPOT = new BlockPos(90, 107, 85);

    private ServerPlayer otherInVoid() {
        ServerPlayer other = server.login("Other");
        // These are the void landing coordinates, so this player counts as present in the void
        // without clicking any block.
        other.m_8999_(voidLevel, 84.5, 107, 81.5, 0, 0);
        return other;
    }

    private static boolean allAlive(List<Mob> mobs) {
        return mobs.stream().allMatch(Entity::m_6084_);
    }

    private static boolean allGone(List<Mob> mobs) {
        return mobs.stream().noneMatch(Entity::m_6084_);
    }

    private Vex trackedVex(double y) {
        Vex vex = EntityType.VEX.m_20615_(voidLevel);
        vex.m_6021_(100.5, y, 100.5);
        voidLevel.m_7967_(vex);
        vex.m_6710_(player);
        vex.m_21573_().m_5624_(player, 1);
        // Putting the vex's id into aliveMobs makes the session track it the same way as the mobs
        // it spawned itself.
        session().aliveMobs.add(vex.m_20148_());
        return vex;
    }

    @Test
    void palaceMobsDropNothing() {
        begin();
        Mob mob = palaceMobs().get(0);
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        mob.die();
        // The palace mob's bow must not drop, while an ordinary zombie holding the same bow drops
        // exactly that one stack, so the no-drop rule is limited to palace mobs.
        assertTrue(voidLevel.droppedItems.isEmpty());
        Zombie zombie = EntityType.f_20501_.m_20615_(voidLevel);
        voidLevel.m_7967_(zombie);
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        zombie.die();
        assertEquals(1, voidLevel.droppedItems.size());
        assertEquals(Items.BOW, voidLevel.droppedItems.get(0).getItem());
    }

    @Test
    void voidIsProtectedAndBreakingTheBlockEndsTheRun() {
        BlockPos outside = new BlockPos(5, 64, 5);
        // Outside the void both placing and breaking still succeed, so the protection applies only
        // to the void level.
        assertTrue(player.placeBlock(outside, Blocks.STONE));
        assertTrue(player.breakBlock(outside));
        begin();
        assertEquals(ModBlocks.BLOODY_PALACE_BLOCK.get(), voidLevel.m_8055_(VOID_BLOCK).m_60734_());
        List<Mob> mobs = palaceMobs();
        assertFalse(player.placeBlock(SPOT, Blocks.STONE));
        assertEquals(Blocks.AIR, voidLevel.m_8055_(SPOT).m_60734_());
        // setBlock puts stone at SPOT without going through the player, so the break attempt that
        // follows has something to refuse.
        voidLevel.setBlock(SPOT, Blocks.STONE.defaultBlockState());
        assertFalse(player.breakBlock(SPOT));
        assertEquals(Blocks.STONE, voidLevel.m_8055_(SPOT).m_60734_());
        // Only the palace block can be broken, and breaking it must end the session and remove
        // every floor mob.
        assertTrue(player.breakBlock(VOID_BLOCK));
        assertNull(session());
        assertTrue(allGone(mobs));
        assertTrue(player.received("The Bloody Palace Block was destroyed — "));
    }

    @Test
    void everyoneLeavingEndsTheRun() {
        begin();
        List<Mob> mobs = palaceMobs();
        player.m_8999_(server.overworld(), 0.5, 64, 0.5, 0, 0);
        assertNull(session());
        assertTrue(allGone(mobs));
        assertTrue(player.received("Everyone left the Bloody Palace — "));
    }

    @Test
    void runGoesOnWhileSomeoneStaysInTheVoid() {
        begin();
        List<Mob> mobs = palaceMobs();
        // A player dying outside the void does not end the run, and neither does the death of a
        // second player inside it, because the owner is still there.
        server.login("Walker").die();
        assertNotNull(session());
        ServerPlayer other = otherInVoid();
        other.die();
        assertNotNull(session());
        assertTrue(allAlive(mobs));
        // Once the other player has respawned and the owner logs out, no one is left in the void,
        // so the session must be gone and its mobs removed.
        server.respawn(other);
        server.logout(player);
        assertNull(session());
        assertTrue(allGone(mobs));
    }

    @Test
    void upkeepTethersRetargetsAndClearsVanishedFloor() {
        begin();
        List<Mob> mobs = palaceMobs();
        // x 700 puts the mob about 613.5 blocks east of the block centre; after one 20-tick upkeep
        // pass it must be back within 12 to 27.8 blocks.
        mobs.get(0).m_6021_(700, mobs.get(0).getY(), 81.5);
        mobs.get(1).m_6710_(null);
        server.tick(20);
        double distance = distanceFromBlock(mobs.get(0));
        assertTrue(distance >= 12 && distance <= 27.8, "" + distance);
        assertSame(player, mobs.get(1).m_5448_());
        assertFalse(player.received("cleared"));
        // The floor is emptied through m_146870_ instead of die(), and the clear message appears
        // only after the next 20 ticks of upkeep.
        mobs.forEach(Entity::m_146870_);
        server.tick(20);
        assertTrue(player.received("Floor 1 cleared!"));
    }

    @Test
    void upkeepLeavesMobsWithinTheRulesAlone() {
        begin();
        List<Mob> mobs = palaceMobs();
        // This mob sits 450 blocks east of the block centre (536.5 − 86.5) and high at y 400, and
        // it must be left there; the mob at 613.5 in the previous case was pulled back.
        mobs.get(0).m_6021_(536.5, 400, 81.5);
        mobs.get(1).m_6710_(server.login("Walker"));
        mobs.get(2).m_6710_(mobs.get(3));
        mobs.get(4).m_21573_().m_26573_();
        server.tick(20);
        assertEquals(536.5, mobs.get(0).m_20185_());
        // Whatever they were aimed at, another player or another palace mob, mobs 1 and 2 target
        // the owner after the pass. Mob 4, after the m_26573_ call on its navigation, targets the
        // owner with no path in progress.
        assertSame(player, mobs.get(1).m_5448_());
        assertSame(player, mobs.get(2).m_5448_());
        assertSame(player, mobs.get(4).m_5448_());
        assertFalse(mobs.get(4).m_21573_().isInProgress());
    }

    @Test
    void trackedVexLosesNoClipAndStuckItsTarget() {
        begin();
        voidLevel.setBlock(new BlockPos(100, 107, 100), Blocks.STONE.defaultBlockState());
        Vex stuck = trackedVex(107.2);
        Vex free = trackedVex(120);
        server.tick(5);
        // Within five ticks f_19794_ must be false on both vexes: the one at y 107.2 inside the
        // stone placed at 100, 107, 100, and the one in open air at y 120.
        assertFalse(stuck.f_19794_ || free.f_19794_);
        assertFalse(stuck.m_21573_().isInProgress());
        // The check runs on each of 20 ticks, so a single lapse fails it: the buried vex never
        // holds a target, while the free one keeps the owner.
        for (int i = 0; i < 20; i++) {
            server.tick();
            assertNull(stuck.m_5448_());
            assertSame(player, free.m_5448_());
        }
    }
}
