// Stand-in for the host (Kotlin for Forge): property delegation to registry suppliers.
package thedarkcolour.kotlinforforge.neoforge.forge

import java.util.function.Supplier
import kotlin.reflect.KProperty

operator fun <T> Supplier<out T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
