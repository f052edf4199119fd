// Stand-in for the host (Minecraft): screens and their widgets.
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.Button
import net.minecraft.network.chat.Component

abstract class Screen(val title: Component) {
    var width = 0
    var height = 0
    lateinit var font: Font
    val widgets = mutableListOf<Button>()

    fun init(minecraft: Minecraft, width: Int, height: Int) {
        this.width = width
        this.height = height
        font = minecraft.font
        widgets.clear()
        init()
    }

    protected open fun init() {}

    open fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        renderBackground(graphics, mouseX, mouseY, partialTick)
        widgets.forEach { it.render(graphics) }
    }

    /**
     * Prints one line instead of drawing the blurred menu background that Minecraft draws.
     */
    fun renderBackground(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) = println("Draw blurred background")

    protected fun <T : Button> addRenderableWidget(widget: T) = widget.also { widgets += it }

    open fun shouldCloseOnEsc() = true

    open fun isPauseScreen() = true
}
