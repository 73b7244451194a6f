/*
 * Mod entry point for the evrevia id. Its constructor attaches the block, item and creative-tab
 * deferred registers to the mod event bus, so their entries are created when the registries fire.
 * It also subscribes common setup on that bus and registers a ModEventHandler on the Forge game
 * bus for in-game events.
 */
package com.evrevia;

import com.evrevia.event.ModEventHandler;
import com.evrevia.network.NetworkHandler;
import com.evrevia.registry.ModBlocks;
import com.evrevia.registry.ModCreativeTab;
import com.evrevia.registry.ModItems;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("evrevia")
public class DMCBloodyPalace {

    public static final Logger LOGGER = LogUtils.getLogger();

    public DMCBloodyPalace() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTab.TABS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);

        MinecraftForge.EVENT_BUS.register(new ModEventHandler());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs NetworkHandler.register on the main thread after the parallel
        // common-setup phase, because setup listeners of different mods run concurrently.
        event.enqueueWork(NetworkHandler::register);
    }
}
