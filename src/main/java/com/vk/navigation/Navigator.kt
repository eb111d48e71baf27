/*
 * Builds and launches the intent that opens a fragment class inside a host activity. Callers chain
 * setters that write into args, then call start, open, openForResult or startActivityForResult.
 * Each of these checks the main thread and canStart, builds the intent, and, except for
 * startActivityForResult, lets the activity's navigation delegate intercept it. The receiver
 * recovers the fragment through extractFragmentEntry. setConfig must run before any intent is
 * built, because the companion's delegate is lateinit.
 */
package com.vk.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.vk.analytics.eventtracking.VkTracker
import com.vk.core.fragments.FragmentEntry
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ContextExt
import java.util.UUID

open class Navigator : NavigatorKeys {
    private var fragmentClass: Class<out FragmentImpl>
    private var activityClass: Class<out Activity>? = null
    private var topLevel: Boolean = false

    private var params: NavigatorParams? = null
    @JvmField
    protected val args: Bundle

    companion object {
        /**
         * Ids issued by createArgsBundle. Entries are never removed, so the set grows with each
         * built intent and is empty again only in a new process.
         */
        private val pendingIds: HashSet<String> = HashSet()

        private lateinit var delegate: NavigatorConfig

        const val KEY_TOP_LEVEL: String = "key_top_level"

        const val KEY_NEW_TASK: String = "key_new_task"

        fun setConfig(config: NavigatorConfig) {
            delegate = config
        }

        val defaultActivityClass: Class<out Activity>
            get() {
                return delegate.getSecondaryActivity()
            }

        val topLevelActivityClass: Class<out Activity>
            get() {
                return delegate.getMainActivity()
            }

        private fun createArgsBundle(fragmentClass: Class<out FragmentImpl>, args: Bundle?): Bundle {
            return Bundle().apply {
                putSerializable("class", fragmentClass)
                putBundle("args", args)
                // A fresh random id per bundle marks it as built in this process;
                // extractFragmentEntry rejects any bundle whose id is not in pendingIds.
                val id = UUID.randomUUID().toString()
                putString("id", id)
                pendingIds.add(id)
            }
        }

        @JvmStatic
        fun extractFragmentEntry(intent: Bundle?): FragmentEntry? {
            // Returns null when the bundle is null, has no id or an unknown id, or lacks either
            // the class or the args bundle.
            return (intent?.getString("id"))
                    ?.takeIf { pendingIds.contains(it) }
                    ?.run {
                        val fragmentClass = intent?.getSerializable("class") as Class<*>?
                        val bundle = intent?.getBundle("args")
                        if (fragmentClass != null && bundle != null) {
                            FragmentEntry(fragmentClass as Class<out FragmentImpl>, bundle)
                        } else {
                            null
                        }
                    }
        }

        @JvmStatic
        fun extractArgs(intent: Intent?): Bundle? {
            try {
                // keySet forces the bundle to unparcel, so unreadable contents fail here inside
                // the catch and are logged and turned into null instead of failing later in the
                // caller.
                return (intent?.extras?.getBundle("args") ?: return null).apply {
                    keySet()
                }
            } catch (t: Throwable) {
                VkTracker.logException(NavigationException("Can't extract args", t))
                return null
            }

        }
    }


    constructor(fr: Class<out FragmentImpl>) : this(fr, null, null) {}

    constructor(fr: Class<out FragmentImpl>, args: Bundle?) : this(fr, null, args) {}

    constructor(fr: Class<out FragmentImpl>, act: Class<out Activity>) : this(fr, act, null) {}

    constructor(fr: Class<out FragmentImpl>, act: Class<out Activity>?, args: Bundle?) {
        fragmentClass = fr
        activityClass = act
        this.args = args ?: Bundle()
    }

    private fun getParamsBundle(): Bundle? {
        return params?.bundle
    }

    private fun getActivityClass(): Class<out Activity>? {
        // An explicit activity class wins, then the one from params; null lets buildIntent choose
        // a default.
        return if (activityClass != null) activityClass else if (params != null) params!!.getActivityClass() else null
    }

