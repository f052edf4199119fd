// Stand-in for the host (Minecraft): positions, directions, lookups and registries.
package net.minecraft.core

import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation

open class Vec3i(val x: Int, val y: Int, val z: Int) {
    override fun equals(other: Any?) = other is Vec3i && other.x == x && other.y == y && other.z == z
    override fun hashCode() = (x * 31 + y) * 31 + z
    override fun toString() = "($x, $y, $z)"
}

class BlockPos(x: Int, y: Int, z: Int) : Vec3i(x, y, z) {
    fun offset(dx: Int, dy: Int, dz: Int) = BlockPos(x + dx, y + dy, z + dz)
    fun offset(other: Vec3i) = offset(other.x, other.y, other.z)
    fun above() = offset(0, 1, 0)
    fun below() = offset(0, -1, 0)
    fun asLong() = (x.toLong() and 0x3FFFFFF shl 38) or (z.toLong() and 0x3FFFFFF shl 12) or (y.toLong() and 0xFFF)

    companion object {
        fun of(packed: Long) = BlockPos((packed shr 38).toInt(), (packed shl 52 shr 52).toInt(), (packed shl 26 shr 38).toInt())
    }
}

enum class Direction { UP }

interface HolderLookup {
    interface Provider
}

class Registry<T>(val key: ResourceKey<Registry<T>>, private val default: T? = null) {
    val byId = LinkedHashMap<ResourceLocation, T>()

    /**
     * Throws on an unknown id when there is no default; Minecraft's registry gives null there, and
     * a defaulted one gives its default.
     */
    fun get(id: ResourceLocation): T = byId[id] ?: default ?: throw IllegalArgumentException("Unknown id $id in ${key.location()}")
    fun getKey(value: T) = byId.entries.firstOrNull { it.value == value }?.key
}
