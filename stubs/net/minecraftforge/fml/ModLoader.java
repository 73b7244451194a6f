// Stand-in for Forge's net.minecraftforge.fml.ModLoader and the game's start-up: builds a mod through its
// @Mod class on its own event bus, fires registration (blocks, items, entity types, creative tabs) and
// common setup; starts the integrated server and logs a player in as the client's player.
package net.minecraftforge.fml;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();

    /** Loads the mod once per game: later calls answer the same instance. */
    public static synchronized Object loadMod(Class<?> modClass) {
        Object loaded = LOADED.get(modClass);
        if (loaded != null) return loaded;
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " has no @Mod");

        IEventBus modEventBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modEventBus));
        try {
            loaded = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mod " + modClass + " failed to load", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (var registry : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.f_279569_)) {
            modEventBus.post(new RegisterEvent(registry));
        }
        modEventBus.post(new FMLCommonSetupEvent());
        LOADED.put(modClass, loaded);
        return loaded;
    }

    /** Loads the mod, starts a single-player server and logs the client's player in. */
    public static MinecraftServer startSinglePlayer(Class<?> modClass, String playerName) {
        loadMod(modClass);
        MinecraftServer server = new MinecraftServer(true).start();
        ServerPlayer player = server.login(playerName);
        Minecraft.m_91087_().player = player;
        return server;
    }
}
