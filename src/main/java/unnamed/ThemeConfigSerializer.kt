/*
 * Writes a UI theme back to its JSON.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.theme.config.bean.ThemeConfigBean

object ThemeConfigSerializer {
    fun toJson(config: ThemeConfigBean): String = JSON.toJSONString(config)
}
