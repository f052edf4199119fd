// Stand-in for the host (Minecraft): entities, their types and damage sources.
package net.minecraft.world.entity

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.Level
import net.neoforged.neoforge.attachment.AttachmentHolder

class EntityType(id: String, val name: String) {
    val id = ResourceLocation.parse(id)
}

class DamageSource(val entity: Entity?)

open class Entity(val type: EntityType, var level: Level) : AttachmentHolder() {
    var x = 0.0
    var y = 0.0
    var z = 0.0
    var yRot = 0f
    var xRot = 0f
    var tickCount = 0
    /**
     * Always the type's name; Minecraft uses a custom name first and adds team formatting.
     */
    val displayName get() = Component.literal(type.name)

    fun level() = level

    fun setPos(x: Double, y: Double, z: Double) {
        this.x = x
        this.y = y
        this.z = z
    }
}

open class LivingEntity(type: EntityType, level: Level) : Entity(type, level) {
    var killCredit: LivingEntity? = null
    var lastDamageSource: DamageSource? = null
}
