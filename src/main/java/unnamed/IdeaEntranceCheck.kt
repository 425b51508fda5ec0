/*
 * Runs an entrance check by building a fresh chain of eight steps in a fixed order and delegating
 * to it. The result step is kept so finish() can end it later, and destroy() tears the chain down.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

/**
 * 入口校验：按顺序组装各校验步骤并执行
 */
class IdeaEntranceCheck(private val token: String?,private val needToken: Boolean) : EntranceCheckBase() {

    private var entranceCheck: EntranceChain? = null
    private var resultStep: ResultStep? = null

    override fun checkEntrance(builder: CheckTask.Builder, callback: IGZLResultCallback<GZLCheckResult<*>>?): CheckOutcome {
        resultStep = ResultStep()
        // A null token is passed on as an empty string to both the chain and the token step.
        entranceCheck = EntranceChain(token ?: "", needToken)
        entranceCheck!!
            .addStep(TokenCheckStep(token ?: ""))
            .addStep(PreCheckStep())
            .addStep(resultStep!!)
            .addStep(InfoCheckStep())
            .addStep(EnvCheckStep())
            .addStep(ConfigCheckStep())
            .addStep(PackageCheckStep())
            .addStep(LaunchCheckStep())
        return entranceCheck!!.checkEntrance(builder, callback)
    }

    override fun destroy() {
        Logger2.d("IdeaEntranceCheck", "IdeaEntranceCheck.destroy")
        entranceCheck?.destroy()
    }

    /**
     * 结束结果步骤
     */
    fun finish() {
        // Does nothing until checkEntrance has run at least once.
        resultStep?.finish()
    }
}
