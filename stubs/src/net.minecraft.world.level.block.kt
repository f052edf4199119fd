// Stand-in for the host (Minecraft): blocks; a full solid block is sturdy.
package net.minecraft.world.level.block

import net.minecraft.world.level.block.state.BlockState

class Block(val sturdy: Boolean = true, val fluid: Boolean = false) {
    private val state = BlockState(this)

    fun defaultBlockState() = state
}

object Blocks {
    val AIR = Block(false)
    val STONE = Block()
    val BEDROCK = Block()
    val MAGMA_BLOCK = Block()
    val CACTUS = Block(false)
    val FIRE = Block(false)
    val SOUL_FIRE = Block(false)
    val LAVA = Block(false, true)
    val WATER = Block(false, true)
}
