/*
 * Gives the scene operate delegate kept in a view model store (one per activity).
 */
package unnamed

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate

object OperateDelegateProvider {
    @JvmStatic
    fun get(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras): SceneOperateViewModelDelegate =
        ViewModelProvider(store, factory, extras)[SceneOperateViewModelDelegate::class.java]
}
