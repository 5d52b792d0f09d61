// Stand-in for the data binding runtime (androidx.databinding), which is not served. It inflates
// a layout and binds it to the app's binding class for that layout: layout dialog_splash to
// <package>.databinding.DialogSplashBinding, built from the root view. A layout without a binding
// class gets a plain ViewDataBinding.
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class ViewDataBinding(val root: View)

object DataBindingUtil {

    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T =
        bind(inflater.inflate(layoutId, parent, attachToParent), layoutId)

    @JvmStatic
    fun <T : ViewDataBinding> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        return bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0), layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(root: View, layoutId: Int): T {
        val layout = root.resources.getResourceEntryName(layoutId)
        val name = layout.split('_').joinToString("") { it.replaceFirstChar(Char::uppercaseChar) }
        val bindingClass = try {
            Class.forName("${root.context.packageName}.databinding.${name}Binding")
        } catch (e: ClassNotFoundException) {
            return ViewDataBinding(root) as T
        }
        return bindingClass.getConstructor(View::class.java).newInstance(root) as T
    }
}
