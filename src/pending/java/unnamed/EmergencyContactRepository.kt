/*
 * Forwards each emergency-contact operation for a group id straight to EmergencyService and
 * returns its Resource2 result unchanged, with no caching, validation or mapping in between. The
 * service comes in through the constructor and defaults to a new EmergencyService. Every method
 * suspends, so callers need a coroutine.
 */
package unnamed

import com.calverex.security.vas.base.service.IRepository
import com.calverex.security.vas.setting.emergency.business.bean.EmergencyContactBean

/**
 * 紧急联系人数据仓库
 * 封装数据获取逻辑
 */
class EmergencyContactRepository(
    private val emergencyService: EmergencyService = EmergencyService()
) : IRepository {
    
    /**
     * 添加紧急联系人
     */
    suspend fun addContact(
        gid: Long,
        phone: String,
        email: String,
        firstName: String,
        lastName: String,
        areaCode: String,
        order: Int
    ): Resource2<EmergencyContactBean> {
        // The six trailing values are passed by position, so swapping two String parameters would
        // still compile.
        return emergencyService.addContact(gid, phone, email, firstName, lastName, areaCode, order)
    }

    /**
     * 删除紧急联系人
     */
    suspend fun deleteContacts(gid: Long, ids: ArrayList<Int>): Resource2<Boolean> {
        return emergencyService.deleteContacts(gid, ids)
    }

    /**
     * 修改紧急联系人
     */
    suspend fun updateContact(
        gid: Long,
        id: Int,
        phone: String,
        email: String,
        firstName: String,
        lastName: String,
        areaCode: String,
        order: Int
    ): Resource2<Boolean> {
        // Only a Boolean comes back, so callers must fetch the list again to see the change.
        return emergencyService.updateContact(gid, id, phone, email, firstName, lastName, areaCode, order)
    }

    /**
     * 获取紧急联系人列表
     */
    suspend fun getContacts(gid: Long): Resource2<ArrayList<EmergencyContactBean>> {
        return emergencyService.getContacts(gid)
    }
    /**
     * 刷新紧急联系人列表
     */
    suspend fun refreshContacts(gid: Long): Resource2<ArrayList<EmergencyContactBean>> {
        // Uses a different service method than getContacts; this class treats both the same.
        return emergencyService.refreshContacts(gid)
    }
}
