/*
 * Runs a per-player stage progression whose state lives in a PlayerProgress attachment on the
 * player. Joining either sets up the start or moves the player back to the current stage's
 * dimension. Per-tick counting, the damage hook and the boss-kill hook advance or reset the timed
 * and boss stages. Each advance switches the stage, clears the inventory, teleports the player to
 * the next dimension, binds respawn there and pushes a sync packet. The start dimension gets a
 * template placed once, and its anchor is stored in the progress so later visits reuse it. Spawn
 * points come from column scans that test each block with isSafeSpawn.
 */
package ru.elrovex.foolsrise.progression

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.levelgen.Heightmap
import net.minecraft.world.level.levelgen.structure.BoundingBox
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate
import net.neoforged.neoforge.network.PacketDistributor
import ru.elrovex.foolsrise.Foolsrise
import ru.elrovex.foolsrise.network.OpenFinalePayload
import ru.elrovex.foolsrise.network.SyncProgressPayload

object ProgressionService {
    private val START_STRUCTURE_ID = ResourceLocation.fromNamespaceAndPath("foolsrise", "base_fl123")
    /**
     * The template origin is the anchor shifted by this amount. For example, anchor (10,70,10)
     * gives origin (6,71,6).
     */
    private val START_STRUCTURE_OFFSET = BlockPos(-4, 1, -4)
    /**
     * Used twice: it widens the box around the placed template, and it is the largest square
     * radius searched around the template's centre.
     */
    private const val STRUCTURE_SPAWN_MARGIN = 8
    private const val SAFE_SPAWN_RADIUS = 64
    /**
     * With radius 64 and step 4, findSafeArrival tries 17 rings (radius 0, 4, …, 64) before
     * falling back.
     */
    private const val SAFE_SPAWN_STEP = 4
    private const val MIN_SUPPORT_BLOCKS = 5
    /**
     * In the Nether, bedrock floors at or above this height are treated as the roof and rejected.
     */
    private const val NETHER_ROOF_Y = 123
    /**
     * The client is resynced every 20 player ticks, on top of the syncs sent after each state
     * change.
     */
    private const val SYNC_INTERVAL = 20

    /**
     * On first join, initializeStart syncs by itself, so the early return avoids a second packet.
     * If its dimension is missing, initialized stays false and the next join tries again.
     */
    fun handlePlayerJoin(player: ServerPlayer) {
        val progress = player.progress()

        if (!progress.initialized) {
            initializeStart(player, progress)
            return
        }

        ensureStageDimension(player, progress)
        syncClientState(player)
    }

    /**
     * The timers only count while the player is in the stage's own dimension. Both branches return
     * right after a transition because that path has already synced.
     */
    fun tick(player: ServerPlayer) {
        val progress = player.progress()
        if (!progress.initialized) {
            return
        }

        val stage = progress.stage
        when (stage.condition) {
            StageCondition.NO_DAMAGE_TIMER -> {
                if (player.level().dimension() == stage.dimension) {
                    // onPlayerDamaged resets this counter, so only an unbroken damage-free run
                    // reaches durationTicks.
                    progress.damageFreeTicks++
                    if (progress.damageFreeTicks >= stage.durationTicks) {
                        transitionToNextStage(player, progress)
                        return
                    }
                }
            }

            StageCondition.PASSIVE_TIMER -> {
                if (player.level().dimension() == stage.dimension) {
                    progress.stageTicks++
                    if (progress.stageTicks >= stage.durationTicks) {
                        openFinale(player, progress)
                        return
                    }
                }
            }

            else -> Unit
        }

        if (player.tickCount % SYNC_INTERVAL == 0) {
            syncClientState(player)
        }
    }

    /**
     * Zero or negative amounts are ignored. Resets happen only during NETHER_SURVIVAL, and only
     * while the player is actually in the Nether.
     */
    fun onPlayerDamaged(player: ServerPlayer, amount: Float) {
        if (amount <= 0f) {
            return
        }

        val progress = player.progress()
        if (progress.stage != ProgressStage.NETHER_SURVIVAL || player.level().dimension() != Level.NETHER) {
            return
        }

        progress.damageFreeTicks = 0
        syncClientState(player)
    }

    /**
     * A kill advances the stage only when the current stage is a boss stage, the player is in that
     * stage's dimension, and the victim's entity-type key equals stage.bossId.
     */
    fun onBossKilled(player: ServerPlayer, boss: LivingEntity) {
        val progress = player.progress()
        val stage = progress.stage
        if (stage.condition != StageCondition.BOSS_KILL) {
            return
        }
        if (player.level().dimension() != stage.dimension) {
            return
        }

        val entityTypeId = BuiltInRegistries.ENTITY_TYPE.getKey(boss.type)
        if (entityTypeId == stage.bossId) {
            transitionToNextStage(player, progress)
        }
    }

