/*
 * The room settings screen (route "room_setting", extras homeId and roomId): lists the room's name
 * row and a row for each of its devices and groups (a UI spec list), shows the home's rooms by
 * tag, and removes the room. A tap on another room shows that one; a tap on a device row is the
 * home's device tap ("home_device_click" with the row's id). Runs on RoomSettingViewModel;
 * a removed room closes the screen with RESULT_OK.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.family.base.IResponse
import com.calverex.smart.home.adv.card.DeviceClickListener
import com.calverex.smart.family.bean.RoomBean
import com.calverex.smart.family.bean.TRoomBean
import com.calverex.smart.rooms.adapter.RoomItemClickListener
import com.calverex.smart.uispec.list.bean.IUIItemBean

class RoomSettingActivity : BaseActivity() {
    private lateinit var viewModel: RoomSettingViewModel
    private var roomId = 0L
    private val rows = RecyclerListView()

    override fun getPageName(): String = "RoomSettingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_setting)
        viewModel = ViewModelProvider(this)[RoomSettingViewModel::class.java]
        val homeId = intent.getLongExtra("homeId", 0L)
        if (homeId != 0L) viewModel.setHomeId(homeId)

        rows.setupWithLayoutManager(
            findViewById(R.id.room_setting_rows),
            listOf(RoomNameDelegate(this), ClickableItemDelegate(this).apply {
                // a device row's tap goes to the home logic hub, as the home page's device taps do
                setOnTextItemClickListener { item -> (item as ClickableItemBean).id?.let { DeviceClickListener(it).onClick(null) } }
            }),
            LinearLayoutManager(this)
        )
        val adapter = RoomGroupAdapter(this, object : RoomItemClickListener {
            override fun onItemClick(room: RoomBean) = showRoom(room.roomId)
        })
        findViewById<RecyclerView>(R.id.room_setting_groups).apply {
            layoutManager = LinearLayoutManager(this@RoomSettingActivity)
            this.adapter = adapter
        }
        val remove = findViewById<Button>(R.id.room_setting_remove)
        remove.isEnabled = viewModel.isOwner()
        remove.setOnClickListener { viewModel.removeRoom(roomId) }

        viewModel.getRoomGroups().observe(this) { adapter.setData(it) }
        viewModel.getErrorMessage().observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.getLastRoomIdLiveData().observe(this) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.refreshRooms()
        showRoom(intent.getLongExtra("roomId", 0L))
    }

    private fun showRoom(id: Long) {
        roomId = id
        viewModel.getRoomDetail(id, object : IResponse<TRoomBean> {
            override fun onSuccess(data: TRoomBean) {
                if (data.roomId != roomId) return
                rows.updateItems(listOf<IUIItemBean>(RoomNameUiBean(data.name)) +
                    data.ids.map { ClickableItemBean(it.id, it.name) })
            }

            override fun onError(errorCode: String?, error: String?) {
                Toast.makeText(this@RoomSettingActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    companion object {
        const val ROUTE = "room_setting"
    }
}
