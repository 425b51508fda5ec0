/*
 * Sends the add, delete, list and update requests for split-screen panel devices in one home. Each
 * method builds `ApiParams` the same way: it sets the `gid` field, posts `gid` as a string, and
 * adds the cloud API version parameter. It then posts its own payload, appends the extra
 * parameters and passes the request to an inherited async helper, which reports to the listener.
 * Batch methods check their list size before any request is built.
 */
package com.calverex.smart.home.adv.business

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean

/**
 * 分屏设备业务（分屏设备操作与查询）。
 */
class SplitDeviceBusiness : Business() {

	companion object {
		private const val API_PANEL_DEVICE_ADD = "m.life.app.panel.device.add"
		private const val API_PANEL_DEVICE_DELETE = "m.life.app.panel.device.delete"
		private const val API_PANEL_DEVICE_LIST = "m.life.app.panel.device.list"
		private const val API_PANEL_DEVICE_UPDATE = "m.life.app.panel.device.update"
		private const val API_VERSION = "1.0"
		/**
		 * Shared cap for the add, delete and update batches: a 100-item list passes, while 101
		 * items throws before anything is sent.
		 */
		private const val MAX_BATCH_SIZE = 100
	}

	/**
	 * 批量添加分屏设备。
	 *
	 * @param gid 家庭 ID。
	 * @param addItems 添加对象列表（原始 Map 列表）。
	 * @param listener 回调监听器。
	 */
	fun addPanelDevices(
		gid: Long,
		addItems: List<Map<String, Any?>>,
		listener: ResultListener<ArrayList<PanelDeviceBean>>
	) {
		// `require` throws `IllegalArgumentException` to the caller synchronously, so the listener
		// is never called for an oversized list. An empty list passes and is still sent.
		require(addItems.size <= MAX_BATCH_SIZE) { "addItems size must be <= $MAX_BATCH_SIZE" }
		val apiParams = ApiParams(API_PANEL_DEVICE_ADD, API_VERSION).apply {
			this.gid = gid
			putPostData("gid", gid.toString())
		}
		BusinessHelper.addCloudApiVersionParam(apiParams)
		// The maps are serialized to a JSON array string, so a null value in a map is serialized
		// by fastjson's own rules for nulls.
		apiParams.putPostData("addItems", JSON.toJSONString(addItems))
		BusinessHelper.addExtParam(apiParams)
		// The response is parsed as a list of `PanelDeviceBean`, and that list goes to the
		// listener.
		this.asyncArrayList(apiParams, PanelDeviceBean::class.java, listener)
	}

	/**
	 * 批量删除分屏设备。
	 *
	 * @param gid 家庭 ID。
	 * @param panelDeviceIds 分屏设备 ID 列表。
	 * @param listener 回调监听器。
	 */
	fun deletePanelDevices(
		gid: Long,
		panelDeviceIds: List<String>,
		listener: ResultListener<Boolean>
	) {
		require(panelDeviceIds.size <= MAX_BATCH_SIZE) { "panelDeviceIds size must be <= $MAX_BATCH_SIZE" }
		val apiParams = ApiParams(API_PANEL_DEVICE_DELETE, API_VERSION).apply {
			this.gid = gid
			putPostData("gid", gid.toString())
		}
		BusinessHelper.addCloudApiVersionParam(apiParams)
		// The IDs are posted as one JSON array string, for example `["a","b"]`, not as repeated
		// fields.
		apiParams.putPostData("panelDeviceIds", JSON.toJSONString(panelDeviceIds))
		BusinessHelper.addExtParam(apiParams)
		// The listener receives only a Boolean outcome, not the deleted items.
		this.asyncRequestBoolean(apiParams, listener)
	}

	/**
	 * 获取分屏设备列表。
	 *
	 * @param gid 家庭 ID。
	 * @param roomId 房间 ID（可选）。
	 * @param realDeviceId 真实设备 ID（可选）。
	 * @param listener 回调监听器。
	 */
	fun getPanelDeviceList(
		gid: Long,
		roomId: String? = null,
		realDeviceId: String? = null,
		listener: ResultListener<ArrayList<PanelDeviceBean>>
	) {
		val apiParams = ApiParams(API_PANEL_DEVICE_LIST, API_VERSION).apply {
			this.gid = gid
			putPostData("gid", gid.toString())
		}
		BusinessHelper.addCloudApiVersionParam(apiParams)
		// Both filters are optional. A null or empty string leaves the key out entirely, so the
		// list covers the whole home.
		if (!roomId.isNullOrEmpty()) {
			apiParams.putPostData("roomId", roomId)
		}
		if (!realDeviceId.isNullOrEmpty()) {
			apiParams.putPostData("realDeviceId", realDeviceId)
		}
		BusinessHelper.addExtParam(apiParams)
		this.asyncArrayList(apiParams, PanelDeviceBean::class.java, listener)
	}

	/**
	 * 批量更新分屏设备。
	 *
	 * @param gid 家庭 ID。
	 * @param updateItems 更新对象列表（原始 Map 列表）。
	 * @param listener 回调监听器。
	 */
	fun updatePanelDevices(
		gid: Long,
		updateItems: List<Map<String, Any?>>,
		listener: ResultListener<Boolean>
	) {
		require(updateItems.size <= MAX_BATCH_SIZE) { "updateItems size must be <= $MAX_BATCH_SIZE" }
		val apiParams = ApiParams(API_PANEL_DEVICE_UPDATE, API_VERSION).apply {
			this.gid = gid
			putPostData("gid", gid.toString())
		}
		BusinessHelper.addCloudApiVersionParam(apiParams)
		// Like the add payload, each map is sent as raw JSON with no field checks here.
		apiParams.putPostData("updateItems", JSON.toJSONString(updateItems))
		BusinessHelper.addExtParam(apiParams)
		// The update returns only a Boolean. Call `getPanelDeviceList` again to see the updated
		// values.
		this.asyncRequestBoolean(apiParams, listener)
	}
}
