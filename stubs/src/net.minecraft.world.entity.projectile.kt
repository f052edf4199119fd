// Stand-in for the host (Minecraft): projectiles, such as an arrow, with their owner.
package net.minecraft.world.entity.projectile

import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level

class Projectile(val owner: Entity?, level: Level) : Entity(EntityType("minecraft:arrow", "Arrow"), level)
