package ru.elrovex.foolsrise.client

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

/**
 * Блокирующий экран финала — единственное действие игрока: закрыть игру.
 */
class FinaleScreen : Screen(TITLE) {

	companion object {
		private val TITLE: Component = Component.translatable("screen.foolsrise.finale.title")
		private val SUBTITLE: Component = Component.translatable("screen.foolsrise.finale.subtitle")
		private val EXIT: Component = Component.translatable("screen.foolsrise.finale.exit")
	}

	override fun init() {
		val buttonWidth = 140
		val buttonHeight = 20
		// Stopping the client is the only way off this screen; the button sits 20 pixels below
		// centre, under the two text lines.
		addRenderableWidget(
			Button.builder(EXIT) { Minecraft.getInstance().stop() }
				.bounds(width / 2 - buttonWidth / 2, height / 2 + 20, buttonWidth, buttonHeight)
				.build()
		)
	}

	override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
		// The parent draws the background, then widgets such as the exit button; the text goes on top.
		super.render(graphics, mouseX, mouseY, partialTick)
		// Title and subtitle are drawn 30 and 10 pixels above centre so they clear the button.
		graphics.drawCenteredString(font, TITLE, width / 2, height / 2 - 30, 0xFFFFFF)
		graphics.drawCenteredString(font, SUBTITLE, width / 2, height / 2 - 10, 0xD0D0D0)
	}

	/** Не закрываем на ESC — только кнопка выхода. */
	override fun shouldCloseOnEsc(): Boolean = false

	/** Игра на паузе за экраном. */
	override fun isPauseScreen(): Boolean = true
}