    /**
     * Returns true when the caller should cancel the damage. The stage is found by the boss's type
     * alone, not by the player's current stage. The method returns false (damage allowed) when no
     * stage names this boss, when the stage needs no item, or when the item id is unregistered,
     * since the default item registry returns air for unknown ids.
     */
    fun blockBossDamageIfMissingItem(player: ServerPlayer, boss: LivingEntity): Boolean {
        val bossId = BuiltInRegistries.ENTITY_TYPE.getKey(boss.type)
        val stage = ProgressStage.entries.firstOrNull { it.bossId == bossId } ?: return false
        val requiredItemId = stage.requiredItemId ?: return false
        val requiredItem = BuiltInRegistries.ITEM.get(requiredItemId)
        if (requiredItem == Items.AIR) {
            Foolsrise.LOGGER.warn("Required item {} for boss {} is not registered", requiredItemId, bossId)
            return false
        }
        if (player.inventory.hasAnyOf(setOf(requiredItem))) {
            return false
        }

        // The message goes to the action bar rather than chat.
        player.displayClientMessage(
            Component.translatable(
                "message.foolsrise.boss_item_required",
                boss.displayName,
                ItemStack(requiredItem).hoverName,
            ),
            true,
        )
        return true
    }

    fun syncClientState(player: ServerPlayer) {
        val progress = player.progress()
        PacketDistributor.sendToPlayer(
            player,
            SyncProgressPayload.from(progress.stage, progress.stage.timerRemaining(progress)),
        )
    }

    /**
     * initialized is set before the teleport. That way, if the teleport fails, the next join goes
     * through ensureStageDimension instead of rebuilding the start.
     */
    private fun initializeStart(player: ServerPlayer, progress: PlayerProgress) {
        val startLevel = player.server.getLevel(ProgressStage.START_AETHER.dimension)
        if (startLevel == null) {
            Foolsrise.LOGGER.warn(
                "Unable to initialize progression for {}: missing dimension {}",
                player.scoreboardName,
                ProgressStage.START_AETHER.dimension.location(),
            )
            return
        }

        val spawnPos = ensureAetherBase(startLevel, progress)

        progress.initialized = true
        progress.switchTo(ProgressStage.START_AETHER)
        teleportAndBind(player, startLevel, spawnPos)
        syncClientState(player)
    }

    /**
     * Sends no sync itself, because handlePlayerJoin syncs right after calling it. COMPLETE has no
     * dimension to enforce, and a missing level leaves the player where they are.
     */
    private fun ensureStageDimension(player: ServerPlayer, progress: PlayerProgress) {
        val stage = progress.stage
        if (stage == ProgressStage.COMPLETE) {
            return
        }
        if (player.level().dimension() == stage.dimension) {
            return
        }

        val level = player.server.getLevel(stage.dimension) ?: return
        val target = if (stage == ProgressStage.START_AETHER) {
            ensureAetherBase(level, progress)
        } else {
            findSafeArrival(level)
        }
        teleportAndBind(player, level, target)
    }

    private fun transitionToNextStage(player: ServerPlayer, progress: PlayerProgress) {
        // If next() returns null, the chain ends at COMPLETE. That path goes straight to the
        // finale and keeps the inventory.
        val nextStage = progress.stage.next() ?: ProgressStage.COMPLETE
        progress.switchTo(nextStage)

        if (nextStage == ProgressStage.COMPLETE) {
            openFinale(player, progress)
            return
        }

        // The inventory is cleared before the level lookup. If the dimension is missing, the
        // player has the new stage and an empty inventory but stays put until a later join moves
        // them.
        clearInventory(player)

        val targetLevel = player.server.getLevel(nextStage.dimension)
        if (targetLevel == null) {
            Foolsrise.LOGGER.warn(
                "Unable to advance {} to {}: missing dimension {}",
                player.scoreboardName,
                nextStage.id,
                nextStage.dimension.location(),
            )
            return
        }

        val targetPos = if (nextStage == ProgressStage.START_AETHER) {
            ensureAetherBase(targetLevel, progress)
        } else {
            findSafeArrival(targetLevel)
        }

        teleportAndBind(player, targetLevel, targetPos)
        syncClientState(player)
    }

    /**
     * finaleTriggered makes this callable from both the PASSIVE_TIMER branch and the COMPLETE
     * transition, while the packet is sent at most once.
     */
    private fun openFinale(player: ServerPlayer, progress: PlayerProgress) {
        if (progress.finaleTriggered) {
            return
        }

        progress.switchTo(ProgressStage.COMPLETE)
        progress.finaleTriggered = true
        PacketDistributor.sendToPlayer(player, OpenFinalePayload)
        syncClientState(player)
    }

