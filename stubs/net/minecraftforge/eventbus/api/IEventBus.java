// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the object's @SubscribeEvent instance methods (a Class: its static ones) by their event parameter type. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to its listeners; answers whether it was cancelled. */
    boolean post(Event event);
}
