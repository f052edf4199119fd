// Stand-in for the host (Minecraft): registry keys, and the registries with the content the pack's other mods register.
package net.minecraft.core.registries

import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.EntityType
import net.minecraft.world.item.Item
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level

object Registries {
    val DIMENSION = ResourceKey.createRegistryKey<Level>(ResourceLocation.withDefaultNamespace("dimension"))
    val ITEM = ResourceKey.createRegistryKey<Item>(ResourceLocation.withDefaultNamespace("item"))
    val ENTITY_TYPE = ResourceKey.createRegistryKey<EntityType>(ResourceLocation.withDefaultNamespace("entity_type"))
}

object BuiltInRegistries {
    val ITEM = Registry(Registries.ITEM, Items.AIR)
    /**
     * No default here, so an unknown entity id throws; Minecraft's entity type registry defaults
     * to the pig.
     */
    val ENTITY_TYPE = Registry<EntityType>(Registries.ENTITY_TYPE)

    init {
        listOf(
            Items.AIR,
            Item("mekanism:teleportation_core", "Teleportation Core"),
            Item("irons_spellbooks:energized_core", "Energized Core"),
            Item("draconicevolution:draconium_core", "Draconium Core"),
        ).forEach { ITEM.byId[it.id] = it }
        listOf(
            EntityType("aether:sun_spirit", "Sun Spirit"),
            EntityType("eternal_starlight:starlight_golem", "Starlight Golem"),
            EntityType("minecraft:ender_dragon", "Ender Dragon"),
        ).forEach { ENTITY_TYPE.byId[it.id] = it }
    }
}
