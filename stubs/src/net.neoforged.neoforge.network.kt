// Stand-in for the host (NeoForge): sends a payload through its codec and a netty buffer to the client's handler.
package net.neoforged.neoforge.network

import io.netty.buffer.Unpooled
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.server.level.ServerPlayer
import net.neoforged.neoforge.network.handling.IPayloadContext
import net.neoforged.neoforge.network.registration.PayloadRegistrar

object PacketDistributor {
    @Suppress("UNCHECKED_CAST")
    fun sendToPlayer(player: ServerPlayer, payload: CustomPacketPayload) {
        val id = payload.type().id
        val registration = PayloadRegistrar.REGISTERED[id] as? PayloadRegistrar.Registration<CustomPacketPayload>
            ?: throw IllegalArgumentException("Payload type $id is not registered")
        val buf = Unpooled.buffer()
        registration.codec.encode(buf, payload)
        // Calls the handler at once, unlike NeoForge's network send.
        registration.handler.handle(registration.codec.decode(buf), object : IPayloadContext {})
    }
}
