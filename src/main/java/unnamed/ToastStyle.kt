/*
 * The kind of a toast, which picks the text's colour: success, error or alarm.
 */
package unnamed

import android.graphics.Color

enum class ToastStyle(val textColor: Int) {
    SUCCESS(Color.rgb(0x1B, 0x8A, 0x3A)),
    ERROR(Color.rgb(0xC6, 0x28, 0x28)),
    ALARM(Color.rgb(0xB2, 0x6A, 0x00)),
}
