package ru.elrovex.foolsrise

import ru.elrovex.foolsrise.progression.ModAttachments
import standin.Game
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Plays the actions as the launcher does and returns what they printed. */
fun Game.play(vararg actions: String): String {
	val out = ByteArrayOutputStream()
	val console = System.out
	// Output is captured only while actions run; finally restores the console even when one
	// throws.
	System.setOut(PrintStream(out, true))
	try {
		actions.forEach(::act)
	} finally {
		System.setOut(console)
	}
	return out.toString()
}

val Game.progress get() = player.getData(ModAttachments.PLAYER_PROGRESS)
