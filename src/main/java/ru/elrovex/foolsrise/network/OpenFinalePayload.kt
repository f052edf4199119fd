/*
 * Defines a payload with no fields that tells the client to open the finale screen, identified as
 * foolsrise:open_finale.
 */
package ru.elrovex.foolsrise.network

import io.netty.buffer.ByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import ru.elrovex.foolsrise.Foolsrise

/**
 * Сервер → клиент: показать блокирующий экран финала.
 */
data object OpenFinalePayload : CustomPacketPayload {

	val TYPE: CustomPacketPayload.Type<OpenFinalePayload> = CustomPacketPayload.Type(
		ResourceLocation.fromNamespaceAndPath(Foolsrise.ID, "open_finale"),
	)

	/**
	 * The unit codec writes no bytes and always decodes to this same object.
	 */
	val STREAM_CODEC: StreamCodec<ByteBuf, OpenFinalePayload> = StreamCodec.unit(OpenFinalePayload)

	override fun type(): CustomPacketPayload.Type<out CustomPacketPayload> = TYPE
}
