/*
 * A page whose views come from one view binding: onCreateView inflates getLayoutId and binds it
 * through the binding class's static bind(View) (the class is the type argument), then
 * onViewCreated runs initView, initData and initListener in that order. showLoading and
 * hideLoading put a spinner over the screen.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    protected var mBinding: VB? = null

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        mBinding = bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    override fun onDestroyView() {
        hideLoading()
        mBinding = null
        super.onDestroyView()
    }

    fun showLoading() {
        LoadingHelper.show(activity)
    }

    fun hideLoading() {
        LoadingHelper.dismiss()
    }

    @Suppress("UNCHECKED_CAST")
    private fun bind(view: View): VB {
        var type: Class<*> = javaClass
        while (type.genericSuperclass !is ParameterizedType || (type.genericSuperclass as ParameterizedType).rawType != BaseFragment::class.java) {
            type = type.superclass
        }
        val bindingClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        return bindingClass.getMethod("bind", View::class.java).invoke(null, view) as VB
    }
}
