/*
 * Registers the two server-to-client payloads on the mod bus and sends each to a handler. The sync
 * payload overwrites the stored stage and timer, and the open-finale payload shows the blocking
 * finale screen.
 */
package ru.elrovex.foolsrise.network

import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.handling.IPayloadContext
import ru.elrovex.foolsrise.Foolsrise
import ru.elrovex.foolsrise.client.ClientProgressState

/**
 * Регистрация сетевых пакетов мода.
 */
@EventBusSubscriber(modid = Foolsrise.ID, bus = EventBusSubscriber.Bus.MOD)
object FoolsriseNetwork {

	/**
	 * Passed to the registrar as the protocol version that both payloads share.
	 */
	private const val NETWORK_VERSION = "1"

	@SubscribeEvent
	fun registerPayloads(event: RegisterPayloadHandlersEvent) {
		val registrar = event.registrar(NETWORK_VERSION)

		registrar.playToClient(
			SyncProgressPayload.TYPE,
			SyncProgressPayload.STREAM_CODEC,
		) { payload, context ->
			handleSyncProgress(payload, context)
		}

		registrar.playToClient(
			OpenFinalePayload.TYPE,
			OpenFinalePayload.STREAM_CODEC,
		) { payload, context ->
			handleOpenFinale(payload, context)
		}
	}

	private fun handleSyncProgress(payload: SyncProgressPayload, context: IPayloadContext) {
		ClientProgressState.update(payload.stage, payload.timerRemainingTicks)
	}

	private fun handleOpenFinale(payload: OpenFinalePayload, context: IPayloadContext) {
		ClientProgressState.openFinaleScreen()
	}
}
