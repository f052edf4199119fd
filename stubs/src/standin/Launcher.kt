// Stand-in for the host (Minecraft): the launcher, a single-player client and server that play the actions read from standard input.
package standin

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.DamageSource
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.neoforged.bus.api.Event
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.RenderGuiEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.tick.PlayerTickEvent
import net.neoforged.neoforge.network.registration.PayloadRegistrar
import net.neoforged.neoforge.registries.NeoForgeRegistries

private val PROVIDER = object : HolderLookup.Provider {}
private const val CLIENT_STATE = "ru.elrovex.foolsrise.client.ClientProgressState"

class Game {
    val server = MinecraftServer()
    private val client = Minecraft().also { Minecraft.current = it }

    init {
        Loader.modId
        // Each dimension is only a 17 by 17 floor of stone, and the nether also gets a bedrock
        // layer at y 127, unlike Minecraft's generated terrain.
        level("minecraft:overworld", -64, 320, 63)
        level("minecraft:the_nether", 0, 256, 31).fill(127, Blocks.BEDROCK)
        level("minecraft:the_end", 0, 256, 60)
        level("aether:the_aether", 0, 256, 100)
        level("eternal_starlight:starlight", -64, 320, 63)
    }

    var player = ServerPlayer(server, server.getLevel(Level.OVERWORLD)!!).apply { spawnAt(level().sharedSpawnPos) }

    fun act(line: String) {
        val words = line.trim().split(Regex("\\s+"))
        val arg = words.getOrElse(1) { "" }
        try {
            when (words[0]) {
                "join" -> join()
                "tick" -> if (client.screen?.isPauseScreen() == true) println("Game paused") else repeat(arg.toInt()) {
                    // A tick only raises tickCount and posts the post-tick event; no world or
                    // entity ticking runs, unlike Minecraft.
                    player.tickCount++
                    post(PlayerTickEvent.Post(player))
                }
                "damage" -> post(LivingIncomingDamageEvent(player, DamageSource(null), arg.toFloat()))
                "give" -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(arg)).let {
                    if (it == Items.AIR) println("Unknown item $arg") else player.inventory.items += it
                }
                "hit" -> {
                    // Each boss is a new entity made for this one action, not one living in the
                    // world.
                    val boss = boss(arg)
                    val cancelled = post(LivingIncomingDamageEvent(boss, DamageSource(attacker(words)), 1f)).isCanceled
                    println("Hit on ${boss.displayName.string}: ${if (cancelled) "cancelled" else "landed"}")
                }
                "kill" -> {
                    val boss = boss(arg)
                    val attacker = attacker(words)
                    boss.lastDamageSource = DamageSource(attacker)
                    if (attacker == player) boss.killCredit = player
                    // The death event is posted without health reaching zero, whereas in Minecraft
                    // death follows from damage.
                    post(LivingDeathEvent(boss))
                    println("${boss.displayName.string} died")
                }
                "goto" -> server.getLevel(dimension(arg))?.let {
                    player.teleportTo(it, it.sharedSpawnPos.x + 0.5, it.sharedSpawnPos.y.toDouble(), it.sharedSpawnPos.z + 0.5, 0f, 0f)
                } ?: println("No dimension $arg")
                "die" -> {
                    val level = server.getLevel(player.respawnDimension)!!
                    replacePlayer(level, true).spawnAt(player.respawnPosition ?: level.sharedSpawnPos)
                    // The client is given the server player object itself, whereas in Minecraft
                    // the client holds its own separate player.
                    client.player = player
                    post(PlayerEvent.PlayerRespawnEvent(player))
                }
                "rejoin" -> {
                    leave()
                    replacePlayer(player.level() as ServerLevel, false)
                    join()
                }
                "status" -> status()
                "f1" -> client.options.hideGui = !client.options.hideGui
                "esc" -> client.screen?.let { if (it.shouldCloseOnEsc()) client.setScreen(null) else println("${it.javaClass.simpleName} stays open") }
                "click" -> client.screen?.widgets?.firstOrNull()?.onPress()
                "quit" -> leave()
                "" -> Unit
                else -> println("Unknown action: $line")
            }
        } catch (e: Exception) {
            println("Failed: $e")
        }
    }

    private fun join() {
        client.player = player
        post(PlayerEvent.PlayerLoggedInEvent(player))
    }

    private fun leave() {
        if (client.player == null) return
        post(ClientPlayerNetworkEvent.LoggingOut())
        client.player = null
        println("Left the world")
    }

    private fun replacePlayer(level: ServerLevel, death: Boolean): ServerPlayer {
        val old = player
        player = ServerPlayer(server, level).apply {
            setPos(old.x, old.y, old.z)
            setRespawnPosition(old.respawnDimension, old.respawnPosition, 0f, true, false)
            loadAttachments(PROVIDER, old.saveAttachments(PROVIDER, death))
            // On death the old inventory is neither copied nor dropped, whereas Minecraft drops it
            // unless keepInventory is on.
            if (!death) inventory.items += old.inventory.items
        }
        return player
    }

    private fun status() {
        println("Dimension ${player.level().dimension().location()} at (%.1f, %.1f, %.1f)".format(player.x, player.y, player.z))
        println("Respawn ${player.respawnDimension.location()} ${player.respawnPosition}")
        println("Progress ${player.saveAttachments(PROVIDER, false)}")
        println("Inventory ${player.inventory.items.map { it.id }}")
        val graphics = GuiGraphics(client.guiWidth)
        post(RenderGuiEvent.Post(graphics))
        client.screen?.render(graphics, 0, 0, 0f)
        val state = Class.forName(CLIENT_STATE, true, Loader::class.java.classLoader).getField("INSTANCE").get(null)
        println("Client " + state.javaClass.declaredMethods.filter { it.name.startsWith("get") }.sortedBy { it.name }
            .joinToString { "${it.name.removePrefix("get")}=${it.invoke(state)}" })
    }

    private fun boss(id: String) = LivingEntity(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id)), player.level())

    private fun attacker(words: List<String>) = if (words.getOrNull(2) == "arrow") Projectile(player, player.level()) else player

    private fun <T : Event> post(event: T) = NeoForge.EVENT_BUS.post(event)

    private fun ServerPlayer.spawnAt(pos: BlockPos) = setPos(pos.x + 0.5, pos.y.toDouble(), pos.z + 0.5)

    private fun dimension(id: String) = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id))

    private fun level(id: String, minBuildHeight: Int, maxBuildHeight: Int, floorY: Int) =
        ServerLevel(dimension(id), minBuildHeight, maxBuildHeight).apply {
            sharedSpawnPos = BlockPos(0, floorY + 1, 0)
            fill(floorY, Blocks.STONE)
            server.levels[dimension()] = this
        }

    private fun Level.fill(y: Int, block: Block) {
        for (x in -8..8) for (z in -8..8) blocks[BlockPos(x, y, z)] = block
    }
}

fun main() {
    val game = Game()
    NeoForgeRegistries.ATTACHMENT_TYPES.byId.keys.forEach { println("Registered attachment type $it") }
    PayloadRegistrar.REGISTERED.forEach { (id, registration) -> println("Registered payload $id, network version ${registration.version}") }
    for (line in generateSequence(::readLine)) {
        if (line.trim() == "quit") break
        game.act(line)
        if (!Minecraft.getInstance().running) break
    }
    game.act("quit")
}
