// Stand-in for the host (NeoForge): the game bus, which refuses mod bus events.
package net.neoforged.neoforge.common

import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.event.IModBusEvent

object NeoForge {
    val EVENT_BUS: IEventBus = BusBuilder.builder()
        .startShutdown()
        .classChecker { require(!IModBusEvent::class.java.isAssignableFrom(it)) { "$it goes to a mod bus, not the game bus" } }
        .build()
}
