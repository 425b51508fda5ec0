/*
 * Handles the result of a mall credential lookup made before removing devices. A failed request
 * and a negative check both just run onDone. A positive check instead opens the remove dialog and
 * passes fromBatch and onDone along, so the caller's continuation is handed to that dialog.
 */
package unnamed

import android.content.Context

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.management.bean.MallCredentialResult

class MallCheckListener internal constructor(
    private val onDone: () -> Unit,
    private val viewModel: DevManagerViewModel,
    private val targetIds: List<String>,
    private val context: Context,
    private val fromBatch: Boolean
) : Business.ResultListener<ArrayList<MallCredentialResult>> {

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<MallCredentialResult>?, apiName: String?) {
        L.i("DevManagerViewModel", "mall check failed apiName=" + apiName + " errorCode=" + bizResponse?.errorCode + " errorMsg=" + bizResponse?.errorMsg)
        onDone()
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<MallCredentialResult>?, apiName: String?) {
        // The home id is passed as a string, and bizResult may be null, in which case the log
        // below reports size 0.
        val hasCredential = viewModel.hasMallCredential(bizResult, targetIds, viewModel.homeId.toString())

        L.i("DevManagerViewModel", "mall check success size=" + (bizResult?.size ?: 0) + " hasCredential=" + hasCredential)
        if (hasCredential) {
            // onDone is not run here; the dialog receives it instead.
            viewModel.showRemoveDialog(context, fromBatch, false, null, true, onDone)
        } else {
            onDone()
        }
    }
}
