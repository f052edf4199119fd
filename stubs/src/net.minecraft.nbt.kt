// Stand-in for the host (Minecraft): compound tags, and reading gzip NBT files.
package net.minecraft.nbt

import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

class CompoundTag {
    val tags = LinkedHashMap<String, Any>()

    fun putString(key: String, value: String) { tags[key] = value }
    fun putBoolean(key: String, value: Boolean) { tags[key] = value }
    fun putInt(key: String, value: Int) { tags[key] = value }
    fun putLong(key: String, value: Long) { tags[key] = value }
    fun contains(key: String) = key in tags
    fun getString(key: String) = tags[key] as? String ?: ""
    fun getBoolean(key: String) = tags[key] as? Boolean ?: false
    fun getInt(key: String) = tags[key] as? Int ?: 0
    fun getLong(key: String) = tags[key] as? Long ?: 0L
    override fun toString() = tags.toString()
}

object NbtIo {
    fun readCompressed(input: InputStream) = DataInputStream(GZIPInputStream(input)).use {
        // The root type byte is read and not checked, where Minecraft throws unless the root is a
        // compound.
        it.readByte()
        it.readUTF()
        it.readTag(10) as CompoundTag
    }

    /**
     * Gives plain Kotlin values, not Minecraft tag objects.
     */
    private fun DataInputStream.readTag(type: Int): Any = when (type) {
        1 -> readByte()
        2 -> readShort()
        3 -> readInt()
        4 -> readLong()
        5 -> readFloat()
        6 -> readDouble()
        7 -> ByteArray(readInt()).also { readFully(it) }
        8 -> readUTF()
        9 -> readByte().toInt().let { element -> List(readInt()) { readTag(element) } }
        10 -> CompoundTag().also { tag ->
            while (true) {
                val element = readByte().toInt()
                if (element == 0) break
                tag.tags[readUTF()] = readTag(element)
            }
        }
        11 -> IntArray(readInt()) { readInt() }
        12 -> LongArray(readInt()) { readLong() }
        else -> throw IOException("Unknown NBT tag type $type")
    }
}
