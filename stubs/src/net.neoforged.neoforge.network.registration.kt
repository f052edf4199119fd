// Stand-in for the host (NeoForge): the registered payload types, each with its codec, handler and network version.
package net.neoforged.neoforge.network.registration

import io.netty.buffer.ByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import net.neoforged.neoforge.network.handling.IPayloadHandler

class PayloadRegistrar(private val version: String) {
    class Registration<T>(val version: String, val codec: StreamCodec<ByteBuf, T>, val handler: IPayloadHandler<T>)

    fun <T : CustomPacketPayload> playToClient(type: CustomPacketPayload.Type<T>, codec: StreamCodec<ByteBuf, T>, handler: IPayloadHandler<T>) =
        apply { REGISTERED[type.id] = Registration(version, codec, handler) }

    companion object {
        val REGISTERED = LinkedHashMap<ResourceLocation, Registration<*>>()
    }
}
