/*
 * The views of a medium device card: those of every device card, the card's extra texts and
 * badge, and its slots by one-letter code (A to H, N).
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.home.adv.R

class CardViewDescriberImp(root: View) : CardViewRegistry(root) {
    fun badgeView(): ImageView? = root.findViewById(R.id.card_badge)
    fun infoView(): TextView? = root.findViewById(R.id.card_info)
    fun detailView(): TextView? = root.findViewById(R.id.card_detail)
    fun labelView(): TextView? = root.findViewById(R.id.card_label)
    fun extraView(): TextView? = root.findViewById(R.id.card_extra)
    fun tipView(): TextView? = root.findViewById(R.id.card_tip)
    fun indicatorView(): View? = root.findViewById(R.id.card_indicator)
    fun codeAView(): View? = root.findViewById(R.id.card_code_a)
    fun codeBView(): View? = root.findViewById(R.id.card_code_b)
    fun codeCView(): View? = root.findViewById(R.id.card_code_c)
    fun codeDView(): View? = root.findViewById(R.id.card_code_d)
    fun codeEView(): View? = root.findViewById(R.id.card_code_e)
    fun codeFView(): View? = root.findViewById(R.id.card_code_f)
    fun codeGView(): View? = root.findViewById(R.id.card_code_g)
    fun codeHView(): View? = root.findViewById(R.id.card_code_h)
    fun codeNView(): View? = root.findViewById(R.id.card_code_n)
}
