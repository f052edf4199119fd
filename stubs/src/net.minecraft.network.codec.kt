// Stand-in for the host (Minecraft): stream codecs over netty buffers.
package net.minecraft.network.codec

import io.netty.buffer.ByteBuf

interface StreamCodec<B, V> {
    fun decode(buf: B): V
    fun encode(buf: B, value: V)

    companion object {
        // encode ignores the value, where Minecraft's unit codec throws on a value unequal to its
        // own.
        fun <B, V> unit(value: V): StreamCodec<B, V> = object : StreamCodec<B, V> {
            override fun decode(buf: B) = value
            override fun encode(buf: B, value: V) {}
        }

        fun <B, C, T1, T2> composite(
            codec1: StreamCodec<in B, T1>,
            getter1: (C) -> T1,
            codec2: StreamCodec<in B, T2>,
            getter2: (C) -> T2,
            factory: (T1, T2) -> C,
        ): StreamCodec<B, C> = object : StreamCodec<B, C> {
            override fun decode(buf: B) = factory(codec1.decode(buf), codec2.decode(buf))
            override fun encode(buf: B, value: C) {
                codec1.encode(buf, getter1(value))
                codec2.encode(buf, getter2(value))
            }
        }
    }
}

object ByteBufCodecs {
    val VAR_INT: StreamCodec<ByteBuf, Int> = object : StreamCodec<ByteBuf, Int> {
        // No five-byte limit here; Minecraft throws on a longer VarInt.
        override fun decode(buf: ByteBuf): Int {
            var value = 0
            var shift = 0
            do {
                val byte = buf.readByte().toInt()
                value = value or ((byte and 0x7F) shl shift)
                shift += 7
            } while (byte and 0x80 != 0)
            return value
        }

        override fun encode(buf: ByteBuf, value: Int) {
            var rest = value
            while (rest and 0x7F.inv() != 0) {
                buf.writeByte(rest and 0x7F or 0x80)
                rest = rest ushr 7
            }
            buf.writeByte(rest)
        }
    }

    val STRING_UTF8: StreamCodec<ByteBuf, String> = object : StreamCodec<ByteBuf, String> {
        // No length limit, unlike Minecraft's.
        override fun decode(buf: ByteBuf) = String(ByteArray(VAR_INT.decode(buf)).also { buf.readBytes(it) }, Charsets.UTF_8)

        override fun encode(buf: ByteBuf, value: String) {
            val bytes = value.toByteArray(Charsets.UTF_8)
            VAR_INT.encode(buf, bytes.size)
            buf.writeBytes(bytes)
        }
    }
}
