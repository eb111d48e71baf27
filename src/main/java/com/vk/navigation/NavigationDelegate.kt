/*
 * Base for per-activity navigation hooks. The hosting activity forwards lifecycle, menu,
 * permission, key and result callbacks here, and the launchers and Navigator ask it to intercept
 * intents and result requests before the platform handles them. Most hooks default to no-ops or
 * false, so subclasses override only what they need. It also tracks dismissable dialogs through
 * weak references, which isNavigatorActivity consults, and reports the activity's top fragment as
 * the current one.
 */
package com.vk.navigation

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.vk.core.fragments.FragmentImpl
import com.vk.core.fragments.FragmentManagerImplProvider
import java.lang.ref.WeakReference

abstract class NavigationDelegate<out T : Activity>
where T : FragmentManagerImplProvider
{
    private val activity: T
    private val topLevel: Boolean

    // Weak references let a tracked dialog be garbage collected without being removed; cleared
    // entries stay in the list until removeDismissed matches them or dismissAll runs.
    private val dismissedDialogs: MutableList<WeakReference<Dismissed>> = arrayListOf()

    constructor(activity: T, topLevel: Boolean) {
        this.activity = activity
        this.topLevel = topLevel
    }

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    fun addDismissed(dialog: Dismissed) {
        dismissedDialogs.add(WeakReference<Dismissed>(dialog))
    }

    open fun handleBackPressed(): Boolean = false

    fun removeDismissed(dialog: Dismissed) {
        val iterator = dismissedDialogs.iterator()
        while (iterator.hasNext()) {
            // Matches by equals and removes every match, so a dialog added twice is removed
            // completely.
            if (iterator.next().get() == dialog) {
                iterator.remove()
            }
        }
    }

    // True while any tracked dialog is still reachable; cleared references are skipped but not
    // pruned.
    fun hasActiveDismissed(): Boolean {
        for (ref in dismissedDialogs) {
            if (ref.get() != null) return true
        }
        return false
    }

    // Dismisses every dialog that is still alive, then empties the list, including cleared
    // references.
    fun dismissAll() {
        for (reference in dismissedDialogs) {
            reference.get()?.dismiss()
        }
        dismissedDialogs.clear()
    }

    open fun interceptFragment(fragment: FragmentImpl): Boolean = false

    abstract fun launchFragment(fragmentClass: Class<out FragmentImpl?>, args: Bundle?)

    open fun getCurrentFragment(): FragmentImpl? {
        return activity.getFragmentManagerImpl().getTopFragment()
    }

    fun getActivity(): T {
        return activity
    }

    open fun isFragmentHandled(fragment: FragmentImpl?): Boolean {
        return false
    }

    open fun getFragmentClass(fr: FragmentImpl): Class<out FragmentImpl?>? {
        return null
    }

    protected open fun isNavigatorActivity(componentName: ComponentName?): Boolean {
        // A component counts as a navigator activity only when no tracked dialog is alive and
        // either there is no explicit target, or the target is in this app's package and its class
        // is Navigator's secondary or main activity.
        return !hasActiveDismissed() && (componentName == null || componentName.getPackageName() == activity.getPackageName() && (
                componentName.getClassName() == Navigator.defaultActivityClass.getCanonicalName() || componentName.getClassName() == Navigator.topLevelActivityClass.getCanonicalName()
                ))
    }

    open fun onNewIntent(intent: Intent) {
        // Top-level delegates ignore new intents; other delegates forward the intent only when the
        // top fragment implements NewIntentFragment.
        if (!topLevel) {
            val fragment = getCurrentFragment()
            if (fragment is NewIntentFragment) {
                fragment.handleNewIntent(intent)
            }
        }
    }

    open fun onSearchRequested(): Boolean = false

    open fun onKeyEvent(event: KeyEvent?): Boolean = false

    open fun onRestoreInstanceState(savedInstanceState: Bundle) {}

    open fun onSaveInstanceState(outState: Bundle) {}

    open fun onPostCreate(savedInstanceState: Bundle?) {}

    open fun onOptionsItemSelected(item: MenuItem): Boolean { return false }

    open fun onCreateOptionsMenu(menu: Menu) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    open fun onPermissionsGranted(requestCode: Int, permissions: List<String?>?) {}

    open fun onPermissionsDenied(requestCode: Int, permissions: List<String?>?) {}

    protected fun isTopLevel(): Boolean = topLevel

    open fun interceptIntent(intent: Intent): Boolean = false

    open fun openLink(url: String?) {}

    open fun shouldFinish(): Boolean = false

    open fun interceptStartActivityForResult(currentFragment: FragmentImpl, intent: Intent, requestCode: Int): Boolean = false

    open fun onConfigurationChanged(cfg: Configuration) {}

    open fun setContent(contentView: View) {
        activity.setContentView(contentView)
    }

    open fun onIntentPrepared(intent: Intent) {}

    fun inflateMenu(menuRes: Int, menu: Menu) {
        activity.getMenuInflater().inflate(menuRes, menu)
    }

    fun filterResources(originResources: Resources): Resources {
        // Returns the given resources unchanged.
        return originResources
    }

}
