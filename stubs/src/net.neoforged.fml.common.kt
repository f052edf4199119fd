// Stand-in for the host (FML): the annotations that the loader looks for.
package net.neoforged.fml.common

import net.neoforged.api.distmarker.Dist

annotation class Mod(val value: String)

annotation class EventBusSubscriber(val value: Array<Dist> = [Dist.CLIENT, Dist.DEDICATED_SERVER], val modid: String = "", val bus: Bus = Bus.GAME) {
    enum class Bus { GAME, MOD }
}
