// Stand-in for the host (Minecraft): the single-player client.
package net.minecraft.client

import net.minecraft.client.gui.Font
import net.minecraft.client.gui.screens.Screen
import net.minecraft.world.entity.player.Player

class Minecraft {
    var player: Player? = null
    var screen: Screen? = null
        private set
    var running = true
    val options = Options()
    val font = Font()
    /**
     * A fixed GUI size; Minecraft takes it from the window and GUI scale.
     */
    val guiWidth = 427
    val guiHeight = 240

    fun setScreen(screen: Screen?) {
        this.screen = screen
        screen?.init(this, guiWidth, guiHeight)
        println(if (screen == null) "Screen closed" else "Screen opened: ${screen.javaClass.simpleName}")
    }

    fun stop() {
        running = false
        println("Client stopped")
    }

    companion object {
        lateinit var current: Minecraft

        fun getInstance() = current
    }
}

class Options {
    var hideGui = false
}
