/*
 * Holds the client's copy of the progression stage and the remaining no-damage timer. Network
 * handlers write it, the HUD reads it, and logout resets both values to their defaults.
 */
package ru.elrovex.foolsrise.client

import net.minecraft.client.Minecraft
import ru.elrovex.foolsrise.progression.ProgressStage

object ClientProgressState {

	var stage: ProgressStage = ProgressStage.START_AETHER
		private set

	var timerRemainingTicks: Int = 0
		private set

	fun update(stage: ProgressStage, timerRemainingTicks: Int) {
		this.stage = stage
		this.timerRemainingTicks = timerRemainingTicks
	}

	fun clear() {
		update(ProgressStage.START_AETHER, 0)
	}

	fun openFinaleScreen() {
		Minecraft.getInstance().setScreen(FinaleScreen())
	}
}
