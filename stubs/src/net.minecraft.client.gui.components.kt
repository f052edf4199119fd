// Stand-in for the host (Minecraft): buttons.
package net.minecraft.client.gui.components

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component

class Button(private val message: Component, private val bounds: IntArray, private val action: OnPress) {
    fun onPress() = action.onPress(this)

    /**
     * Draws only the centred message, with no sprite or hover highlight, unlike Minecraft's
     * button.
     */
    fun render(graphics: GuiGraphics) =
        graphics.drawCenteredString(Minecraft.getInstance().font, message, bounds[0] + bounds[2] / 2, bounds[1] + (bounds[3] - 8) / 2, 0xFFFFFF)

    fun interface OnPress {
        fun onPress(button: Button)
    }

    class Builder(private val message: Component, private val action: OnPress) {
        private var bounds = IntArray(4)

        fun bounds(x: Int, y: Int, width: Int, height: Int) = apply { bounds = intArrayOf(x, y, width, height) }
        fun build() = Button(message, bounds, action)
    }

    companion object {
        fun builder(message: Component, action: OnPress) = Builder(message, action)
    }
}
