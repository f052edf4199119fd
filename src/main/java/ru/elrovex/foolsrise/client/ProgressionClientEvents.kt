/*
 * Draws the no-damage countdown in the top-right corner after the GUI renders, but only while the
 * synced stage is NETHER_SURVIVAL and time remains. It also resets the client state on logout, so
 * a later session starts from the defaults.
 */
package ru.elrovex.foolsrise.client

import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.RenderGuiEvent
import ru.elrovex.foolsrise.Foolsrise
import ru.elrovex.foolsrise.progression.ProgressStage

/**
 * Клиентский HUD таймера режима без урона в Аду.
 */
@EventBusSubscriber(modid = Foolsrise.ID, value = [Dist.CLIENT])
object ProgressionClientEvents {

	@SubscribeEvent
	fun onRenderGui(event: RenderGuiEvent.Post) {
		val mc = Minecraft.getInstance()
		if (mc.player == null || mc.options.hideGui) return

		if (ClientProgressState.stage != ProgressStage.NETHER_SURVIVAL) return
		val remainingTicks = ClientProgressState.timerRemainingTicks
		if (remainingTicks <= 0) return

		// Ticks become seconds at 20 per second with integer division, so 1250 ticks gives 62
		// seconds, shown as 1:02.
		val totalSeconds = (remainingTicks / 20).coerceAtLeast(0)
		val minutes = totalSeconds / 60
		val seconds = totalSeconds % 60
		val text = Component.literal("No damage: %d:%02d".format(minutes, seconds))

		val graphics = event.guiGraphics
		// Right-aligns the text by subtracting its width plus a 12-pixel margin from the screen
		// width.
		val x = graphics.guiWidth() - mc.font.width(text) - 12
		val y = 12
		graphics.drawString(mc.font, text, x, y, 0xFFFFFF, true)
	}

	@SubscribeEvent
	fun onLoggingOut(event: ClientPlayerNetworkEvent.LoggingOut) {
		ClientProgressState.clear()
	}
}
