// Stand-in for the host (Minecraft): the integrated server, its levels and its players.
package net.minecraft.server.level

import net.minecraft.core.BlockPos
import net.minecraft.resources.ResourceKey
import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.player.PlayerEvent

class MinecraftServer {
    val levels = LinkedHashMap<ResourceKey<Level>, ServerLevel>()

    fun getLevel(key: ResourceKey<Level>) = levels[key]
}

class ServerLevel(dimension: ResourceKey<Level>, minBuildHeight: Int, maxBuildHeight: Int) : Level(dimension, minBuildHeight, maxBuildHeight) {
    val structureManager = StructureTemplateManager()
}

class ServerPlayer(val server: MinecraftServer, level: ServerLevel) : Player(level) {
    var respawnDimension = Level.OVERWORLD
    var respawnPosition: BlockPos? = null

    fun teleportTo(level: ServerLevel, x: Double, y: Double, z: Double, yRot: Float, xRot: Float) {
        val changed = level != this.level
        this.level = level
        setPos(x, y, z)
        this.yRot = yRot
        this.xRot = xRot
        if (changed) NeoForge.EVENT_BUS.post(PlayerEvent.PlayerChangedDimensionEvent(this))
    }

    /**
     * angle, forced and sendMessage are ignored, so no message is sent, unlike Minecraft.
     */
    fun setRespawnPosition(dimension: ResourceKey<Level>, pos: BlockPos?, angle: Float, forced: Boolean, sendMessage: Boolean) {
        respawnDimension = dimension
        respawnPosition = pos
    }
}
