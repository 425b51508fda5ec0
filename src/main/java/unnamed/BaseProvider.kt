/*
 * One section of a page built from providers: the page hands each provider its context and itself
 * as the container, asks it to load, and shows the adapter it creates once the provider reports
 * itself loaded.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class BaseProvider {
    lateinit var context: Context
    var mContainer: Container? = null

    /** The page a provider belongs to; told when the provider's data is ready. */
    interface Container {
        fun onProviderLoaded(provider: BaseProvider)
    }

    fun attach(context: Context, container: Container?) {
        this.context = context
        this.mContainer = container
    }

    abstract fun loadData()

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    abstract fun setAdapter(adapter: RecyclerView.Adapter<*>)
}
