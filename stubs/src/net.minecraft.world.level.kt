// Stand-in for the host (Minecraft): a level, its blocks kept in a map where anything unset is air.
package net.minecraft.world.level

import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.levelgen.Heightmap
import java.util.Random

abstract class Level(private val dimension: ResourceKey<Level>, val minBuildHeight: Int, val maxBuildHeight: Int) {
    val blocks = HashMap<BlockPos, Block>()
    var sharedSpawnPos = BlockPos(0, 64, 0)
    /**
     * java.util.Random, where Minecraft levels hold a RandomSource.
     */
    val random = Random()

    fun dimension() = dimension
    fun getBlockState(pos: BlockPos) = (blocks[pos] ?: Blocks.AIR).defaultBlockState()
    fun getHeight(type: Heightmap.Types, x: Int, z: Int) =
        1 + (blocks.filter { (pos, block) -> pos.x == x && pos.z == z && block != Blocks.AIR }.keys.maxOfOrNull { it.y } ?: (minBuildHeight - 1))

    companion object {
        val OVERWORLD = key("overworld")
        val NETHER = key("the_nether")
        val END = key("the_end")

        private fun key(path: String) = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(path))
    }
}
