/*
 * Checks what loading the mod sets up and how the void is first reached. The block and its item
 * must share one id, and the creative tab must hold only that item, with a title key that the
 * language file defines. The network channel must carry exactly the five message types. A first
 * right-click in the overworld must move the player to a fixed landing point in the void; a server
 * that cannot reach the void keeps the player in place and sends a red failure message. The arena
 * structure is placed once per world, guarded by a saved flag.
 */
package com.evrevia;

import static org.junit.jupiter.api.Assertions.*;

import com.evrevia.block.BloodyPalaceBlock;
import com.evrevia.dimension.ModDimensions;
import com.evrevia.dimension.VoidStructureFlag;
import com.evrevia.network.*;
import com.evrevia.registry.ModBlocks;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest extends GameTest {
    @Test
    void modLoads() throws Exception {
        ResourceLocation id = new ResourceLocation("evrevia", "bloody_palace_block");
        BlockItem item = (BlockItem) ForgeRegistries.ITEMS.getValue(id);
        assertInstanceOf(BloodyPalaceBlock.class, ForgeRegistries.BLOCKS.getValue(id));
        assertSame(ForgeRegistries.BLOCKS.getValue(id), item.getBlock());
        CreativeModeTab tab = ForgeRegistries.get(Registries.f_279569_).getValue(new ResourceLocation("evrevia", "evrevia_tab"));
        // Comparing against List.of(item) makes the check exact: the tab shows this one item and
        // nothing else.
        assertEquals(List.of(item), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertSame(item, tab.getIconItem().getItem());
        // The title reads back as its raw key here, so the next check makes sure en_us.json maps
        // that key to a non-empty quoted value.
        assertEquals("creativetab.evrevia", tab.getDisplayName().getString());
        String lang = new String(getClass().getResourceAsStream("/assets/evrevia/lang/en_us.json").readAllBytes());
        assertTrue(lang.matches("(?s).*\"creativetab\\.evrevia\"\\s*:\\s*\"[^\"]+\".*"));
        List<Class<?>> types = NetworkHandler.CHANNEL.messageTypes();
        assertEquals(5, types.size());
        assertEquals(Set.of(OpenCooldownTabPacket.class, OpenStartTabPacket.class, OpenActiveFloorTabPacket.class,
                PalaceTabActionPacket.class, PalaceSkipToFloorPacket.class), Set.copyOf(types));
    }

    @Test
    void palaceBlockEntersVoid() {
        player.placeBlock(OVERWORLD_BLOCK, ModBlocks.BLOODY_PALACE_BLOCK.get());
        player.rightClickBlock(OVERWORLD_BLOCK);
        assertSame(voidLevel, player.m_284548_());
        // 84.5, 107.0, 81.5 centres the player on the block two to the west of VOID_BLOCK (86,
        // 107, 81), in the same z row.
        assertEquals(List.of(84.5, 107.0, 81.5), List.of(player.m_20185_(), player.getY(), player.m_20189_()));
        assertTrue(player.received("You step into the Bloody Palace..."));

        // The loader has no URLs and a null parent, so it finds none of the mod's resources; the
        // assertions below expect this server to leave the player in the overworld at the same x,
        // with the §c message.
        MinecraftServer noVoid = new MinecraftServer(true, new URLClassLoader(new URL[0], null), new HashMap<>()).start();
        ServerPlayer p = noVoid.login("NoVoid");
        double x = p.m_20185_();
        p.placeBlock(OVERWORLD_BLOCK, ModBlocks.BLOODY_PALACE_BLOCK.get());
        p.rightClickBlock(OVERWORLD_BLOCK);
        noVoid.stop();
        assertSame(noVoid.overworld(), p.m_284548_());
        assertEquals(x, p.m_20185_());
        assertTrue(p.received("§cThe Bloody Palace couldn't be reached"));
    }

    @Test
    void arenaStructurePlacedOnce(@TempDir Path dir) throws Exception {
        assertTrue(voidLevel.placedStructures.isEmpty());
        assertFalse(VoidStructureFlag.get(voidLevel).isPlaced());
        server.m_195514_(false, false, true);

        // An empty file at the structure path, visible through res, is all the first server needs
        // to place the structure; its content is not checked.
        Path nbt = dir.resolve("data/evrevia/structures/bloody_palace_ruins.nbt");
        Files.createDirectories(nbt.getParent());
        Files.createFile(nbt);
        ClassLoader res = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader());
        MinecraftServer first = new MinecraftServer(true, res, server.disk()).start();
        ServerLevel level = first.m_129880_(ModDimensions.BLOODY_VOID);
        // The list must hold exactly one placement, at 0, 99, 0, and the saved flag must then read
        // placed.
        assertEquals(List.of("evrevia:bloody_palace_ruins at " + new BlockPos(0, 99, 0)), level.placedStructures);
        assertTrue(VoidStructureFlag.get(level).isPlaced());
        first.m_195514_(false, false, true);
        first.stop();
        // The second server reads the same disk, so the flag stored by the first keeps it from
        // placing the structure again, even though the file is still present.
        MinecraftServer second = new MinecraftServer(true, res, server.disk()).start();
        second.stop();
        assertTrue(second.m_129880_(ModDimensions.BLOODY_VOID).placedStructures.isEmpty());
    }
}
