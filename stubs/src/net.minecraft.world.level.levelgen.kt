// Stand-in for the host (Minecraft): heightmap types.
package net.minecraft.world.level.levelgen

class Heightmap {
    enum class Types { WORLD_SURFACE }
}
