/*
 * Turns an add-device failure into a user-visible error toast. Four known failure codes each map
 * to a fixed localized resource string.
 */
package unnamed

import android.content.Context

fun Context.showAddFailure(addFail: AddDeviceFailure) {
    // Any other code shows the failure's own message. The generic unknown-error string is used
    // only when that message is null.
    val content = when (addFail.code) {
        "901" -> {
            resources.getString(AddDeviceStrings.add_device_error_wrong_param)
        }

        "902" -> {
            resources.getString(AddDeviceStrings.add_device_error_not_in_white_list)
        }

        "903" -> {
            resources.getString(AddDeviceStrings.add_device_error_timeout)
        }

        "904" -> {
            resources.getString(AddDeviceStrings.add_device_error_not_is_running)
        }
        else -> addFail.message ?: resources.getString(AddDeviceStrings.add_device_error_unknown)
    }

    ToastBuilder.create(this)
        .style(ToastStyle.ERROR)
        .text(content)
        .show()
}
