/*
 * Picks a ViewModel class from the scene scheme and gets it through ViewModelLazy, which is bound
 * to the given store, factory and extras.
 */
package unnamed

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import com.calverex.smart.scene.model.constant.SceneCreationConstants.OperateSceneSchemeEnum

fun createViewModel(
    operateSchema: OperateSceneSchemeEnum,
    viewModelStore: ViewModelStore,
    factory: ViewModelProvider.Factory,
    creationExtras: CreationExtras
): SceneViewModel {
    return when (operateSchema) {
        // Only the scheme without a gateway gets NoGatewaySceneViewModel. Every other scheme gets
        // the plain SceneViewModel.
        OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY -> {
            val value: NoGatewaySceneViewModel by ViewModelLazy(
                viewModelClass = NoGatewaySceneViewModel::class,
                storeProducer = { viewModelStore },
                factoryProducer = { factory },
                extrasProducer = { creationExtras }
            )
            // Reading the delegated property is what makes the instance. The store keys by class,
            // so an instance of that class already in the store is reused.
            value
        }

        else -> {
            val value: SceneViewModel by ViewModelLazy(
                viewModelClass = SceneViewModel::class,
                storeProducer = { viewModelStore },
                factoryProducer = { factory },
                extrasProducer = { creationExtras }
            )
            value
        }
    }

}
