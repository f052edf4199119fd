// Stand-in for the host (NeoForge): player tick events.
package net.neoforged.neoforge.event.tick

import net.minecraft.world.entity.player.Player
import net.neoforged.bus.api.Event

abstract class PlayerTickEvent(val entity: Player) : Event() {
    class Post(entity: Player) : PlayerTickEvent(entity)
}
