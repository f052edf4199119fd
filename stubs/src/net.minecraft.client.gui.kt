// Stand-in for the host (Minecraft): a font of fixed width, and GUI drawing that prints what is drawn.
package net.minecraft.client.gui

import net.minecraft.network.chat.Component

class Font {
    /**
     * Fixed width; Minecraft's glyph widths vary.
     */
    fun width(text: Component) = text.string.length * 6
}

class GuiGraphics(private val width: Int) {
    fun guiWidth() = width

    fun drawString(font: Font, text: Component, x: Int, y: Int, color: Int, dropShadow: Boolean) =
        println("Draw \"${text.string}\" at ($x, $y) colour #%06X".format(color))

    fun drawCenteredString(font: Font, text: Component, x: Int, y: Int, color: Int) =
        drawString(font, text, x - font.width(text) / 2, y, color, true)
}
