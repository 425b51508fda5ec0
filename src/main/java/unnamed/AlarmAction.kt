/*
 * The commands that the security alarm screen sends to the alarm service: cancel the alarm;
 * cancel it and disarm the home; cancel its SOS; mute the siren, or sound it again when muted.
 */
package unnamed

enum class AlarmAction {
    ACTION_CANCEL_ALARM,
    ACTION_CANCEL_ALARM_DISARM,
    ACTION_CANCEL_SOS,
    ACTION_SWITCH_MUTE,
}
