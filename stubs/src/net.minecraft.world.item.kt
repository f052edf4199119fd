// Stand-in for the host (Minecraft): items and item stacks.
package net.minecraft.world.item

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

class Item(id: String, val name: String) {
    val id = ResourceLocation.parse(id)
}

object Items {
    val AIR = Item("minecraft:air", "Air")
}

class ItemStack(val item: Item) {
    val hoverName get() = Component.literal(item.name)
}
