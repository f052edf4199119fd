// Stand-in for the host (NeoForge): the sides a class runs on.
package net.neoforged.api.distmarker

enum class Dist { CLIENT, DEDICATED_SERVER }
