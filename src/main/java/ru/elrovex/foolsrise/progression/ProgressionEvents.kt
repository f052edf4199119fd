/*
 * Routes server-side player and entity events into ProgressionService. Login and respawn run join
 * handling, dimension changes resync the client, and each post-tick advances progress. Damage and
 * death events feed the boss and damage logic. The ServerPlayer casts drop events whose entity is
 * not a server player, and the responsible player is found through direct hits or projectile
 * owners.
 */
package ru.elrovex.foolsrise.progression

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.projectile.Projectile
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.tick.PlayerTickEvent

@EventBusSubscriber(modid = "foolsrise")
object ProgressionEvents {

    @SubscribeEvent
    fun onPlayerLogin(event: PlayerEvent.PlayerLoggedInEvent) {
        val player = event.entity as? ServerPlayer ?: return
        ProgressionService.handlePlayerJoin(player)
    }

    @SubscribeEvent
    fun onPlayerRespawn(event: PlayerEvent.PlayerRespawnEvent) {
        val player = event.entity as? ServerPlayer ?: return
        ProgressionService.handlePlayerJoin(player)
    }

    @SubscribeEvent
    fun onPlayerChangedDimension(event: PlayerEvent.PlayerChangedDimensionEvent) {
        val player = event.entity as? ServerPlayer ?: return
        ProgressionService.syncClientState(player)
    }

    @SubscribeEvent
    fun onPlayerTick(event: PlayerTickEvent.Post) {
        val player = event.entity as? ServerPlayer ?: return
        ProgressionService.tick(player)
    }

    @SubscribeEvent
    fun onLivingIncomingDamage(event: LivingIncomingDamageEvent) {
        (event.entity as? ServerPlayer)?.let { player ->
            ProgressionService.onPlayerDamaged(player, event.amount)
        }

        // Any living entity reaches this check, players included; the service decides whether the
        // target counts as a boss.
        val boss = event.entity ?: return
        val attacker = resolveResponsiblePlayer(event.source.entity) ?: return
        // Canceling the event stops the hit entirely when the service reports that the attacker
        // lacks the stage's required item.
        if (ProgressionService.blockBossDamageIfMissingItem(attacker, boss)) {
            event.isCanceled = true
        }
    }

    @SubscribeEvent
    fun onLivingDeath(event: LivingDeathEvent) {
        val boss = event.entity
        // Every death with a responsible player is passed on; matching it against the stage boss
        // is left to the service.
        val killer = resolveResponsiblePlayer(boss) ?: return
        ProgressionService.onBossKilled(killer, boss)
    }

    /**
     * Kill credit wins; otherwise the entity behind the last damage source is tried, and null
     * comes back when neither is a player.
     */
    private fun resolveResponsiblePlayer(entity: LivingEntity): ServerPlayer? {
        (entity.killCredit as? ServerPlayer)?.let { return it }
        return resolveResponsiblePlayer(entity.lastDamageSource?.entity)
    }

    /**
     * A projectile yields its owner only when that owner is a server player; a mob-fired
     * projectile gives null.
     */
    private fun resolveResponsiblePlayer(sourceEntity: Any?): ServerPlayer? = when (sourceEntity) {
        is ServerPlayer -> sourceEntity
        is Projectile -> sourceEntity.owner as? ServerPlayer
        else -> null
    }
}
