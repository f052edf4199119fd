/*
 * Defines the fixed, ordered chain of progression stages, each tied to a dimension, a completion
 * condition and the dimension that follows. Boss stages name a boss entity and a required item;
 * timer stages carry a duration in ticks. Declaration order is the progression order used by next,
 * and byId maps saved string ids back to entries.
 */
package ru.elrovex.foolsrise.progression

import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.Level

/**
 * Builds a dimension key from its two parts; for example, ("aether", "the_aether") gives the key
 * aether:the_aether.
 */
private fun stageDimension(namespace: String, path: String): ResourceKey<Level> =
    ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath(namespace, path))

enum class ProgressStage(
    val id: String,
    val dimension: ResourceKey<Level>,
    val condition: StageCondition,
    val nextDimension: ResourceKey<Level>?,
    val bossId: ResourceLocation? = null,
    val requiredItemId: ResourceLocation? = null,
    val durationTicks: Int = 0,
) {
    START_AETHER(
        id = "start_aether",
        dimension = stageDimension("aether", "the_aether"),
        condition = StageCondition.BOSS_KILL,
        nextDimension = stageDimension("eternal_starlight", "starlight"),
        bossId = ResourceLocation.fromNamespaceAndPath("aether", "sun_spirit"),
        requiredItemId = ResourceLocation.fromNamespaceAndPath("mekanism", "teleportation_core"),
    ),
    STARLIGHT_GOLEM(
        id = "starlight_golem",
        dimension = stageDimension("eternal_starlight", "starlight"),
        condition = StageCondition.BOSS_KILL,
        nextDimension = Level.END,
        bossId = ResourceLocation.fromNamespaceAndPath("eternal_starlight", "starlight_golem"),
        requiredItemId = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "energized_core"),
    ),
    ENDER_DRAGON(
        id = "ender_dragon",
        dimension = Level.END,
        condition = StageCondition.BOSS_KILL,
        nextDimension = Level.NETHER,
        bossId = ResourceLocation.withDefaultNamespace("ender_dragon"),
        requiredItemId = ResourceLocation.fromNamespaceAndPath("draconicevolution", "draconium_core"),
    ),
    NETHER_SURVIVAL(
        id = "nether_survival",
        dimension = Level.NETHER,
        condition = StageCondition.NO_DAMAGE_TIMER,
        nextDimension = Level.OVERWORLD,
        durationTicks = 20 * 60 * 5,
    ),
    OVERWORLD_FINALE(
        id = "overworld_finale",
        dimension = Level.OVERWORLD,
        condition = StageCondition.PASSIVE_TIMER,
        nextDimension = null,
        durationTicks = 20 * 60 * 5,
    ),
    COMPLETE(
        id = "complete",
        dimension = Level.OVERWORLD,
        condition = StageCondition.FINALE,
        nextDimension = null,
    );

    // Follows declaration order: ENDER_DRAGON.next() is NETHER_SURVIVAL, and COMPLETE.next() is
    // null, so reordering entries reorders progression.
    fun next(): ProgressStage? = entries.getOrNull(ordinal + 1)

    // Ticks left on the stage timer, never negative. Example: NETHER_SURVIVAL lasts 20 * 60 * 5 =
    // 6000 ticks (five minutes at 20 ticks per second); with damageFreeTicks 4500, 1500 remain.
    // Non-timer conditions report 0.
    fun timerRemaining(progress: PlayerProgress): Int = when (condition) {
        // Counts only the ticks spent without damage, while PASSIVE_TIMER below counts all ticks
        // spent in the stage.
        StageCondition.NO_DAMAGE_TIMER -> (durationTicks - progress.damageFreeTicks).coerceAtLeast(0)
        StageCondition.PASSIVE_TIMER -> (durationTicks - progress.stageTicks).coerceAtLeast(0)
        else -> 0
    }

    companion object {
        /**
         * Ids must be unique, because associateBy keeps only the last entry for a repeated id.
         */
        private val BY_ID = entries.associateBy { it.id }

        /**
         * An unknown or renamed id falls back to START_AETHER, which puts that player back at the
         * first stage.
         */
        fun byId(id: String): ProgressStage = BY_ID[id] ?: START_AETHER
    }
}
