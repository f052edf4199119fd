package ru.elrovex.foolsrise

import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Blocks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.elrovex.foolsrise.client.ClientProgressState
import ru.elrovex.foolsrise.progression.PlayerProgress
import ru.elrovex.foolsrise.progression.ProgressStage
import standin.Game

class ProgressionTest {

	private val aether = ProgressStage.START_AETHER.dimension

	private val Game.dimension get() = player.level().dimension()
	private val Game.position get() = listOf(player.x, player.y, player.z)

	@Test
	fun `first join binds the player by the base in the Aether and places it once`() {
		val game = Game()
		// First join places the base, stands the player on block (0, 101, 0) and makes it the
		// respawn point; a second join places nothing.
		assertTrue("Placed structure foolsrise:base_fl123 at (-4, 102, -4) in aether:the_aether" in game.play("join"))
		assertEquals(aether, game.dimension)
		assertEquals(listOf(0.5, 101.0, 0.5), game.position)
		assertEquals(aether to BlockPos(0, 101, 0), game.player.respawnDimension to game.player.respawnPosition)
		assertFalse("Placed" in game.play("join"))

		// Without the Aether level, join leaves progress uninitialized; with the level back, the
		// next join completes the setup.
		val withoutAether = Game()
		val level = withoutAether.server.levels.remove(aether)!!
		withoutAether.play("join")
		assertFalse(withoutAether.progress.initialized)
		withoutAether.server.levels[aether] = level
		withoutAether.play("join")
		assertEquals(aether, withoutAether.dimension)
	}

	@Test
	fun `rejoining or respawning brings the player back to its stage's dimension, by the base placed first, with its progress`() {
		val game = Game()
		game.play("join")
		// Stone on the block first stood on makes the rejoin land on block (-1, 101, -1) instead.
		game.server.getLevel(aether)!!.blocks[BlockPos(0, 101, 0)] = Blocks.STONE
		game.play("goto minecraft:overworld", "rejoin")
		assertEquals(aether, game.dimension)
		assertEquals(listOf(-0.5, 101.0, -0.5), game.position)

		game.progress.switchTo(ProgressStage.NETHER_SURVIVAL)
		game.progress.damageFreeTicks = 100
		// The rejoin after switchTo brings the player to the Nether; dying elsewhere returns them
		// there with stage and ticks kept.
		game.play("rejoin")
		assertEquals(Level.NETHER, game.dimension)
		game.play("goto minecraft:overworld", "die")
		assertEquals(Level.NETHER, game.dimension)
		assertEquals(ProgressStage.NETHER_SURVIVAL to 100, game.progress.stage to game.progress.damageFreeTicks)
	}

	@Test
	fun `a boss hit lands only while the attacking player holds the stage item`() {
		val game = Game()
		// Melee and arrow hits are both cancelled until the Teleportation Core is held, then both
		// land.
		val out = game.play("join", "hit aether:sun_spirit", "hit aether:sun_spirit arrow", "give mekanism:teleportation_core", "hit aether:sun_spirit", "hit aether:sun_spirit arrow")
		assertEquals(
			listOf("cancelled", "cancelled", "landed", "landed"),
			out.lines().filter { it.startsWith("Hit on Sun Spirit") }.map { it.substringAfter(": ") },
		)
		assertTrue("[action bar] Sun Spirit takes no damage unless you hold Teleportation Core" in out)

		val core = ResourceLocation.parse("mekanism:teleportation_core")
		// Without the stage item in the registry, hits land anyway. BuiltInRegistries is one
		// shared object, so the finally block restores the item for other tests.
		val item = BuiltInRegistries.ITEM.byId.remove(core)!!
		try {
			assertTrue("Hit on Sun Spirit: landed" in Game().play("hit aether:sun_spirit"))
		} finally {
			BuiltInRegistries.ITEM.byId[core] = item
		}
	}

	@Test
	fun `only the stage boss killed in its dimension moves the player on`() {
		val game = Game()
		// A wrong boss, or the right boss killed in the overworld, changes neither the stage nor
		// the one given item.
		game.play("join", "give mekanism:teleportation_core", "kill eternal_starlight:starlight_golem", "goto minecraft:overworld", "kill aether:sun_spirit")
		assertEquals(ProgressStage.START_AETHER, game.progress.stage)
		assertEquals(1, game.player.inventory.items.size)

		game.play("goto aether:the_aether", "kill aether:sun_spirit")
		assertEquals(ProgressStage.STARLIGHT_GOLEM, game.progress.stage)
		// The kill moves the player to the next stage's dimension at block (0, 64, 0) and empties
		// the inventory.
		assertEquals(ProgressStage.STARLIGHT_GOLEM.dimension, game.dimension)
		assertEquals(listOf(0.5, 64.0, 0.5), game.position)
		assertTrue(game.player.inventory.items.isEmpty())

		game.play("kill eternal_starlight:starlight_golem arrow")
		assertEquals(Level.END to ProgressStage.ENDER_DRAGON, game.dimension to game.progress.stage)
	}

