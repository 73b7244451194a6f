/*
 * Checks the pause between floors. Floor 1 is cleared with auto start on, and a right-click on the
 * void block then opens the cooldown tab. The three-second countdown stays paused while the tab is
 * open and resumes after Continue. Suspend saves the next floor and sends the player to their
 * respawn point; on a multiplayer server it is refused both in the screen and by the server when
 * the packet arrives. Give Up ends the run and forgets any saved floor and skip mark.
 */
package com.evrevia.palace;

import static org.junit.jupiter.api.Assertions.*;

import com.evrevia.GameTest;
import com.evrevia.client.CooldownTabScreen;
import com.evrevia.dimension.ModDimensions;
import com.evrevia.network.NetworkHandler;
import com.evrevia.network.PalaceTabActionPacket;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CooldownTest extends GameTest {
    private static final BlockPos BED = new BlockPos(5, 70, 5);

    private void toCooldownTab() {
        begin();
        clearFloor();
        player.rightClickBlock(VOID_BLOCK);
    }

    private void bedRespawn(boolean overworld) {
        server.overworld().setBlock(BED, Blocks.RED_BED.defaultBlockState());
        // The flag chooses only the dimension of the respawn point; the bed itself is always
        // placed in the overworld.
        player.setRespawnPosition(overworld ? Level.f_46428_ : ModDimensions.BLOODY_VOID, BED, 0);
    }

    @Test
    void cooldownTabPausesUntilContinue() {
        toCooldownTab();
        assertInstanceOf(CooldownTabScreen.class, screen());
        assertTrue(screenText().contains("Floor 1 / 101 cleared!"));
        assertTrue(screenText().contains("Floor 2 begins in 3.0s (paused)"));
        // 200 ticks with the tab open, far more than the 60-tick countdown, spawn nothing, so the
        // timer is paused.
        server.tick(200);
        assertTrue(palaceMobs().isEmpty());
        screen().click("Continue");
        // After Continue, 60 ticks still spawn nothing and the 61st brings floor 2's seven mobs;
        // 3.0s at 20 ticks per second is the 60-tick countdown.
        server.tick(60);
        assertTrue(palaceMobs().isEmpty());
        server.tick(1);
        assertEquals(7, palaceMobs().size());
    }

    @Test
    void suspendSavesNextFloorAndReturnsToRespawnPoint() {
        UUID id = player.m_20148_();
        bedRespawn(true);
        toCooldownTab();
        screen().click("Suspend");
        assertNull(session());
        assertSame(server.overworld(), player.m_284548_());
        // 5.5 and 70.5625 put the player on top of the bed at 5, 70, 5, whose surface is 9/16 of a
        // block above its base.
        assertEquals(5.5, player.m_20185_());
        assertEquals(70.5625, player.getY());
        assertTrue(player.received("Progress saved — right-click the Bloody Palace Block to resume at floor 2."));
        // The floor is read from the overworld's stored data in server.disk(), not from the live
        // object, so it must have been written out.
        CompoundTag saved = server.disk().get(Level.f_46428_.m_135782_()).get("bloody_palace_progress");
        assertEquals(2, PalaceProgressData.load(saved.m_128469_("data")).peekSuspendedFloor(id));
        openStartTab();
        assertTrue(screenText().contains("Resume your descent at floor 2 / 101?"));
    }

    @Test
    void suspendRefusedOutsideSinglePlayer() {
        server.stop();
        server = new MinecraftServer(false).start();
        player = server.login("CooldownTest.multiplayer");
        Minecraft.m_91087_().player = player;
        voidLevel = server.m_129880_(ModDimensions.BLOODY_VOID);
        toCooldownTab();
        assertEquals("Suspend is only available in single player",
                screen().widget("Suspend").getTooltip().message().getString());
        assertFalse(screen().click("Suspend"));
        // Sending the packet directly goes around the disabled button; the server must still
        // refuse, keep the session and leave the player in the void.
        NetworkHandler.sendToServer(new PalaceTabActionPacket(PalaceTabActionPacket.Action.SUSPEND));
        assertTrue(player.received("Suspend is only available in single player."));
        assertNotNull(session());
        assertSame(voidLevel, player.m_284548_());
    }

    @Test
    void giveUpEndsRunAndForgetsProgress() {
        UUID id = player.m_20148_();
        bedRespawn(false); // a respawn point outside the overworld is not used
        toCooldownTab();
        PalaceProgressData progress = PalaceProgressData.get(server.overworld());
        progress.setSuspendedFloor(id, 7);
        progress.markSkipped(id);
        screen().click("Give Up");
        assertNull(session());
        assertNull(progress.peekSuspendedFloor(id));
        assertFalse(progress.hasSkipped(id));
        assertSame(server.overworld(), player.m_284548_());
        // With the void respawn point ignored, the player ends at 0.5, 64 in the overworld.
        assertEquals(0.5, player.m_20185_());
        assertEquals(64, player.getY());
    }
}
