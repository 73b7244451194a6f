/*
 * Client-to-server request carrying one Action value. On the server's main thread, the handler
 * finds the sending player and calls the matching PalaceManager method. The action therefore
 * always applies to the player whose connection sent the packet, never to one named in the data.
 */
package com.evrevia.network;

import com.evrevia.palace.PalaceManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: requests a Bloody Palace session action.
 */
public class PalaceTabActionPacket {

    public enum Action {
        /** Begin a run. */
        BEGIN,
        /** Resume from the cooldown. */
        CONTINUE,
        /** Suspend the session. */
        SUSPEND,
        /** Give up the session. */
        GIVE_UP,
        /** Toggle the auto-start mode. */
        TOGGLE_AUTO_START
    }

    private final Action action;

    public PalaceTabActionPacket(Action action) {
        this.action = action;
    }

    public static void encode(PalaceTabActionPacket msg, FriendlyByteBuf buf) {
        // Written here and read back in decode with Action.class, so client and server need the
        // same Action constants for the value to map back.
        buf.m_130068_(msg.action);
    }

    public static PalaceTabActionPacket decode(FriendlyByteBuf buf) {
        return new PalaceTabActionPacket(buf.m_130066_(Action.class));
    }

    public static void handle(PalaceTabActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Dropped when there is no sending player, for example when received on the client.
            if (player == null) {
                return;
            }
            // Each constant maps to exactly one manager call. This switch has no default, so a
            // constant added without a case here is silently ignored.
            switch (msg.action) {
                case BEGIN -> PalaceManager.get().beginRun(player);
                case CONTINUE -> PalaceManager.get().resumeCooldown(player);
                case SUSPEND -> PalaceManager.get().suspendSession(player);
                case GIVE_UP -> PalaceManager.get().giveUpSession(player);
                case TOGGLE_AUTO_START -> PalaceManager.get().toggleAutoStart(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
