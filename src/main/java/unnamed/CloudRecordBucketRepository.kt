/*
 * The user's bucket for recordings in the cloud: asked of the cloud by user id and mobile number
 * (api API_BUCKET_GET, a plain name: the tree names none); null when the cloud has none or can't
 * be reached.
 */
package unnamed

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object CloudRecordBucketRepository {
    const val API_BUCKET_GET = "earphone.note.record.bucket.get"

    class CloudRecordInfo {
        var bucketId: String? = null
    }

    suspend fun findExistedCloudBucket(uid: String?, mobile: String): CloudRecordInfo? =
        suspendCancellableCoroutine { cont ->
            val params = ApiParams(API_BUCKET_GET, "1.0")
            params.setSessionRequire(true)
            params.putPostData("uid", uid)
            params.putPostData("mobile", mobile)
            Business().asyncRequest(params, CloudRecordInfo::class.java, object : Business.ResultListener<CloudRecordInfo> {
                override fun onFailure(bizResponse: BusinessResponse?, bizResult: CloudRecordInfo?, apiName: String?) {
                    if (cont.isActive) cont.resume(null)
                }

                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: CloudRecordInfo?, apiName: String?) {
                    if (cont.isActive) cont.resume(bizResult?.takeIf { !it.bucketId.isNullOrEmpty() })
                }
            })
        }
}
