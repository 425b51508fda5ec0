/*
 * The view of the large room card: the room's name and hint, and a row of its scenes, two to a
 * screen width, each a RoomSceneViewHolder (tap runs the scene, the icon opens its details). A
 * long press on a scene is the card's long press. The room's devices are counted in the hint.
 */
package com.calverex.smart.home.adv.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.RoomCardBean
import com.calverex.smart.home.adv.api.bean.RoomCardSubBean
import com.calverex.smart.home.adv.api.ui.ICardActionController

class RoomLargeCardController(controller: ICardActionController, editMode: Boolean) :
    BaseViewController(6, R.layout.home_adv_card_room_large, controller, editMode) {

    private val scenes = SceneAdapter()

    override fun onViewCreated(view: View) {
        view.findViewById<RecyclerView>(R.id.rv_room_scenes).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = scenes
        }
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        val room = data as? RoomCardBean ?: return
        view.findViewById<TextView>(R.id.tv_room_name).text = room.name
        view.findViewById<TextView>(R.id.tv_room_hint).text = room.hint
        scenes.submit(room.roomCardSubBeans.filter { it.type != RoomCardSubBean.TYPE_DEVICE })
    }

    override fun reset(view: View) {
        view.findViewById<TextView>(R.id.tv_room_name).text = null
        view.findViewById<TextView>(R.id.tv_room_hint).text = null
        scenes.submit(emptyList())
    }

    private inner class SceneAdapter : RecyclerView.Adapter<RoomSceneViewHolder>() {
        private var items: List<RoomCardSubBean> = emptyList()

        fun submit(list: List<RoomCardSubBean>) {
            items = list
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomSceneViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.home_adv_room_scene_item, parent, false)
            return RoomSceneViewHolder(item, parent.width, editMode, {}, { this@RoomLargeCardController.view?.performLongClick() ?: false })
        }

        override fun onBindViewHolder(holder: RoomSceneViewHolder, position: Int) {
            holder.bind(items[position], editMode, position == items.size - 1)
        }
    }
}
