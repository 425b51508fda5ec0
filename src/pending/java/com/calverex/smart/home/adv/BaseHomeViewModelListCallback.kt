/*
 * Supplies a RecyclerView's DiffUtil with the rules for comparing home cards: identity by key,
 * contents by state, style result and data, and a change payload chosen by card type. DiffUtil
 * calls areItemsTheSame to pair old and new rows, areContentsTheSame for each pair, and
 * getChangePayload only for pairs whose contents differ. A null payload makes the adapter rebind
 * the whole card, while a returned diff lets the bound holder update only the changed parts. Card
 * types are plain integers, and each when branch casts the card data to the bean type that the
 * branch expects.
 */
package com.calverex.smart.home.adv

import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.home.adv.api.bean.DpDashBoardCardBean
import com.calverex.smart.home.adv.api.bean.HomeAdvDisturbBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.bean.MiniProgramMediumDataBean
import com.calverex.smart.home.adv.api.bean.RoomCardBean
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.key
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.bean.HomeAdvWeatherBean
import unnamed.HomeCardDiffer

class BaseHomeViewModelListCallback : DiffUtil.ItemCallback<HomeCardData>() {

    override fun areContentsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
        // A change of state alone marks the card as changed, before any data is compared.
        if (oldItem.cardState != newItem.cardState) {
            return false
        }
        // This is checked only when the old item has a style result, so an old null with a new
        // non-null result does not by itself count as a change.
        val changeStyleResult = oldItem.changeStyleResult
        if (changeStyleResult != null
            && !changeStyleResult.hasSameContent(newItem.changeStyleResult)
        ) {
            return false
        }
        // Exactly one side having data means changed; when both are null or both are present,
        // HomeCardDiffer decides.
        if ((oldItem.data == null) xor (newItem.data == null)) {
            return false
        }
        return HomeCardDiffer.isSameData(oldItem, newItem)
    }

    override fun areItemsTheSame(oldItem: HomeCardData, newItem: HomeCardData): Boolean {
        // Rows are paired by key() alone, so two cards with equal keys are treated as one row even
        // if their types differ.
        return oldItem.key() == newItem.key()
    }

    override fun getChangePayload(
        oldItem: HomeCardData, newItem: HomeCardData
    ): Any? {
        // A payload built for one type or state would not fit the other, so null is returned to
        // force a full rebind.
        if (oldItem.cardType != newItem.cardType ||
            oldItem.cardState != newItem.cardState
        ) {
            logDHome("simple card cardType or cardState Change ")
            return null
        }
        return when (oldItem.cardType) {
            // message disturb card
            13 -> {
                // Nullable casts accept null data; a null old bean yields a null payload and
                // therefore a full rebind.
                val old = oldItem.data as HomeAdvDisturbBean?
                val new = newItem.data as HomeAdvDisturbBean?
                val diff = old?.diffList(new)
                // Logging only; the returned payload is diff itself, which may be null or empty.
                logHome("message disturb card diff is null or empty? => ${diff?.isEmpty()}")
                logHome("message disturb card diff => $diff")
                diff
            }

            // weather card
            1 -> {
                val old = oldItem.data as HomeAdvWeatherBean?
                val new = newItem.data as HomeAdvWeatherBean?
                val diff = old?.diffList(new)
                logHome("weather card diff is null or empty? => ${diff?.isEmpty()}")
                diff
            }

            // dp dashboard card
            9 -> {
                val old = oldItem.data as DpDashBoardCardBean?
                val new = newItem.data as DpDashBoardCardBean?
                val diff = old?.diffList(new)
                logHome("dp dashboard card diff is null or empty? => ${diff?.isEmpty()}")
                diff
            }

            // device cards
            7, 8 -> {
                // Safe casts let device cards carry other data; if either side is not a
                // HomeDeviceCardUIBean, the generic HomeCardDataDiff path below is tried.
                val old = oldItem.data as? HomeDeviceCardUIBean
                val new = newItem.data as? HomeDeviceCardUIBean
                if (old != null && new != null) {
                    // A null homeItemUIBean on the old side gives a null payload.
                    val diff = old.homeItemUIBean?.diff(new.homeItemUIBean)
                    diff
                } else {
                    var result: Any? = null
                    if (oldItem.data != null && newItem.data != null) {
                        val oldModel = (oldItem.data as? HomeCardDataDiff)
                        if (oldModel != null) {
                            result = oldModel.diff(newItem.data)
                        }
                    }
                    result
                }
            }

            // room card
            6 -> {
                // This uses the same pattern as the device cards: a typed diff when both sides are
                // RoomCardBean, otherwise the generic HomeCardDataDiff fallback.
                val old = oldItem.data as? RoomCardBean
                val new = newItem.data as? RoomCardBean
                if (old != null && new != null) {
                    val diff = old.diffList(new)
                    logHome("room card diff is null or empty? => ${diff?.isEmpty()}")
                    diff
                } else {
                    var result: Any? = null
                    if (oldItem.data != null && newItem.data != null) {
                        val oldModel = (oldItem.data as? HomeCardDataDiff)
                        if (oldModel != null) {
                            result = oldModel.diff(newItem.data)
                        }
                    }
                    result
                }
            }

            // mini program medium card, backed either by a simple card or by mini program data
            5 -> {
                val old = oldItem.data as? SimpleCardBean
                val new = newItem.data as? SimpleCardBean
                // Both sides must share one bean type, so a SimpleCardBean paired with a
                // MiniProgramMediumDataBean leaves diff null.
                var diff: List<String>? = null
                if (old != null && new != null) {
                    diff = old.diffList(new)
                } else {
                    val oldMiniMedium = oldItem.data as? MiniProgramMediumDataBean
                    val newMiniMedium = newItem.data as? MiniProgramMediumDataBean
                    if (oldMiniMedium != null && newMiniMedium != null) {
                        diff = oldMiniMedium.diffList(newMiniMedium)
                    }
                }
                diff
            }

            // simple cards
            2, 3, 4 -> {
                val old = oldItem.data as SimpleCardBean?
                val new = newItem.data as SimpleCardBean?
                var diff = old?.diffList(new)
                logHome("simple card diff is null or empty? => ${diff?.isEmpty()}")
                diff
            }

            else -> {
                // Other card types get a payload only when both sides have data and the old data
                // implements HomeCardDataDiff.
                var result: Any? = null
                if (oldItem.data != null && newItem.data != null) {
                    val oldModel = (oldItem.data as? HomeCardDataDiff)
                    if (oldModel != null) {
                        result = oldModel.diff(newItem.data)
                    }
                }
                result
            }
        }
    }
}
