/*
 * The home list's own data-point dialog parts that DpControllerProvider hands out; nothing in this
 * tree shows such a dialog yet, so they have no members.
 */
package unnamed

import com.calverex.smart.device.list.api.dp.ui.IDpCustomContentProvider
import com.calverex.smart.device.list.api.dp.ui.IDpDialogFactory
import com.calverex.smart.device.list.api.dp.ui.IDpDialogMaker

class HomeCustomContentProvider : IDpCustomContentProvider

class DpDialogFactoryImpl : IDpDialogFactory

class DpDialogMaker : IDpDialogMaker