    private fun clearInventory(player: ServerPlayer) {
        player.inventory.clearContent()
        // This pushes the emptied slots to the client's open menu so the cleared items disappear
        // there too.
        player.containerMenu.broadcastChanges()
    }

    private fun teleportAndBind(player: ServerPlayer, level: ServerLevel, pos: BlockPos) {
        val targetX = pos.x + 0.5
        val targetY = pos.y.toDouble()
        val targetZ = pos.z + 0.5
        player.teleportTo(level, targetX, targetY, targetZ, player.yRot, player.xRot)
        // The respawn point is the same block the player was teleported to, and it is forced, so
        // it holds without a bed or anchor.
        player.setRespawnPosition(level.dimension(), pos, player.yRot, true, false)
    }

    private fun ensureAetherBase(level: ServerLevel, progress: PlayerProgress): BlockPos {
        // The anchor is searched for only while baseAnchor is unset. After the first placement it
        // is stored, so every later call returns a spawn near the same base.
        val anchor = progress.baseAnchor ?: findSafeArrival(level)
        val template = level.structureManager.get(START_STRUCTURE_ID).orElse(null)

        if (!progress.structurePlaced) {
            placeBase(level, anchor, template)
            // The flag is set even when placeBase logged a missing template, so placement is not
            // retried on later visits.
            progress.structurePlaced = true
            progress.baseAnchor = anchor
        }

        return findSpawnNearStructure(level, anchor, template) ?: anchor
    }

    private fun placeBase(level: ServerLevel, anchor: BlockPos, template: StructureTemplate?) {
        if (template == null) {
            Foolsrise.LOGGER.warn("Failed to place start structure {}: template not found", START_STRUCTURE_ID)
            return
        }

        val origin = structureOrigin(anchor)
        template.placeInWorld(
            level,
            origin,
            origin,
            StructurePlaceSettings(),
            level.random,
            2,
        )
    }

    // Searches outward from the dimension's center in growing square rings for a safe spot.
    private fun findSafeArrival(level: ServerLevel): BlockPos {
        val center = defaultSearchCenter(level)
        // Each ring scans the full square, not just its edge. For example, radius 4 tests the 9
        // points with dx and dz in {-4, 0, 4}, which includes the centre again.
        for (radius in 0..SAFE_SPAWN_RADIUS step SAFE_SPAWN_STEP) {
            for (dx in -radius..radius step SAFE_SPAWN_STEP) {
                for (dz in -radius..radius step SAFE_SPAWN_STEP) {
                    val candidate = BlockPos(center.x + dx, center.y, center.z + dz)
                    val safePos = findSafePosNear(level, candidate)
                    if (safePos != null) {
                        return safePos
                    }
                }
            }
        }

        return fallbackSpawn(level, center)
    }

    /**
     * The scan starts 8 blocks above the surface heightmap or at the candidate's own y, whichever
     * is higher, clamped to two below the build limit. It then walks down to two above the floor.
     * For example, an Aether candidate at y 160 over ground at 64 starts at 160.
     */
    private fun findSafePosNear(level: ServerLevel, candidate: BlockPos): BlockPos? {
        val topY = level
            .getHeight(Heightmap.Types.WORLD_SURFACE, candidate.x, candidate.z)
            .coerceAtMost(level.maxBuildHeight - 2)
        val startY = maxOf(topY + 8, maxOf(candidate.y, level.minBuildHeight + 2))
            .coerceAtMost(level.maxBuildHeight - 2)

        for (y in startY downTo (level.minBuildHeight + 2)) {
            val pos = BlockPos(candidate.x, y, candidate.z)
            if (isSafeSpawn(level, pos)) {
                return pos
            }
        }
        return null
    }

    /**
     * Only the centre column is checked, starting at its surface. If nothing passes, the block
     * just above the surface is returned without any safety check.
     */
    private fun fallbackSpawn(level: ServerLevel, center: BlockPos): BlockPos {
        val fallbackTop = level
            .getHeight(Heightmap.Types.WORLD_SURFACE, center.x, center.z)
            .coerceAtMost(level.maxBuildHeight - 2)
        for (y in fallbackTop downTo (level.minBuildHeight + 2)) {
            val pos = BlockPos(center.x, y, center.z)
            if (isSafeSpawn(level, pos)) {
                return pos
            }
        }
        return BlockPos(center.x, fallbackTop + 1, center.z)
    }

