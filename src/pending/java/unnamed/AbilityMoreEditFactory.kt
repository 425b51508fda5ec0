/*
 * Singleton provider whose createViewModel builds a new AbilityMoreEditViewModelFactory on every
 * call. Each factory gets a fresh RoomDataSource and the repository returned by
 * AbilityMoreEditRepository.getInstance(), together with the caller's context and lifecycle owner.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.space.container.ability.more.AbilityMoreEditViewModelFactoryProvider

/**
 * Creates an [AbilityMoreEditViewModelFactory] with its data dependencies.
 *
 * 装配 [AbilityMoreEditViewModelFactory] 的数据依赖。
 */
internal object AbilityMoreEditFactory : AbilityMoreEditViewModelFactoryProvider {
    override fun createViewModel(
        context: Context,
        lifecycleOwner: LifecycleOwner,
    ): AbilityMoreEditViewModelFactory = AbilityMoreEditViewModelFactory(
        context = context,
        lifecycleOwner = lifecycleOwner,
        repository = AbilityMoreEditRepository.getInstance(),
        business = RoomDataSource()
    )
}
