// Stand-in for the host (Minecraft): resource ids and keys.
package net.minecraft.resources

import net.minecraft.core.Registry

data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun fromNamespaceAndPath(namespace: String, path: String) = ResourceLocation(namespace, path)
        fun withDefaultNamespace(path: String) = ResourceLocation("minecraft", path)
        /**
         * Does no character check, where Minecraft throws on an invalid namespace or path.
         */
        fun parse(id: String) = ResourceLocation(id.substringBefore(':', "minecraft"), id.substringAfter(':'))
    }
}

data class ResourceKey<T>(private val registry: ResourceLocation, private val id: ResourceLocation) {
    fun location() = id

    companion object {
        fun <T> create(registry: ResourceKey<out Registry<T>>, id: ResourceLocation) = ResourceKey<T>(registry.id, id)
        fun <T> createRegistryKey(id: ResourceLocation) = ResourceKey<Registry<T>>(ResourceLocation.withDefaultNamespace("root"), id)
    }
}
