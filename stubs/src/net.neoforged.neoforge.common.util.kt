// Stand-in for the host (NeoForge): values that save to and load from NBT.
package net.neoforged.neoforge.common.util

import net.minecraft.core.HolderLookup

interface INBTSerializable<T> {
    fun serializeNBT(provider: HolderLookup.Provider): T
    fun deserializeNBT(provider: HolderLookup.Provider, nbt: T)
}
