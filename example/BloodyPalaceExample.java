/*
 * Drives one scripted game from entry to the first floor and prints what each step leaves behind.
 * A palace block is placed and right-clicked in the overworld, and the player's resulting
 * dimension and position are printed. A second block placed in the void is then clicked to open
 * the start screen, and clicking Begin spawns floor 1. The chat messages and every Mob in the
 * player's level are printed next, each mob with its distance from the void block. The server is
 * stopped at the end.
 */
import com.evrevia.DMCBloodyPalace;
import com.evrevia.dimension.ModDimensions;
import com.evrevia.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.ModLoader;

/**
 * Does the host's part and no more: the stand-in host (stubs/) loads the mod and starts a single-player
 * game; the player then enters the Bloody Void through the block, opens the start tab and begins floor 1.
 */
public class BloodyPalaceExample {
    public static void main(String[] args) {
        MinecraftServer server = ModLoader.startSinglePlayer(DMCBloodyPalace.class, "Dev");
        ServerPlayer player = Minecraft.m_91087_().player;

        BlockPos overworldBlock = new BlockPos(2, 64, 0);
        player.placeBlock(overworldBlock, ModBlocks.BLOODY_PALACE_BLOCK.get());
        player.rightClickBlock(overworldBlock);
        System.out.printf("Player in %s at %.1f, %.1f, %.1f%n", player.m_9236_().m_46472_().m_135782_(),
                player.m_20185_(), player.getY(), player.m_20189_());

        // The void block goes two blocks along x from VOID_ARENA_POS, at that position's y and z.
        BlockPos voidBlock = new BlockPos(ModDimensions.VOID_ARENA_POS.m_123341_() + 2,
                ModDimensions.VOID_ARENA_POS.m_123342_(), ModDimensions.VOID_ARENA_POS.m_123343_());
        player.placeBlock(voidBlock, ModBlocks.BLOODY_PALACE_BLOCK.get());
        player.rightClickBlock(voidBlock);
        // replaceAll drops each section sign and the character after it, which are formatting
        // codes, so the printed screen text is plain.
        System.out.println("Screen: " + String.join(" | ", Minecraft.m_91087_().screen.renderedText()).replaceAll("§.", ""));

        Minecraft.m_91087_().screen.click("Begin");

        for (Component message : player.messages) {
            System.out.println("Message: " + message.getString().replaceAll("§.", ""));
        }
        // The distance is horizontal only, measured from the centre of the void block (its x and z
        // plus 0.5), so a mob's height does not count.
        player.m_284548_().entities().stream().filter(e -> e instanceof Mob).map(e -> (Mob) e).forEach(mob ->
                System.out.printf("Mob: %s, max health %.0f, %.1f blocks from the block%n", mob.getType(), mob.m_21233_(),
                        Math.hypot(mob.m_20185_() - (voidBlock.m_123341_() + 0.5), mob.m_20189_() - (voidBlock.m_123343_() + 0.5))));
        server.stop();
    }
}
