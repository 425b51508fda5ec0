/*
 * Supplies the dp controller, dialog factory, dialog maker and custom content provider for
 * IDpControllerProvider. Each call builds a new instance, so results share no state.
 */
package unnamed

import android.content.Context
import androidx.annotation.Keep
import com.calverex.smart.device.list.api.dp.ui.IDpControllerProvider
import com.calverex.smart.device.list.api.dp.ui.IDpCustomContentProvider
import com.calverex.smart.device.list.api.dp.ui.IDpDialogFactory
import com.calverex.smart.device.list.api.dp.ui.IDpDialogMaker
import com.calverex.smart.device.list.api.ui.IDpController
import com.calverex.smart.device.list.dp.DpController

/**
 * dp controller provider.
 * **/
@Keep
open class DpControllerProvider : IDpControllerProvider {
    override fun customContentProvider(): IDpCustomContentProvider = HomeCustomContentProvider()

    /**
     * Returns a new DpController without reading the context.
     */
    override fun provideDpController(context: Context): IDpController = DpController()

    override fun provideDpDialogFactory(): IDpDialogFactory = DpDialogFactoryImpl()

    override fun providerDialogMaker(): IDpDialogMaker = DpDialogMaker()
}
