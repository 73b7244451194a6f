package com.evrevia;

import com.evrevia.dimension.ModDimensions;
import com.evrevia.palace.PalaceManager;
import com.evrevia.palace.PalaceSession;
import com.evrevia.registry.ModBlocks;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;

/**
 * A single-player game per test, started by the stand-in host as the real one starts the mod, with the
 * client's player named after the test (so no two tests share a palace session).
 */
public abstract class GameTest {
    /** Where the example and the tests put the palace block in the void: near where the player lands. */
    protected static final BlockPos VOID_BLOCK = new BlockPos(86, 107, 81);
    protected static final BlockPos OVERWORLD_BLOCK = new BlockPos(2, 64, 0);

    protected MinecraftServer server;
    protected ServerPlayer player;
    protected ServerLevel voidLevel;

    @BeforeEach
    void startGame(TestInfo info) {
        server = ModLoader.startSinglePlayer(DMCBloodyPalace.class,
                info.getTestClass().orElseThrow().getSimpleName() + "." + info.getDisplayName());
        player = Minecraft.m_91087_().player;
        voidLevel = server.m_129880_(ModDimensions.BLOODY_VOID);
    }

    @AfterEach
    void stopGame() {
        server.stop();
        Minecraft.m_91087_().m_91152_(null);
    }

    /** Right-clicks a palace block in the overworld (entering the void), then one in the void. */
    protected void openStartTab() {
        player.placeBlock(OVERWORLD_BLOCK, ModBlocks.BLOODY_PALACE_BLOCK.get());
        player.rightClickBlock(OVERWORLD_BLOCK);
        player.placeBlock(VOID_BLOCK, ModBlocks.BLOODY_PALACE_BLOCK.get());
        player.rightClickBlock(VOID_BLOCK);
    }

    protected void begin() {
        openStartTab();
        screen().click("Begin");
    }

    protected Screen screen() {
        return Minecraft.m_91087_().screen;
    }

    protected String screenText() {
        return String.join("\n", screen().renderedText());
    }

    protected EditBox skipBox() {
        return (EditBox) screen().widgets().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
    }

    protected PalaceSession session() {
        return PalaceManager.get().getSession(player.m_20148_());
    }

    /** The live palace mobs of this test's session. */
    protected List<Mob> palaceMobs() {
        return session().aliveMobs.stream()
                .map(id -> (Mob) voidLevel.m_8791_(id)).toList();
    }

    protected void clearFloor() {
        palaceMobs().forEach(Mob::die);
    }

    protected double distanceFromBlock(Mob mob) {
        return Math.hypot(mob.m_20185_() - (VOID_BLOCK.m_123341_() + 0.5), mob.m_20189_() - (VOID_BLOCK.m_123343_() + 0.5));
    }
}
