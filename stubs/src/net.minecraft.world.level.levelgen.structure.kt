// Stand-in for the host (Minecraft): bounding boxes.
package net.minecraft.world.level.levelgen.structure

import net.minecraft.core.Vec3i

class BoundingBox(val minX: Int, val minY: Int, val minZ: Int, val maxX: Int, val maxY: Int, val maxZ: Int) {
    fun isInside(pos: Vec3i) = pos.x in minX..maxX && pos.y in minY..maxY && pos.z in minZ..maxZ
}
