// Stand-in for the host (NeoForge): client events.
package net.neoforged.neoforge.client.event

import net.minecraft.client.gui.GuiGraphics
import net.neoforged.bus.api.Event

abstract class RenderGuiEvent(val guiGraphics: GuiGraphics) : Event() {
    class Post(guiGraphics: GuiGraphics) : RenderGuiEvent(guiGraphics)
}

abstract class ClientPlayerNetworkEvent : Event() {
    /**
     * LoggingOut here carries no player, game mode or connection, unlike NeoForge's, which does.
     */
    class LoggingOut : ClientPlayerNetworkEvent()
}
