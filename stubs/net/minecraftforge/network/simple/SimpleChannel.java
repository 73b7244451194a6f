// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: a message is encoded with its index
// into bytes, decoded from them and handed to its handler. The client and the integrated server share
// this JVM: what is sent to the client's player reaches the client, and what the client sends reaches the
// server with the client's player as sender.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        // Indexes must be registered in order 0, 1, 2 and so on here, or registration throws;
        // Forge takes the index as a free discriminator.
        if (index != messages.size()) throw new IllegalArgumentException("Message index " + index + " out of order");
        messages.add(new Message<>(type, encoder, decoder, handler));
    }

    public List<Class<?>> messageTypes() {
        return messages.stream().<Class<?>>map(Message::type).toList();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // A message sent to any player other than the client's own is dropped silently here, where
        // Forge sends it over that player's connection.
        if (target.player() == Minecraft.m_91087_().player) deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Minecraft.m_91087_().player;
        if (sender != null) deliver(message, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        int index = messageTypes().indexOf(message.getClass());
        if (index < 0) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        buf.m_130130_(index);
        ((Message<M>) messages.get(index)).encoder().accept(message, buf);

        Message<Object> received = (Message<Object>) messages.get(buf.m_130242_());
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the sending thread, before send returns, while Forge calls
        // it from the network thread.
        received.handler().accept(decoded, () -> context);
    }
}
