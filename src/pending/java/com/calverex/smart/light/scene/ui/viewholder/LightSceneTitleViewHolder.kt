/*
 * Binds a light-scene title row. It shows the entry's title and reveals two buttons only when the
 * entry asks for management and ModeUtils.isDisabled() is false. Both buttons route to the same
 * mini app, passing the entry's room id. Each bind call resets visibility and click handlers, so a
 * reused holder shows its current item.
 */
package com.calverex.smart.light.scene.ui.viewholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.light.scene.ui.entity.ILightSceneTitleEntity
import unnamed.BaseViewHolder
import unnamed.LightSceneTitleBinding
import unnamed.ModeUtils
import unnamed.Router2
import unnamed.ViewBinder

class LightSceneTitleViewHolder(
    private val binding: LightSceneTitleBinding
) : BaseViewHolder<ILightSceneTitleEntity>(binding.root) {
    
    override fun bind(item: ILightSceneTitleEntity) {
        binding.titleText.text = item.title
        
        // Both conditions must hold: showManager true with isDisabled() true still hides both
        // buttons.
        val showManagerButtons = item.showManager && !ModeUtils.isDisabled()
        
        if (showManagerButtons) {
            binding.managerButton.visibility = View.VISIBLE
            binding.settingsButton.visibility = View.VISIBLE
            
            ViewBinder.setOnClick(binding.managerButton) {
                onManagerClick(item, it)
            }
            ViewBinder.setOnClick(binding.settingsButton) {
                onSettingsClick(item, it)
            }
        } else {
            // Hiding here is needed because holders are reused, and a row bound earlier with
            // buttons would otherwise keep them visible.
            binding.managerButton.visibility = android.view.View.GONE
            binding.settingsButton.visibility = android.view.View.GONE
        }
    }
    
    private fun onSettingsClick(item: ILightSceneTitleEntity, view: View) {
        openRoomMiniApp(item.roomId)
    }
    
    private fun onManagerClick(item: ILightSceneTitleEntity, view: View) {
        openRoomMiniApp(item.roomId)
    }
    
    private fun openRoomMiniApp(roomId: Long) {
        val bundle = Bundle().apply {
            // The room id reaches the route only through this bundle key.
            putLong("roomId", roomId)
        }
        Router2.navigate(binding.titleText.context, "ThingSmart://miniApp?uniqueCode=entrysniakeryzlscm", bundle)
    }
    
    interface Listener {
    }
    
    companion object {
        
        @JvmStatic
        fun create(parent: ViewGroup): LightSceneTitleViewHolder {
            // The parent supplies layout params only; attaching the view is left to the caller.
            val binding = LightSceneTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LightSceneTitleViewHolder(binding)
        }
    }
}
