/*
 * Carries the progression stage as its string id, plus the remaining timer ticks, from server to
 * client. from builds a payload from a stage, and the stage property maps the id back when read.
 */
package ru.elrovex.foolsrise.network

import io.netty.buffer.ByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import ru.elrovex.foolsrise.Foolsrise
import ru.elrovex.foolsrise.progression.ProgressStage

/**
 * Сервер → клиент: текущий этап прогрессии и остаток таймера режима Ада.
 */
data class SyncProgressPayload(
	val stageId: String,
	val timerRemainingTicks: Int,
) : CustomPacketPayload {

	/**
	 * Recomputed on each read from stageId, which is the only form of the stage that travels on
	 * the wire.
	 */
	val stage: ProgressStage
		get() = ProgressStage.byId(stageId)

	override fun type(): CustomPacketPayload.Type<out CustomPacketPayload> = TYPE

	companion object {

		val TYPE: CustomPacketPayload.Type<SyncProgressPayload> = CustomPacketPayload.Type(
			ResourceLocation.fromNamespaceAndPath(Foolsrise.ID, "sync_progress"),
		)

		/**
		 * Writes the id as a UTF-8 string and then the ticks as a VarInt, and decodes them in that
		 * same order into the constructor.
		 */
		val STREAM_CODEC: StreamCodec<ByteBuf, SyncProgressPayload> = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			SyncProgressPayload::stageId,
			ByteBufCodecs.VAR_INT,
			SyncProgressPayload::timerRemainingTicks,
			::SyncProgressPayload,
		)

		fun from(stage: ProgressStage, timerRemainingTicks: Int): SyncProgressPayload =
			SyncProgressPayload(stage.id, timerRemainingTicks)
	}
}
