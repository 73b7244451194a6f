/*
 * Server-to-client message holding what the cooldown tab shows: four ints for the floors and the
 * remaining cooldown, plus flags for single-player and auto-start. After decoding, the client
 * handler receives all six values on the main thread.
 */
package com.evrevia.network;

import com.evrevia.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: opens the cooldown tab of the Bloody Palace screen.
 */
public class OpenCooldownTabPacket {

    private final int currentFloor;
    private final int nextFloor;
    private final int maxFloor;
    /**
     * Counted in ticks; at the standard 20 ticks per second, a value of 100 means five seconds.
     */
    private final int cooldownTicksRemaining;
    private final boolean singlePlayer;
    private final boolean autoStartEnabled;

    public OpenCooldownTabPacket(
        int currentFloor,
        int nextFloor,
        int maxFloor,
        int cooldownTicksRemaining,
        boolean singlePlayer,
        boolean autoStartEnabled
    ) {
        this.currentFloor = currentFloor;
        this.nextFloor = nextFloor;
        this.maxFloor = maxFloor;
        this.cooldownTicksRemaining = cooldownTicksRemaining;
        this.singlePlayer = singlePlayer;
        this.autoStartEnabled = autoStartEnabled;
    }

    /**
     * Writes four ints and then two booleans, 16 + 2 = 18 bytes. decode reads the same sequence,
     * so reordering fields here means changing decode and the constructor order too.
     */
    public static void encode(OpenCooldownTabPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.currentFloor);
        buf.writeInt(msg.nextFloor);
        buf.writeInt(msg.maxFloor);
        buf.writeInt(msg.cooldownTicksRemaining);
        buf.writeBoolean(msg.singlePlayer);
        buf.writeBoolean(msg.autoStartEnabled);
    }

    public static OpenCooldownTabPacket decode(FriendlyByteBuf buf) {
        // Left-to-right argument evaluation puts each read into the constructor parameter at the
        // same position it was written from.
        return new OpenCooldownTabPacket(
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readBoolean(),
            buf.readBoolean()
        );
    }

    public static void handle(OpenCooldownTabPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Deferred to the main thread and run only on the client distribution, so the client
        // screen code is not reached on a dedicated server.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.openCooldownTab(
                    msg.currentFloor,
                    msg.nextFloor,
                    msg.maxFloor,
                    msg.cooldownTicksRemaining,
                    msg.singlePlayer,
                    msg.autoStartEnabled
                )
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
