/*
 * Creates an AbilityMoreEditViewModel from the stored lifecycle owner, repository and business
 * data source whenever the provider asks for a model.
 */
package unnamed

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.p

import com.calverex.smart.space.container.ability.more.AbilityMoreEditViewModel

class AbilityMoreEditViewModelFactory(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val repository: ServiceRegistry,
    private val business: RoomDataSource
) : ViewModelProvider.b() {
    /**
     * Every requested class gets the same AbilityMoreEditViewModel, cast unchecked to T.
     */
    override fun <T : p> b(modelClass: Class<T>): T {
        return AbilityMoreEditViewModel(
            lifecycleOwner,
            repository,
            business
        ) as T
    }
}
