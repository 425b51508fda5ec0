/*
 * Lists configuration items in a RecyclerView, showing each one's localized title and a colored
 * set or not-set status. onCreateViewHolder and onBindViewHolder only delegate to the public
 * createHolder and bindItem, which inflate item_config through the holder's companion object and
 * fill the row from the shared data list. The status colors and the asterisk span are resolved
 * once at construction, so the context must already be usable when the adapter is built. A tap
 * sends the item at the holder's current position, together with the title resolved at bind time,
 * to onConfigClick.
 */
package unnamed

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R

class RecyclerConfigAdapter(
    private val context: Activity,
    private val data: List<ConfigItem>,
    private val onConfigClick: (ConfigItem, String) -> Unit) :
    RecyclerView.Adapter<RecyclerConfigAdapter.ConfigViewHolder>() {

    /**
     * One prebuilt span, colored with status_not_set, serves as the marker for every row that
     * needs it.
     */
    private val asterisk: CharSequence = spanColored("*", ContextCompat.getColor(context, R.color.status_not_set))
    private val settedColor = ContextCompat.getColor(context, R.color.status_set)
    private val notSetColor = ContextCompat.getColor(context, R.color.status_not_set)

    class ConfigViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object FACTORY {

            fun inflate2(parent: ViewGroup): ConfigViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_config, parent, false)
                return ConfigViewHolder(itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder {
        return ConfigViewHolder.FACTORY.inflate2(parent)
    }

    fun bindItem(holder: ConfigViewHolder, position: Int) {
        val itemView = holder.itemView
        val configName = data[position].config.configName
        // The title resource is looked up by config name. An unmapped name yields null, which
        // orEmpty turns into an empty title instead of a failure.
        val titleName = ServiceCodeMap.getServiceCodes()[configName]?.let { code -> itemView.context.getString(code) }.orEmpty()
        // Only the two service-bind configs go without the marker. Every other name is shown as
        // "*" followed by its title.
        val necessaryFlag = if (configName == "camera_cloud_storage_service_bind" ||
            configName == "camera_ai_service_bind") {
            ""
        } else asterisk

        val nameTv = itemView.findViewById<TextView>(R.id.nameTv)
        nameTv.text = TextUtils.concat(necessaryFlag, titleName)

        val statusTv = itemView.findViewById<TextView>(R.id.tv_status)
        bindStatus(statusTv, data[position].status)

        itemView.setOnClickListener { view ->
            if (holder.adapterPosition != -1) {
                onConfigClick.invoke(data[holder.adapterPosition], titleName)
            }
        }
    }

    private fun bindStatus(tv: TextView, status: Int) {
        // Only -1 and 1 have a label. Any other status sets the text to null, so a recycled view
        // never keeps the previous row's label.
        tv.text = when (status) {
            -1 -> spanColored(tv.resources.getString(R.string.hs_security_not_set), notSetColor)
            1 -> spanColored(tv.resources.getString(R.string.hs_security_setted), settedColor)
            else -> null
        }
    }

    private fun spanColored(text: String, color: Int): CharSequence {
        return SpannableString(text).apply {
            // The span runs from 0 to the full length, so the whole string takes the color.
            setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
