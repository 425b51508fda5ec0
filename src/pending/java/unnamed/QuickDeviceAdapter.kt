/*
 * Feeds a RecyclerView a single holder whose view is created and filled by an
 * AbsSecurityQuickDeviceService obtained through a ServiceDelegate. The service is read through a
 * delegated property on every use: once in init with the host context, then when a holder is
 * created and again on each bind. The list items and diff callback handed to ListAdapter play no
 * part in the count or the binding.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.security.quick_device.service.AbsSecurityQuickDeviceService

import kotlin.reflect.KProperty

class QuickDeviceAdapter(context: Context?, diffCallback: QuickDeviceDiffCallback) :
    ListAdapter<AAAReadyDevice, RecyclerView.ViewHolder>(diffCallback) {
    private val serviceDelegate: ServiceDelegate<AbsSecurityQuickDeviceService> =
        ServiceDelegate<AbsSecurityQuickDeviceService>(
            AbsSecurityQuickDeviceService::class.java.name
        )
    /**
     * Has no backing field, so every read goes back to serviceDelegate, passing PROPERTIES[0] as
     * the property argument of getValue.
     */
    private val quickDeviceService: AbsSecurityQuickDeviceService?
        get() = serviceDelegate.getValue(this, PROPERTIES[0])

    init {
        val absSecurityQuickDeviceService: AbsSecurityQuickDeviceService? =
            this.quickDeviceService
        if (absSecurityQuickDeviceService != null) {
            // Needs a non-null Activity as context whenever the service resolves, or the cast
            // throws during construction.
            absSecurityQuickDeviceService.y2(context!! as Activity)
        }
    }

    // Always shows exactly one item.
    override fun getItemCount(): Int {
        return 1
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        this.bindHolder(holder as QuickDeviceViewHolder, position)
    }

    fun bindHolder(holder: QuickDeviceViewHolder, position: Int) {
        holder.bind(quickDeviceService)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = createHolder(parent, viewType)
        return holder
    }

    fun createHolder(parent: ViewGroup, viewType: Int): QuickDeviceViewHolder {
        // Holders can only be created while the service resolves, because a null service leaves
        // view null and the assertion below throws.
        val view = quickDeviceService?.let {
            return@let it.x2(LayoutInflater.from(parent.context), parent, false)
        }
        val holder = QuickDeviceViewHolder(view!!)
        return holder
    }

    companion object {
        /**
         * Holds the KProperty that is handed to the delegate, shared by every adapter instance
         * through the companion object.
         */
        private val PROPERTIES =
            arrayOf<KProperty<*>>(
                QuickDeviceAdapter::quickDeviceService
            )
    }
}
