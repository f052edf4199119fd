// Stand-in for the host (NeoForge): data attachments, saved to NBT and copied on death when asked.
package net.neoforged.neoforge.attachment

import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.neoforged.neoforge.common.util.INBTSerializable
import net.neoforged.neoforge.registries.NeoForgeRegistries

class AttachmentType<T>(val factory: () -> T, val copyOnDeath: Boolean) {
    class Builder<T>(private val factory: () -> T) {
        private var copyOnDeath = false

        fun copyOnDeath() = apply { copyOnDeath = true }
        fun build() = AttachmentType(factory, copyOnDeath)
    }

    companion object {
        fun <S : INBTSerializable<CompoundTag>> serializable(factory: () -> S) = Builder(factory)
    }
}

@Suppress("UNCHECKED_CAST")
open class AttachmentHolder {
    private val attachments = LinkedHashMap<AttachmentType<*>, Any?>()

    fun <T> getData(type: AttachmentType<T>) = attachments.getOrPut(type) { type.factory() } as T

    fun saveAttachments(provider: HolderLookup.Provider, onlyCopiedOnDeath: Boolean) = CompoundTag().also { tag ->
        for ((type, value) in attachments) {
            // Saving here depends only on the value implementing INBTSerializable, whereas
            // NeoForge saves only attachment types built with a serializer, such as those made
            // through serializable.
            if (value is INBTSerializable<*> && (type.copyOnDeath || !onlyCopiedOnDeath)) {
                tag.tags[NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString()] = (value as INBTSerializable<CompoundTag>).serializeNBT(provider)
            }
        }
    }

    fun loadAttachments(provider: HolderLookup.Provider, tag: CompoundTag) {
        for ((id, nbt) in tag.tags) {
            (getData(NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id))) as INBTSerializable<CompoundTag>).deserializeNBT(provider, nbt as CompoundTag)
        }
    }
}
