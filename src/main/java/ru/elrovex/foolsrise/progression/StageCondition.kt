/*
 * Lists the kinds of condition that decide when a progression stage ends.
 */
package ru.elrovex.foolsrise.progression

enum class StageCondition {
    BOSS_KILL,
    NO_DAMAGE_TIMER,
    PASSIVE_TIMER,
    FINALE,
}
