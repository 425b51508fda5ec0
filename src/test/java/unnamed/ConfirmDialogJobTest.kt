/*
 * Shows the dialog of ConfirmDialog2 and of ConfirmDialog and clicks each one's confirm button.
 * For ConfirmDialog2, whether a click closes the dialog depends on what the listener's onConfirm
 * returns; the test switches that value between clicks through the captured accept variable. For
 * ConfirmDialog, a click the listener accepts still leaves the dialog open. Only dismissDialog
 * closes it, and showLoading keeps the button disabled until then. Both classes pass an empty
 * string as the confirm state and set their dialog property to null once closed.
 */
package unnamed

import android.widget.TextView
import com.calverex.smart.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Confirm dialog: a listener that refuses keeps it open; one that accepts closes it. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogJobTest {

    @Test
    fun confirmClosesTheDialogOnlyWhenTheListenerAccepts() {
        var accept = false
        // Collects every state onConfirm receives, in order.
        val seen = mutableListOf<Any?>()
        val listener = object : BooleanConfirmAndCancelListener {
            override fun onConfirm(state: Any?): Boolean { seen.add(state); return accept }
            override fun onCancel(state: Any?): Boolean = true
        }
        // The confirm text OK passed here is read back from the tvConfirm button.
        val confirm = ConfirmDialog2(RuntimeEnvironment.getApplication(), listener, false, "OK")
        val shown = confirm.dialog!!
        shown.show()
        val button = confirm.contentView.findViewById<TextView>(R.id.tvConfirm)
        assertEquals("OK", button.text.toString())

        button.performClick()
        // The dialog stays showing because onConfirm returned false.
        assertTrue(shown.isShowing)
        assertEquals(listOf<Any?>(""), seen)

        accept = true
        button.performClick()
        assertFalse(shown.isShowing)
        // Once the dialog is closed the property is null, so shown is the only handle left to it.
        assertNull(confirm.dialog)
    }

    @Test
    fun loadingConfirmTellsTheListenerAndClosesOnlyThroughDismissDialog() {
        val seen = mutableListOf<Any?>()
        val listener = object : BooleanConfirmAndCancelListener {
            override fun onConfirm(state: Any?): Boolean { seen.add(state); return true }
            override fun onCancel(state: Any?): Boolean = true
        }
        val confirm = ConfirmDialog(RuntimeEnvironment.getApplication(), listener)
        val shown = confirm.dialog!!
        shown.show()
        val button = confirm.contentView.findViewById<LoadingButton>(ButtonIds.confirmButton)

        button.performClick()
        assertEquals(listOf<Any?>(""), seen)
        // The dialog is still showing even though onConfirm returned true.
        assertTrue(shown.isShowing)

        confirm.showLoading()
        assertFalse(button.isEnabled)
        // Closing also enables the button again after showLoading disabled it.
        confirm.dismissDialog()
        assertTrue(button.isEnabled)
        assertFalse(shown.isShowing)
        assertNull(confirm.dialog)
    }
}