    /**
     * The End and the start dimension use fixed origins at heights 80 and 160. Every other
     * dimension starts from its shared spawn position.
     */
    private fun defaultSearchCenter(level: ServerLevel): BlockPos = when (level.dimension()) {
        Level.END -> BlockPos(0, 80, 0)
        ProgressStage.START_AETHER.dimension -> BlockPos(0, 160, 0)
        else -> level.sharedSpawnPos
    }

    private fun findSpawnNearStructure(level: ServerLevel, anchor: BlockPos, template: StructureTemplate?): BlockPos? {
        if (template == null) {
            return anchor
        }

        val origin = structureOrigin(anchor)
        val size = template.size
        // For example, origin (6,71,6) and size (9,5,9) give a box from (-2,69,-2) to (23,84,23),
        // extending only 2 blocks below the origin.
        val boundingBox = BoundingBox(
            origin.x - STRUCTURE_SPAWN_MARGIN,
            origin.y - 2,
            origin.z - STRUCTURE_SPAWN_MARGIN,
            origin.x + size.x + STRUCTURE_SPAWN_MARGIN,
            origin.y + size.y + STRUCTURE_SPAWN_MARGIN,
            origin.z + size.z + STRUCTURE_SPAWN_MARGIN,
        )
        // This is the template's centre. With the numbers above it is (10,73,10).
        val preferred = BlockPos(
            origin.x + size.x / 2,
            origin.y + size.y / 2,
            origin.z + size.z / 2,
        )

        // The search grows square rings out to the margin and scans 6 blocks above to 6 below the
        // centre, top-down. The first safe block inside the box wins.
        for (radius in 0..STRUCTURE_SPAWN_MARGIN) {
            for (dx in -radius..radius) {
                for (dz in -radius..radius) {
                    for (y in preferred.y + 6 downTo preferred.y - 6) {
                        val pos = BlockPos(preferred.x + dx, y, preferred.z + dz)
                        if (boundingBox.isInside(pos) && isSafeSpawn(level, pos)) {
                            return pos
                        }
                    }
                }
            }
        }

        // This falls back to a column scan at the anchor, which can still return null. The caller
        // then uses the anchor itself.
        return findSafePosNear(level, anchor)
    }

    private fun structureOrigin(anchor: BlockPos): BlockPos {
        return anchor.offset(START_STRUCTURE_OFFSET)
    }

    // A spot is safe when feet and head are free and the floor is solid, dry, harmless and well supported.
    private fun isSafeSpawn(level: ServerLevel, pos: BlockPos): Boolean {
        val feet = level.getBlockState(pos)
        val head = level.getBlockState(pos.above())
        val floorPos = pos.below()
        val floor = level.getBlockState(floorPos)

        // The floor must be a non-air block with no fluid, so water and waterlogged blocks are
        // rejected as floors.
        if (!feet.isAir || !head.isAir || floor.isAir || !floor.fluidState.isEmpty) {
            return false
        }
        if (isNetherRoof(level, floorPos, floor)) {
            return false
        }
        if (
            floor.`is`(Blocks.MAGMA_BLOCK) ||
            floor.`is`(Blocks.CACTUS) ||
            floor.`is`(Blocks.FIRE) ||
            floor.`is`(Blocks.SOUL_FIRE) ||
            floor.`is`(Blocks.LAVA)
        ) {
            return false
        }

        if (!floor.isFaceSturdy(level, floorPos, Direction.UP)) {
            return false
        }

        return hasEnoughSupport(level, floorPos)
    }

    private fun isNetherRoof(level: ServerLevel, floorPos: BlockPos, floor: BlockState): Boolean {
        return level.dimension() == Level.NETHER && floor.`is`(Blocks.BEDROCK) && floorPos.y >= NETHER_ROOF_Y
    }

    /**
     * The 3×3 square includes the floor block itself, which isSafeSpawn has already confirmed is
     * sturdy. So at least 4 of its 8 neighbours must also be solid, dry and sturdy on top to reach
     * 5.
     */
    private fun hasEnoughSupport(level: ServerLevel, floorPos: BlockPos): Boolean {
        var support = 0

        for (dx in -1..1) {
            for (dz in -1..1) {
                val pos = floorPos.offset(dx, 0, dz)
                val state = level.getBlockState(pos)
                if (!state.isAir && state.fluidState.isEmpty && state.isFaceSturdy(level, pos, Direction.UP)) {
                    support++
                }
            }
        }

        return support >= MIN_SUPPORT_BLOCKS
    }

    /**
     * Reads this player's PlayerProgress attachment. Every public entry point goes through it.
     */
    private fun ServerPlayer.progress(): PlayerProgress = getData(ModAttachments.PLAYER_PROGRESS)
}
