/*
 * Acts as the mod's entry object. It exposes the mod id and a logger, and when constructed it
 * registers the attachment registry on the mod event bus.
 */
package ru.elrovex.foolsrise

import net.neoforged.fml.common.Mod
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import ru.elrovex.foolsrise.progression.ModAttachments
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

@Mod(Foolsrise.ID)
object Foolsrise {

	const val ID = "foolsrise"
	val LOGGER: Logger = LogManager.getLogger(ID)

	init {
		ModAttachments.REGISTRY.register(KotlinModLoadingContext.get().kEventBus)
	}
}
