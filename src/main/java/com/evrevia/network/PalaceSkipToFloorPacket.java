/*
 * Client-to-server request naming a target floor. On the server's main thread, the handler passes
 * the sending player and that floor to PalaceManager.skipToFloor.
 */
package com.evrevia.network;

import com.evrevia.palace.PalaceManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: skip the active session to a specific floor.
 */
public class PalaceSkipToFloorPacket {

    private final int floor;

    public PalaceSkipToFloorPacket(int floor) {
        this.floor = floor;
    }

    public static void encode(PalaceSkipToFloorPacket msg, FriendlyByteBuf buf) {
        // This write and the read in decode must stay a matching pair, or the floor would be
        // misread.
        buf.m_130130_(msg.floor);
    }

    public static PalaceSkipToFloorPacket decode(FriendlyByteBuf buf) {
        return new PalaceSkipToFloorPacket(buf.m_130242_());
    }

    public static void handle(PalaceSkipToFloorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // There is no sending player when the packet arrives outside a server-side player
            // connection, so the request is dropped.
            if (player == null) return;
            PalaceManager.get().skipToFloor(player, msg.floor);
        });
        ctx.get().setPacketHandled(true);
    }
}
