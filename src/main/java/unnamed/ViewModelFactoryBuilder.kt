/*
 * Collects ViewModel initializers keyed by class and turns them into one
 * InitializerViewModelFactory when build is called.
 */
@file:Suppress("INVISIBLE_REFERENCE") // InitializerViewModelFactory is internal to lifecycle-viewmodel

package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactory
import androidx.lifecycle.viewmodel.ViewModelFactoryDsl
import androidx.lifecycle.viewmodel.ViewModelInitializer
import kotlin.reflect.KClass

@ViewModelFactoryDsl
class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        // toTypedArray copies the list, so initializers added after build never reach that
        // factory.
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
