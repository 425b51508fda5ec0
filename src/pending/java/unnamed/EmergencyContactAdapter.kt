/*
 * Fills emergency contact rows in a list adapter whose row look depends on a mode fixed at
 * construction. convert hands each holder and item to bindContact. bindContact writes the full
 * name, sets the avatar placeholder from a service found through ServiceLocator, toggles the phone
 * and email rows by whether those values are blank, and then sets the action icon for the mode. In
 * any mode other than 0 it also adds a touch listener on the action icon that calls into the
 * hosting SwipeMenuRecyclerView. In every mode it registers the content and option views for child
 * clicks.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.security.base.adapter.BaseQuickAdapter
import com.calverex.security.base.adapter.BaseViewHolder
import com.calverex.security.vas.R
import com.calverex.security.vas.datasource.api.VasDataSourceService
import com.calverex.security.vas.setting.emergency.business.bean.EmergencyContactBean
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView

/**
 * mode is fixed per adapter. A value of 0 gives the arrow row with the option view hidden; any
 * other value gives the menu row with the option view shown and the touch listener added. list is
 * handed to BaseQuickAdapter as the backing data.
 */
class EmergencyContactAdapter(
    private val mode: Int,
    list: MutableList<EmergencyContactBean?>
) : BaseQuickAdapter<EmergencyContactBean,BaseViewHolder>(
    LayoutRes.item_emergency_contact,
    list
) {
    /**
     * Looked up once when the adapter is built. If the locator returns null or another type, the
     * non-null cast throws at construction, before any row is bound.
     */
    private val dataSource =
        ServiceLocator.findService(VasDataSourceService::class.java.name) as VasDataSourceService
    /**
     * Holder and item may both be null. bindContact reaches them only through ?. calls, so a null
     * holder makes every row call do nothing.
     */
    override fun convert(holder: BaseViewHolder?, item: EmergencyContactBean?) {
        bindContact(holder,item)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
    }

    /**
     * Does all the per-row work and runs on every bind, so each field is written again when a
     * holder is reused for another contact.
     */
    protected fun bindContact(helper: BaseViewHolder?, item: EmergencyContactBean?){
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        // A null item or a null name part prints as the text null through the string template:
        // firstName Ana with lastName null gives Ana null.
        val name = "${item?.firstName} ${item?.lastName}"
        helper?.setText(IdRes.contact_name,name)
        // The placeholder is fetched from the data source on every bind, and set only when the
        // avatar view and its hierarchy are both present.
        helper?.getView<SimpleDraweeView>(IdRes.contact_avatar)?.hierarchy?.setPlaceholderImage(dataSource.y2())
       // isNullOrBlank treats null, an empty string and whitespace such as three spaces alike, and
       // all of them take the first branch with false. Text is written only in the other branch,
       // and the email row below follows the same rule.
       if (item?.phone.isNullOrBlank()){
           helper?.setGone(IdRes.contact_phone,false)
       }else{
           helper?.setGone(IdRes.contact_phone,true)
           helper?.setText(IdRes.contact_phone,item?.phone?:"")
       }

        if (item?.email.isNullOrBlank()){
            helper?.setGone(IdRes.contact_email,false)
        }else{
            helper?.setGone(IdRes.contact_email,true)
            helper?.setText(IdRes.contact_email,item?.email)
        }

        // Only mode 0 takes this branch; every other value, negative ones included, takes the menu
        // branch.
        if (mode == 0){
            helper?.setImageResource(IdRes.contact_action_icon, R.drawable.vas_ic_next_arrow);
            helper?.setGone(IdRes.contact_option,false);
        }else{
            helper?.setImageResource(IdRes.contact_action_icon, R.drawable.vas_ic_emergency_menu);
            helper?.setVisible(IdRes.contact_option, true);
            helper?.setOnTouchListener(IdRes.contact_action_icon){ v: View, event: MotionEvent? ->
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                // Only a finger-down acts; moves, ups and a null event fall through to the false
                // return.
                if (event != null && event.action == MotionEvent.ACTION_DOWN) {
                    // The cast requires the hosting list to be a SwipeMenuRecyclerView, so in a
                    // non-zero mode any other RecyclerView throws here on the first touch. The
                    // icon is tagged with an empty string, and j receives the value that setTag
                    // returns.
                    val recyclerView = getRecyclerView()
                    (recyclerView as SwipeMenuRecyclerView).j(helper.setTag(IdRes.contact_action_icon, ""))
                }
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                TracingKt.trace()
                TracingKt.traceLevel(0)
                // Returning false leaves the touch unconsumed, so the icon's own touch and click
                // handling still runs after this listener.
                false
            }
        }

        // Both views are registered on every bind and in every mode, including mode 0, where the
        // option view is hidden.
        helper?.addOnClickListener(IdRes.contact_content)
        helper?.addOnClickListener(IdRes.contact_option)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
        TracingKt.trace()
        TracingKt.traceLevel(0)
    }
}