	@Test
	fun `five damage-free minutes in the Nether lead to the overworld finale`() {
		val game = Game()
		game.play("join")
		game.progress.switchTo(ProgressStage.NETHER_SURVIVAL)
		// Before the rejoin these 100 ticks add nothing; after it, damage 0 does not reset the
		// count.
		game.play("tick 100")
		assertEquals(0, game.progress.damageFreeTicks)

		game.play("rejoin", "tick 200", "damage 0")
		assertEquals(200, game.progress.damageFreeTicks)
		game.play("damage 2")
		// Damage of 2 resets the count to 0 and the client timer to 6000 ticks, five minutes at 20
		// a second.
		assertEquals(0 to 6000, game.progress.damageFreeTicks to ClientProgressState.timerRemainingTicks)

		// 5999 ticks are one short; the next tick reaches 6000 and moves on to the overworld
		// finale.
		game.play("tick 5999")
		assertEquals(ProgressStage.NETHER_SURVIVAL, game.progress.stage)
		game.play("tick 1")
		assertEquals(Level.OVERWORLD to ProgressStage.OVERWORLD_FINALE, game.dimension to game.progress.stage)
	}

	@Test
	fun `five minutes in the overworld complete the progression and send the finale once`() {
		val game = Game()
		game.play("join")
		game.progress.switchTo(ProgressStage.OVERWORLD_FINALE)
		// The last 40 ticks must not open the finale screen again.
		val out = game.play("rejoin", "tick 5999", "tick 1", "tick 40")
		assertEquals(ProgressStage.COMPLETE, game.progress.stage)
		assertEquals(1, out.lines().count { it == "Screen opened: FinaleScreen" })
	}

	@Test
	fun `arrival refuses unsafe floors and searches the ring around the centre`() {
		// Each of these floors under the centre (0, 100, 0) is refused, so the player lands on
		// block (-4, 101, -4).
		for (floor in listOf(Blocks.MAGMA_BLOCK, Blocks.FIRE, Blocks.CACTUS, Blocks.LAVA, Blocks.WATER)) {
			val game = Game()
			game.server.getLevel(aether)!!.blocks[BlockPos(0, 100, 0)] = floor
			game.play("join")
			assertEquals(listOf(-3.5, 101.0, -3.5), game.position)
		}

		// Taking four of these five floor blocks still lands the player on the centre; taking all
		// five moves them to x = -3.5.
		for ((removed, expected) in listOf(4 to 0.5, 5 to -3.5)) {
			val game = Game()
			val blocks = game.server.getLevel(aether)!!.blocks
			listOf(BlockPos(-1, 100, -1), BlockPos(0, 100, -1), BlockPos(1, 100, -1), BlockPos(-1, 100, 0), BlockPos(1, 100, 0))
				.take(removed).forEach { blocks.remove(it) }
			game.play("join")
			assertEquals(expected, game.player.x)
		}

		val nether = Game()
		nether.play("join")
		nether.progress.switchTo(ProgressStage.NETHER_SURVIVAL)
		nether.play("rejoin")
		assertEquals(listOf(0.5, 32.0, 0.5), nether.position)
	}

	@Test
	fun `progress keeps every saved field through NBT, and a blank stage reads as start_aether`() {
		val provider = object : HolderLookup.Provider {}
		val saved = PlayerProgress().apply {
			switchTo(ProgressStage.OVERWORLD_FINALE)
			initialized = true
			structurePlaced = true
			baseAnchor = BlockPos(-5, 101, 7)
			stageTicks = 7
			damageFreeTicks = 42
			finaleTriggered = true
		}
		val loaded = PlayerProgress().apply { deserializeNBT(provider, saved.serializeNBT(provider)) }
		// The seven fields are compared as one list, so any field lost in the round trip fails the
		// check.
		val fields = { p: PlayerProgress -> listOf(p.stageId, p.initialized, p.structurePlaced, p.baseAnchor, p.stageTicks, p.damageFreeTicks, p.finaleTriggered) }
		assertEquals(fields(saved), fields(loaded))

		// A tag with no stage reads as START_AETHER.
		loaded.deserializeNBT(provider, CompoundTag())
		assertEquals(ProgressStage.START_AETHER, loaded.stage)
	}
}
