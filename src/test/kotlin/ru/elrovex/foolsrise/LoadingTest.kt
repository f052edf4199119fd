/*
 * Checks what creating a Game registers and how a sync payload reaches the client state; a payload
 * sent through PacketDistributor is expected to show up decoded in ClientProgressState.
 */
package ru.elrovex.foolsrise

import net.minecraft.resources.ResourceLocation
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.registration.PayloadRegistrar
import net.neoforged.neoforge.registries.NeoForgeRegistries
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import ru.elrovex.foolsrise.client.ClientProgressState
import ru.elrovex.foolsrise.network.SyncProgressPayload
import ru.elrovex.foolsrise.progression.ProgressStage
import standin.Game

class LoadingTest {

	@Test
	fun `loading registers the progress attachment and both payloads under version 1`() {
		Game()
		// The attachment registry must hold exactly this one key.
		assertEquals(
			listOf(ResourceLocation.fromNamespaceAndPath(Foolsrise.ID, "player_progress")),
			NeoForgeRegistries.ATTACHMENT_TYPES.byId.keys.toList(),
		)
		// Each registered payload id is mapped to its version string, so an extra payload or
		// another version fails the check.
		assertEquals(
			mapOf("foolsrise:sync_progress" to "1", "foolsrise:open_finale" to "1"),
			PayloadRegistrar.REGISTERED.entries.associate { (id, registration) -> id.toString() to registration.version },
		)
	}

	@Test
	fun `a sync payload arrives decoded in the client state`() {
		val game = Game()
		PacketDistributor.sendToPlayer(game.player, SyncProgressPayload.from(ProgressStage.NETHER_SURVIVAL, 2450))
		assertEquals(ProgressStage.NETHER_SURVIVAL to 2450, ClientProgressState.stage to ClientProgressState.timerRemainingTicks)

		// A stage id that no ProgressStage has decodes as START_AETHER, while the 300 ticks still
		// arrive.
		PacketDistributor.sendToPlayer(game.player, SyncProgressPayload("renamed_stage", 300))
		assertEquals(ProgressStage.START_AETHER to 300, ClientProgressState.stage to ClientProgressState.timerRemainingTicks)
	}
}
