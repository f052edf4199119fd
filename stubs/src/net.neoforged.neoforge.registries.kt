// Stand-in for the host (NeoForge): deferred registration, run when the loader posts RegisterEvent.
package net.neoforged.neoforge.registries

import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.neoforged.bus.api.Event
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.event.IModBusEvent
import net.neoforged.neoforge.attachment.AttachmentType
import java.util.function.Supplier

class DeferredHolder<R, T : R>(val id: ResourceLocation) : Supplier<T> {
    internal var value: T? = null

    override fun get() = value ?: throw IllegalStateException("$id is read before it was registered")
}

@Suppress("UNCHECKED_CAST")
class DeferredRegister<T>(private val key: ResourceKey<out Registry<T>>, private val namespace: String) {
    private val entries = LinkedHashMap<DeferredHolder<T, T>, () -> T>()

    /**
     * Registering a name twice makes a second holder here, and the later factory's value replaces
     * the earlier one in the registry, whereas NeoForge throws on the duplicate name.
     */
    fun <I : T> register(name: String, factory: () -> I) =
        DeferredHolder<T, I>(ResourceLocation(namespace, name)).also { entries[it as DeferredHolder<T, T>] = factory }

    fun register(bus: IEventBus) = bus.addListener(RegisterEvent::class.java) { event ->
        if (event.registry.key == key) {
            for ((holder, factory) in entries) {
                holder.value = factory()
                (event.registry as Registry<T>).byId[holder.id] = holder.get()
            }
        }
    }

    companion object {
        fun <T> create(key: ResourceKey<out Registry<T>>, namespace: String) = DeferredRegister(key, namespace)
    }
}

class RegisterEvent(val registry: Registry<*>) : Event(), IModBusEvent

object NeoForgeRegistries {
    object Keys {
        val ATTACHMENT_TYPES = ResourceKey.createRegistryKey<AttachmentType<*>>(ResourceLocation("neoforge", "attachment_types"))
    }

    val ATTACHMENT_TYPES = Registry(Keys.ATTACHMENT_TYPES)
}
