// Stand-in for the host (Minecraft): chat components, translated from the loaded mods' en_us.json.
package net.minecraft.network.chat

class Component private constructor(private val text: String, private val args: Array<out Any>, private val translate: Boolean) {
    val string: String
        get() = if (!translate) text else TRANSLATIONS[text]?.format(*args.map { if (it is Component) it.string else it }.toTypedArray()) ?: text

    companion object {
        val TRANSLATIONS = HashMap<String, String>()

        fun literal(text: String) = Component(text, emptyArray(), false)
        fun translatable(key: String, vararg args: Any) = Component(key, args, true)
    }
}
