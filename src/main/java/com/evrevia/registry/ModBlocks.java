/*
 * Registers the mod's blocks under the "evrevia" namespace. registerBlock also hands each block's
 * handle to ModItems, so one call creates both the block and its item.
 */
package com.evrevia.registry;

import com.evrevia.block.BloodyPalaceBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "evrevia");

    /**
     * The supplier lambda builds the BloodyPalaceBlock only when the deferred register fires, not
     * when this static field is initialised.
     */
    public static final RegistryObject<Block> BLOODY_PALACE_BLOCK = registerBlock("bloody_palace_block",
            () -> new BloodyPalaceBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_)
                    .m_60913_(2.0F, 6.0F).m_60999_().m_60918_(SoundType.f_56725_)
                    .m_60953_(state -> 15).m_60955_()));

    private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> block) {
        // The item is registered from the returned RegistryObject rather than from a block
        // instance, because the block itself is not built until registration runs.
        RegistryObject<T> toReturn = BLOCKS.register(name, block);
        ModItems.registerBlockItem(name, toReturn);
        return toReturn;
    }
}
