/*
 * Declares one creative-mode tab registered as "evrevia_tab" in the "evrevia" namespace. It is
 * built from a component keyed "creativetab.evrevia" and from two lambdas that each reach the
 * palace block through ModBlocks.
 */
package com.evrevia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "evrevia");

    public static final RegistryObject<CreativeModeTab> EVREVIA_TAB =
            TABS.register("evrevia_tab",
                    () -> CreativeModeTab.builder()
                            .m_257941_(Component.m_237115_("creativetab.evrevia"))
                            .m_257737_(() -> new ItemStack(ModBlocks.BLOODY_PALACE_BLOCK.get()))
                            .m_257501_((params, output) -> {
                                // get() is called inside the lambda rather than at class load,
                                // because the RegistryObject holds no value until block
                                // registration has run.
                                output.m_246326_(ModBlocks.BLOODY_PALACE_BLOCK.get());
                            })
                            .m_257652_());
}
