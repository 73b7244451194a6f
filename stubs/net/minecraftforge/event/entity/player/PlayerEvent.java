// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerEvent and the player events the mod hears.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() { return player; }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) { super(player); }
    }

    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceKey<Level> from;

        /**
         * The destination is ignored here; Forge's event answers it through getTo.
         */
        public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> from, ResourceKey<Level> to) {
            super(player);
            this.from = from;
        }

        public ResourceKey<Level> getFrom() { return from; }
    }

    /** Posted when a player object is replaced by a new one, as at respawn. */
    public static class Clone extends PlayerEvent {
        /**
         * original and wasDeath are ignored here, while Forge's Clone answers them through
         * getOriginal and isWasDeath.
         */
        public Clone(Player player, Player original, boolean wasDeath) {
            super(player);
        }
    }
}
