/*
 * Loads one icon typeface from the app's assets each time a holder is constructed.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface

/**
 * 持有从应用资产加载的数字图标字体
 */
class AssetFontHolder(context: Context) {
    val typeface: Typeface = Typeface.createFromAsset(context.applicationContext.assets, "font/light_number_iconfont.ttf")

    companion object
}
