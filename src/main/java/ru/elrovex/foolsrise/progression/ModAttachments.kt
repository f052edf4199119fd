/*
 * Registers one serializable per-player progress attachment under the foolsrise namespace. Its NBT
 * form comes from PlayerProgress, and copyOnDeath carries the data over to the respawned player.
 */
package ru.elrovex.foolsrise.progression

import net.neoforged.neoforge.attachment.AttachmentType
import net.neoforged.neoforge.registries.DeferredRegister
import net.neoforged.neoforge.registries.NeoForgeRegistries
import thedarkcolour.kotlinforforge.neoforge.forge.getValue

object ModAttachments {
    val REGISTRY: DeferredRegister<AttachmentType<*>> = DeferredRegister.create(
        NeoForgeRegistries.Keys.ATTACHMENT_TYPES,
        "foolsrise",
    )

    val PLAYER_PROGRESS: AttachmentType<PlayerProgress> by REGISTRY.register("player_progress") {
        AttachmentType.serializable(::PlayerProgress)
            .copyOnDeath()
            .build()
    }
}
