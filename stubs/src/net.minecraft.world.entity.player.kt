// Stand-in for the host (Minecraft): players, their inventory and open menu.
package net.minecraft.world.entity.player

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.Item
import net.minecraft.world.level.Level

open class Player(level: Level) : LivingEntity(EntityType("minecraft:player", "Player"), level) {
    val inventory = Inventory()
    val containerMenu = AbstractContainerMenu()
    val scoreboardName = "Player"

    fun displayClientMessage(message: Component, actionBar: Boolean) = println((if (actionBar) "[action bar] " else "[chat] ") + message.string)
}

class Inventory {
    val items = mutableListOf<Item>()

    fun hasAnyOf(wanted: Set<Item>) = items.any { it in wanted }
    fun clearContent() = items.clear()
}

class AbstractContainerMenu {
    /**
     * Empty; Minecraft sends changed slots to the menu's listeners.
     */
    fun broadcastChanges() {}
}
