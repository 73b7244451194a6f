/*
 * Server-to-client message holding the starting floor, the top floor and the auto-start setting,
 * which the client handler uses to open the start tab. It follows the same encode, decode and
 * client-only handling pattern as the other open-tab packets.
 */
package com.evrevia.network;

import com.evrevia.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: opens the "Start" tab of the Bloody Palace screen.
 */
public class OpenStartTabPacket {

    private final int startFloor;
    private final int maxFloor;
    private final boolean autoStartEnabled;

    public OpenStartTabPacket(int startFloor, int maxFloor, boolean autoStartEnabled) {
        this.startFloor = startFloor;
        this.maxFloor = maxFloor;
        this.autoStartEnabled = autoStartEnabled;
    }

    /**
     * Two ints and one boolean, nine bytes, which decode reads back in this order.
     */
    public static void encode(OpenStartTabPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.startFloor);
        buf.writeInt(msg.maxFloor);
        buf.writeBoolean(msg.autoStartEnabled);
    }

    public static OpenStartTabPacket decode(FriendlyByteBuf buf) {
        return new OpenStartTabPacket(
            buf.readInt(),
            buf.readInt(),
            buf.readBoolean()
        );
    }

    public static void handle(OpenStartTabPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the main thread and only on the client distribution.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                () -> ClientPacketHandler.openStartTab(msg.startFloor, msg.maxFloor, msg.autoStartEnabled)
            )
        );
        ctx.get().setPacketHandled(true);
    }
}
