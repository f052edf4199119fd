// Stand-in for the host (Minecraft): structure templates loaded from data/<namespace>/structure/<path>.nbt.
package net.minecraft.world.level.levelgen.structure.templatesystem

import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.nbt.NbtIo
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import java.util.Optional
import java.util.Random

class StructurePlaceSettings

class StructureTemplate(private val id: ResourceLocation, val size: Vec3i) {
    /**
     * Places no blocks and always returns true; it only prints the id, position and dimension.
     */
    fun placeInWorld(level: ServerLevel, pos: BlockPos, pivot: BlockPos, settings: StructurePlaceSettings, random: Random, flags: Int): Boolean {
        println("Placed structure $id at $pos in ${level.dimension().location()}")
        return true
    }
}

class StructureTemplateManager {
    fun get(id: ResourceLocation): Optional<StructureTemplate> {
        val input = javaClass.classLoader.getResourceAsStream("data/${id.namespace}/structure/${id.path}.nbt") ?: return Optional.empty()
        val size = NbtIo.readCompressed(input).tags["size"] as List<*>
        return Optional.of(StructureTemplate(id, Vec3i(size[0] as Int, size[1] as Int, size[2] as Int)))
    }
}
