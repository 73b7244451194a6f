/*
 * Creates the mod's single network channel, registers five packet types on it and offers typed
 * send helpers. register() must run before any send, and each side must register the same packets
 * in the same order, since a packet's id is its position in that order. Server code uses the
 * helpers to send the three open-tab packets to one player. Client code uses them to send the two
 * action packets to the server.
 */
package com.evrevia.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Central registry for all mod network channels and packets.
 *
 * Packet flow:
 *   Server → Client (OpenCooldownTabPacket / OpenStartTabPacket / OpenActiveFloorTabPacket)
 *       Opens the matching tab on the client.
 *
 *   Client → Server (PalaceTabActionPacket / PalaceSkipToFloorPacket)
 *       Executes the requested session action or skip-to-floor on the server.
 */
public class NetworkHandler {

    /**
     * Both version checks compare the remote's string with this one using equals. Changing it to
     * "2" makes peers still on "1" refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("evrevia", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Post-incremented once per registration, so the packets below get ids 0 to 4 in the order
     * shown: cooldown 0, start 1, tab action 2, skip to floor 3, active floor 4.
     */
    private static int nextId = 0;

    public static void register() {
        // Each registration binds an id to an encoder, a decoder and a handler. Inserting a packet
        // ahead of others shifts every later id, so client and server must change together.
        CHANNEL.registerMessage(
            nextId++,
            OpenCooldownTabPacket.class,
            OpenCooldownTabPacket::encode,
            OpenCooldownTabPacket::decode,
            OpenCooldownTabPacket::handle
        );

        CHANNEL.registerMessage(
            nextId++,
            OpenStartTabPacket.class,
            OpenStartTabPacket::encode,
            OpenStartTabPacket::decode,
            OpenStartTabPacket::handle
        );

        CHANNEL.registerMessage(
            nextId++,
            PalaceTabActionPacket.class,
            PalaceTabActionPacket::encode,
            PalaceTabActionPacket::decode,
            PalaceTabActionPacket::handle
        );

        CHANNEL.registerMessage(
            nextId++,
            PalaceSkipToFloorPacket.class,
            PalaceSkipToFloorPacket::encode,
            PalaceSkipToFloorPacket::decode,
            PalaceSkipToFloorPacket::handle
        );

        // Takes id 4. A packet appended after it leaves the existing ids unchanged.
        CHANNEL.registerMessage(
            nextId++,
            OpenActiveFloorTabPacket.class,
            OpenActiveFloorTabPacket::encode,
            OpenActiveFloorTabPacket::decode,
            OpenActiveFloorTabPacket::handle
        );
    }

    // ======================== Send Helpers ========================

    public static void sendToPlayer(ServerPlayer player, OpenCooldownTabPacket packet) {
        // PLAYER targeting sends the packet only over the given player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToPlayer(ServerPlayer player, OpenStartTabPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToPlayer(ServerPlayer player, OpenActiveFloorTabPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Client side only; the server learns who sent it from the handling context, not from packet
     * data.
     */
    public static void sendToServer(PalaceTabActionPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(PalaceSkipToFloorPacket packet) {
        CHANNEL.sendToServer(packet);
    }
}
