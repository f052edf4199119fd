package ru.elrovex.foolsrise

import net.minecraft.client.Minecraft
import net.neoforged.neoforge.network.PacketDistributor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.elrovex.foolsrise.client.ClientProgressState
import ru.elrovex.foolsrise.network.OpenFinalePayload
import ru.elrovex.foolsrise.network.SyncProgressPayload
import ru.elrovex.foolsrise.progression.ProgressStage
import standin.Game

class ClientTest {

	@Test
	fun `the HUD shows the damage-free timer only in the Nether stage, in a world, with the HUD shown`() {
		val game = Game()
		game.play("join")
		// Each call sends a fresh sync, which replaces what the previous call left, then plays the
		// actions followed by status.
		fun hud(stage: ProgressStage, ticks: Int, vararg actions: String): List<String> {
			PacketDistributor.sendToPlayer(game.player, SyncProgressPayload.from(stage, ticks))
			return game.play(*actions, "status").lines().filter { it.startsWith("Draw") }
		}

		// 2450 ticks at 20 a second is 122.5 seconds, shown as 2:02.
		assertEquals(listOf("Draw \"No damage: 2:02\" at (325, 12) colour #FFFFFF"), hud(ProgressStage.NETHER_SURVIVAL, 2450))
		assertEquals(emptyList<String>(), hud(ProgressStage.ENDER_DRAGON, 2450))
		assertEquals(emptyList<String>(), hud(ProgressStage.NETHER_SURVIVAL, 0))
		// f1 hides the HUD and stays in effect; the f1 played before quit shows it again, so the
		// last check draws nothing only because the world was left.
		assertEquals(emptyList<String>(), hud(ProgressStage.NETHER_SURVIVAL, 2450, "f1"))
		game.play("f1", "quit")
		assertEquals(emptyList<String>(), hud(ProgressStage.NETHER_SURVIVAL, 2450))
	}

	@Test
	fun `the finale screen shows its translated texts over a single background, ignores Escape and its button stops the client`() {
		val game = Game()
		game.play("join")
		PacketDistributor.sendToPlayer(game.player, OpenFinalePayload)
		val out = game.play("status", "esc", "click")
		for (text in listOf("You have risen", "Every world is behind you. The journey is over.", "Exit the game")) {
			assertTrue("Draw \"$text\"" in out, text)
		}
		val draws = out.lines().filter { it.startsWith("Draw") }
		// Exactly one background is drawn, and it is the first Draw line.
		assertEquals(listOf(0), draws.indices.filter { draws[it] == "Draw blurred background" })
		assertTrue("FinaleScreen stays open" in out)
		assertFalse(Minecraft.getInstance().running)
	}

	@Test
	fun `leaving the world resets the client state`() {
		val game = Game()
		game.play("join")
		PacketDistributor.sendToPlayer(game.player, SyncProgressPayload.from(ProgressStage.NETHER_SURVIVAL, 2450))
		game.play("quit")
		assertEquals(ProgressStage.START_AETHER to 0, ClientProgressState.stage to ClientProgressState.timerRemainingTicks)
	}
}