    private fun checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("You must call this method only from UI thread!")
        }
    }

    open fun buildIntent(ctx: Context): Intent {
        // Top-level launching is suppressed in fullscreen mode. When it applies, the configured
        // default fragment replaces the requested one, and the main activity becomes the default
        // host.
        val startTopLevel = topLevel && !delegate.isFullscreen()
        var fragmentClass = this.fragmentClass
        if (startTopLevel) {
            fragmentClass = delegate.getDefaultFragment()
        }

        val args = createArgsBundle(fragmentClass, this.args)
        // Params extras are merged after the navigator's own keys, so a params key named class,
        // args or id overwrites them.
        if (getParamsBundle() != null) {
            args.putAll(getParamsBundle())
        }

        val clzActivity = getActivityClass() ?: if (startTopLevel) delegate.getMainActivity() else delegate.getSecondaryActivity()
        val intent = Intent(ctx, clzActivity).putExtras(args)

        if (ctx is NavigationDelegateProvider<*>) {
            ctx.getNavigationDelegate().onIntentPrepared(intent)
        }

        return intent
    }

    fun setParams(params: NavigatorParams): Navigator {
        this.params = params
        return this
    }

    protected open fun onAfterStart() {}

    fun startActivityForResult(activity: Activity?, requestCode: Int) {
        if (activity == null) return

        checkMainThread()
        if (!canStart()) return
        // Unlike the other launch methods, this path never offers the intent to the navigation
        // delegate for interception.
        prepareIntent(activity)
        activity.startActivityForResult(buildIntent(activity), requestCode)
        onAfterStart()
    }

    fun open(fr: FragmentImpl) {
        val activity = fr.getActivity() ?: return

        checkMainThread()
        if (!canStart()) return

        val intent = buildIntent(activity)

        // The fragment starts the activity only if the host is not a delegate provider or its
        // delegate declines; the custom enter animation goes with that start, and onAfterStart
        // runs either way.
        if (activity !is NavigationDelegateProvider<*> || !activity.getNavigationDelegate().interceptIntent(intent)) {
            fr.startActivity(intent)
            if (args.containsKey("custom_animation")) {
                activity.overridePendingTransition(
                        args.getInt("custom_animation"), R.anim.vkme_exit_noop)
            }
        }
        onAfterStart()
    }

    fun openForResult(fr: FragmentImpl, requestCode: Int) {
        val activity = fr.getActivity() ?: return

        checkMainThread()
        if (!canStart()) return

        val intent = buildIntent(activity)

        if (activity !is NavigationDelegateProvider<*> || !activity.getNavigationDelegate().interceptStartActivityForResult(fr, intent, requestCode)) {
            fr.startActivityForResult(intent, requestCode)
        }
        onAfterStart()
    }

    fun setBottomNavigationHidden(hidden: Boolean): Navigator {
        args.putBoolean("no_bottom_navigation", hidden)
        return this
    }

    protected open fun prepareIntent(ctx: Context) {}

    fun start(context: Context?) {
        checkMainThread()
        if (!canStart()) return
        val activity = if (context != null) ContextExt.toActivity(context) else null
        // A context that resolves to no activity needs FLAG_ACTIVITY_NEW_TASK; a null context does
        // nothing and skips onAfterStart.
        if (activity == null) {
            if (context != null) {
                context.startActivity(buildIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                onAfterStart()
            }
            return
        }

        val intent = buildIntent(activity)

        if (activity !is NavigationDelegateProvider<*> || !activity.getNavigationDelegate().interceptIntent(intent)) {
            activity.startActivity(intent)
            if (args.containsKey("custom_animation")) {
                activity.overridePendingTransition(
                        args.getInt("custom_animation"), R.anim.vkme_exit_noop)
            }
        }
        onAfterStart()
    }

    fun setCustomAnimation(animation: Int): Navigator {
        args.putInt("custom_animation", animation)
        return this
    }

    fun setTheme(theme: Int): Navigator {
        args.putInt("theme", theme)
        return this
    }

    protected open fun canStart(): Boolean {
        return true
    }

    fun createFragment(): FragmentImpl {
        // Instantiates the fragment from the raw args, without the class, id or params entries
        // that buildIntent adds.
        return FragmentEntry(fragmentClass, args).instantiate()
    }

    fun setBackgroundColor(color: Int): Navigator {
        args.putInt("background_color", color)
        return this
    }

    fun setTopLevel(): Navigator {
        // Only buildIntent reads this flag, and nothing resets it, so a reused navigator stays
        // top-level.
        this.topLevel = true
        return this
    }
}
