/* Reports how long a session waited for its first recognized text and its first answer (ms). */
package unnamed

import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2

object FirstResponseReporter {
    fun report(context: Map<String, Any?>, params: RecordParamsV2, firstAsr: Long, firstNlg: Long) {
        StatisticsReporter.report(
            "record_first_response",
            context + mapOf("businessType" to params.businessType, "firstAsr" to firstAsr, "firstNlg" to firstNlg),
        )
    }
}
