// Stand-in for the host (NeoForge): payload handlers and their context.
package net.neoforged.neoforge.network.handling

interface IPayloadContext

fun interface IPayloadHandler<T> {
    fun handle(payload: T, context: IPayloadContext)
}
