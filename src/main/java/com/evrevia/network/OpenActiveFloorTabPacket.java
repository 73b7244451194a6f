/*
 * Carries three ints from server to client, which the client handler uses to show the active-floor
 * tab on the client's main thread. encode and decode must keep the fields in the same order.
 */
package com.evrevia.network;

import com.evrevia.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: opens the "Active Floor" tab during a session with the
 * current floor and enemies remaining.
 */
public class OpenActiveFloorTabPacket {

    private final int currentFloor;
    private final int maxFloor;
    private final int enemiesRemaining;

    public OpenActiveFloorTabPacket(int currentFloor, int maxFloor, int enemiesRemaining) {
        this.currentFloor       = currentFloor;
        this.maxFloor           = maxFloor;
        this.enemiesRemaining   = enemiesRemaining;
    }

    /**
     * Three fixed four-byte ints, twelve bytes in all, written in the order decode reads them
     * back.
     */
    public static void encode(OpenActiveFloorTabPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.currentFloor);
        buf.writeInt(msg.maxFloor);
        buf.writeInt(msg.enemiesRemaining);
    }

    public static OpenActiveFloorTabPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the three reads fill currentFloor, maxFloor
        // and enemiesRemaining in that order.
        return new OpenActiveFloorTabPacket(
            buf.readInt(), buf.readInt(), buf.readInt()
        );
    }

    public static void handle(OpenActiveFloorTabPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is moved off the network thread onto the main thread. The inner supplier runs
        // only on the client distribution, so the client handler is only called there.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.openActiveFloorTab(
                    msg.currentFloor, msg.maxFloor, msg.enemiesRemaining
                )
            )
        );
        // Marks the packet handled at once; the queued work still runs later.
        ctx.get().setPacketHandled(true);
    }
}
