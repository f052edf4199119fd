// Stand-in for the host (Kotlin for Forge): the loading context of the mod being loaded.
package thedarkcolour.kotlinforforge.neoforge

import net.neoforged.bus.api.IEventBus

class KotlinModLoadingContext(val kEventBus: IEventBus) {
    companion object {
        lateinit var current: KotlinModLoadingContext

        fun get() = current
    }
}
