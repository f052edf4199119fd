// Stand-in for the host (Minecraft): block and fluid states.
package net.minecraft.world.level.block.state

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks

class BlockState(private val block: Block) {
    val isAir get() = block == Blocks.AIR
    val fluidState get() = FluidState(block.fluid)

    fun `is`(block: Block) = this.block == block
    /**
     * Ignores level, position and face, unlike Minecraft's shape check.
     */
    fun isFaceSturdy(level: Level, pos: BlockPos, direction: Direction) = block.sturdy
}

class FluidState(fluid: Boolean) {
    val isEmpty = !fluid
}
