/*
 * Base for activities that host one screen fragment. onCreate builds a container and wraps it in
 * the subclass's content. It then makes the fragment manager for that container and, only on a
 * fresh start, shows the result of createFragment. The navigation delegate is created lazily with
 * the topLevel flag and receives every lifecycle step, back press, new intent, activity result,
 * permission result and configuration change. Fragments it is asked to launch start through
 * Navigator rather than through showFragment.
 */
package com.dalsaza.lite

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import com.vk.core.fragments.FragmentImpl
import com.vk.core.fragments.FragmentManagerImpl
import com.vk.core.fragments.FragmentManagerImplProvider
import com.vk.navigation.NavigationDelegate
import com.vk.navigation.NavigationDelegateProvider
import com.vk.navigation.Navigator
import com.vk.navigation.VKNavigationDelegate
import com.vk.navigation.a.FragmentWhiteStatusBar
import com.vk.navigation.a.FragmentWithCustomStatusBar

/**
 * A host activity: shows one fragment and hands navigation, back presses, results and
 * configuration changes to its navigation delegate.
 */
abstract class NavigationActivity(private val topLevel: Boolean) : AppCompatActivity(),
        NavigationDelegateProvider<NavigationActivity>, FragmentManagerImplProvider {

    /**
     * Created on first use, so it can be handed the finished activity object.
     */
    private val delegate: NavigationDelegate<NavigationActivity> by lazy { Delegate(this, topLevel) }
    /**
     * Set in onCreate; calling getFragmentManagerImpl before that throws, since the field is
     * lateinit.
     */
    private lateinit var fragments: FragmentManagerImpl

    /** The fragment to show when the activity is created; null closes the activity. */
    protected abstract fun createFragment(): FragmentImpl?

    /** The activity's view around the fragment container. */
    protected open fun createContent(container: FrameLayout): View = container

    override fun getNavigationDelegate(): NavigationDelegate<NavigationActivity> = delegate

    override fun getFragmentManagerImpl(): FragmentManagerImpl = fragments

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.fragment_container }
        // The content, with the container carrying fragment_container, is set before the fragment
        // manager is made for that id.
        delegate.setContent(createContent(container))
        fragments = FragmentManagerImpl(supportFragmentManager, R.id.fragment_container)
        delegate.onCreate(savedInstanceState)
        // After a restore, the support fragment manager brings the earlier fragments back, so a
        // new one is shown only on a fresh start. A null fragment finishes the activity without
        // showing anything.
        if (savedInstanceState == null) {
            showFragment(createFragment() ?: return finish())
        }
    }

    protected fun showFragment(fragment: FragmentImpl) {
        fragments.show(fragment)
        if (fragment is FragmentWithCustomStatusBar) {
            // Other fragments leave the window's current status bar color as it is.
            window.statusBarColor = fragment.getStatusBarColor()
        }
        if (fragment is FragmentWhiteStatusBar && fragment.isStatusBarLight()) {
            // ORs the light-status-bar flag into the current UI flags, so the other flags stay
            // set. Nothing in this class clears it.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun onStart() {
        super.onStart()
        // On the way up, the delegate runs after the activity's own step.
        delegate.onStart()
    }

    override fun onResume() {
        super.onResume()
        delegate.onResume()
    }

    override fun onPause() {
        // On the way down, the delegate runs before the activity's own step, mirroring onStart and
        // onResume.
        delegate.onPause()
        super.onPause()
    }

    override fun onStop() {
        delegate.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        delegate.onDestroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        delegate.onNewIntent(intent)
    }

    override fun onBackPressed() {
        // The delegate gets the back press first. The default handling, which usually finishes the
        // activity, runs only when the delegate returns false.
        if (!delegate.handleBackPressed()) super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        delegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    private class Delegate(activity: NavigationActivity, topLevel: Boolean) :
            VKNavigationDelegate<NavigationActivity>(activity, topLevel) {

        override fun launchFragment(fragmentClass: Class<out FragmentImpl?>, args: Bundle?) {
            // The cast only drops the nullable type argument that the overridden signature
            // carries.
            @Suppress("UNCHECKED_CAST")
            Navigator(fragmentClass as Class<out FragmentImpl>, args).start(getActivity())
        }
    }
}
