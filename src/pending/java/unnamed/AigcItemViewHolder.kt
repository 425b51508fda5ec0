/*
 * Binds an AigcListItem into a row showing a title, a checkbox and either a plain image or an
 * image on a colored card. A tap on the row or on the checkbox flips the item's isSelected flag,
 * updates the checkbox and notifies the listener set through setOnSelectChangeListener. When
 * isSelectAll is true for the item, both image views are hidden and binding stops after the title.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.calverex.smart.family.main.view.adapter.role.cell.select.OnSelectChangeListener
import com.calverex.smart.uispecs.component.CheckBox

class AigcItemViewHolder(itemView: View) : BaseViewHolder3<AigcListItem>(itemView) {

    private val title: TextView
    private val image: ImageView
    private val sceneImage: ImageView
    private val cardView: CardView
    private val checkBox: CheckBox

    /**
     * Optional; while null, a tap changes only the item and the checkbox.
     */
    private var listener: OnSelectChangeListener? = null

    init {
        this.title = itemView.findViewById(R.id.tvTitle)
        this.image = itemView.findViewById(R.id.sdvDev)
        this.sceneImage = itemView.findViewById(R.id.sdvScene)
        this.cardView = itemView.findViewById(R.id.cardScene)
        this.checkBox = itemView.findViewById(R.id.checkbox)
    }

    override fun bindData(dataBean: AigcListItem) {
        super.onBind(dataBean)
        checkBox.isChecked = dataBean.isSelected
        // The row and checkbox handlers do the same toggle, so a tap on either keeps the item and
        // checkbox in step: isSelected false becomes true, the box is checked, and the listener
        // gets this same item.
        itemView.setOnClickListener { view ->
            dataBean.isSelected = !dataBean.isSelected
            checkBox.isChecked = dataBean.isSelected
            if (listener != null) {
                listener!!.onSelectChange(dataBean)
            }
        }
        checkBox.setOnClickListener { view ->
            dataBean.isSelected = !dataBean.isSelected
            checkBox.isChecked = dataBean.isSelected
            if (listener != null) {
                listener!!.onSelectChange(dataBean)
            }
        }
        title.text = dataBean.getTitle()
        if (isSelectAll(dataBean)) {
            cardView.visibility = View.GONE
            image.visibility = View.GONE
            return
        }
        // Without a scene color the plain image is shown; otherwise the image sits on a colored card
        val isImage = dataBean.getSceneColor()?.isEmpty() ?: true
        cardView.visibility = if (isImage) View.GONE else View.VISIBLE
        image.visibility = if (isImage) View.VISIBLE else View.GONE
        if (isImage) {
            Glide.with(itemView.context).load(dataBean.getImageUrl()).into(image)
        } else {
            // The stored color gets a '#' prefix before parsing, so "FF8800" is parsed as
            // "#FF8800"; Color.parseColor throws IllegalArgumentException if the result is not a
            // valid color string.
            cardView.setCardBackgroundColor(Color.parseColor("#${dataBean.getSceneColor()}"))
            val requestOptions = SceneImageOptions()
            Glide.with(itemView.context).load(dataBean.getImageUrl()).v0(requestOptions).into(sceneImage)
        }
    }

    fun setOnSelectChangeListener(listener: OnSelectChangeListener) {
        this.listener = listener
    }
}
