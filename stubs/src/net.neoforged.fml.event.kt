// Stand-in for the host (FML): the marker of the events that go to a mod's own bus.
package net.neoforged.fml.event

interface IModBusEvent
