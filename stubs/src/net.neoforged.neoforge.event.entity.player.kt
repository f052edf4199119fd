// Stand-in for the host (NeoForge): player events.
package net.neoforged.neoforge.event.entity.player

import net.minecraft.world.entity.player.Player
import net.neoforged.bus.api.Event

abstract class PlayerEvent(val entity: Player) : Event() {
    class PlayerLoggedInEvent(entity: Player) : PlayerEvent(entity)
    class PlayerRespawnEvent(entity: Player) : PlayerEvent(entity)
    /**
     * Unlike NeoForge's, this event carries no from and to dimension keys.
     */
    class PlayerChangedDimensionEvent(entity: Player) : PlayerEvent(entity)
}
