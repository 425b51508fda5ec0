/*
 * Turns callback-based remote skill requests into suspend functions. Each call suspends the
 * coroutine and hands its continuation to ResultCallbackFactory, whose callback resumes it with a
 * Resource.
 */
package unnamed

import com.calverex.security.vas.skill.business.bean.SkillParam
import com.calverex.security.vas.skill.business.bean.SkillSettingValueBean
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * desc   : 技能仓库
 **/
class SkillRepository {
    private val remoteSource = SkillRemoteSource()

    suspend fun fetchSkillSettings(
        gid: Long,
        skills: String
    ): Resource<SkillSettingValueBean> =
        suspendCancellableCoroutine {
            remoteSource.requestSkillSettings(gid, skills, ResultCallbackFactory.create(it))
        }
    suspend fun fetchSkillParams(
        gid: Long,
        commodityCode: String?
    ): Resource<ArrayList<SkillParam>> =
        suspendCancellableCoroutine {
            remoteSource.requestSkillParams(
                gid,
                commodityCode ?: "",
                ResultCallbackFactory.create(it)
            )
        }
}
