/*
 * A logic block that takes the data of its event as an object and, unless it says otherwise, runs
 * once; it lives until it ran (it has no lifecycle owner).
 */
package unnamed

import com.calverex.smart.homepage.api.BaseLogicBlock

abstract class BaseOneShotBlock(blockName: String) : BaseLogicBlock(null, blockName) {

    abstract fun run(any: Any?)

    override fun runEx(data: Any?) = run(data)

    override fun isExecuteOnlyOnce(): Boolean = true
}
