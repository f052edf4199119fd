// Stand-in for the host (NeoForge): the event on which mods register their payloads.
package net.neoforged.neoforge.network.event

import net.neoforged.bus.api.Event
import net.neoforged.fml.event.IModBusEvent
import net.neoforged.neoforge.network.registration.PayloadRegistrar

class RegisterPayloadHandlersEvent : Event(), IModBusEvent {
    fun registrar(version: String) = PayloadRegistrar(version)
}
