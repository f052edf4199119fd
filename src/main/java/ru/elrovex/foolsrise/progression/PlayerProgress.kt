/*
 * Holds one player's progression state: the current stage id, setup flags, an optional base anchor
 * position and timer counters. It also converts that state to and from an NBT compound. switchTo
 * resets only the per-stage counters when moving to another stage.
 */
package ru.elrovex.foolsrise.progression

import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.neoforged.neoforge.common.util.INBTSerializable

class PlayerProgress : INBTSerializable<CompoundTag> {
    /**
     * Kept as a plain string id; the stage getter maps any unknown id to START_AETHER through
     * ProgressStage.byId.
     */
    var stageId: String = ProgressStage.START_AETHER.id
    var initialized: Boolean = false
    var structurePlaced: Boolean = false
    var baseAnchor: BlockPos? = null
    var stageTicks: Int = 0
    var damageFreeTicks: Int = 0
    var finaleTriggered: Boolean = false
    /**
     * Never written to NBT and reset to -1 on load and on switchTo, so it matches no real elapsed
     * second after either.
     */
    var lastSyncedSecond: Int = -1

    val stage: ProgressStage
        get() = ProgressStage.byId(stageId)

    /**
     * initialized, structurePlaced and baseAnchor survive the switch; only the timers, the finale
     * flag and the sync marker restart.
     */
    fun switchTo(stage: ProgressStage) {
        this.stageId = stage.id
        this.stageTicks = 0
        this.damageFreeTicks = 0
        this.finaleTriggered = false
        this.lastSyncedSecond = -1
    }

    override fun serializeNBT(provider: HolderLookup.Provider): CompoundTag {
        val tag = CompoundTag()
        tag.putString("stage", stageId)
        tag.putBoolean("initialized", initialized)
        tag.putBoolean("structurePlaced", structurePlaced)
        // The key is omitted when there is no anchor, so the contains check in deserializeNBT
        // restores null.
        baseAnchor?.let { tag.putLong("baseAnchor", it.asLong()) }
        tag.putInt("stageTicks", stageTicks)
        // damageFreeTicks is saved under the key lastDamageFreeTick, and the loader reads the same
        // key, so both sides must change together.
        tag.putInt("lastDamageFreeTick", damageFreeTicks)
        tag.putBoolean("finaleTriggered", finaleTriggered)
        return tag
    }

    override fun deserializeNBT(provider: HolderLookup.Provider, nbt: CompoundTag) {
        // A missing key reads as an empty string, which ifBlank turns into the first stage.
        stageId = nbt.getString("stage").ifBlank { ProgressStage.START_AETHER.id }
        initialized = nbt.getBoolean("initialized")
        structurePlaced = nbt.getBoolean("structurePlaced")
        baseAnchor = if (nbt.contains("baseAnchor")) BlockPos.of(nbt.getLong("baseAnchor")) else null
        stageTicks = nbt.getInt("stageTicks")
        damageFreeTicks = nbt.getInt("lastDamageFreeTick")
        finaleTriggered = nbt.getBoolean("finaleTriggered")
        lastSyncedSecond = -1
    }
}
