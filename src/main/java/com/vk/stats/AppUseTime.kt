/*
 * Measures how long sections of the app stay open and reports the spans in batches. Open times are
 * kept per section, and a close turns the open time into a JSON record appended to pendingTimes.
 * onAppStopped closes the app section and sends the whole batch as one analytics event, then
 * starts a new batch.
 */
package com.vk.stats

import com.vk.common.AppStateTracker
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.NavigationDelegateProvider
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.utils.L

import org.json.JSONArray
import org.json.JSONObject

object AppUseTime : AppStateTracker.AppStateListener {

    /**
     * Holds at most one open time per section; reopening before a close overwrites the earlier
     * start.
     */
    private val sectionStartTimes = HashMap<Section, Long>()
    private var pendingTimes = JSONArray()
    /**
     * Must be set through setParentSectionProvider before any onSectionClosed with a non-null
     * fragment, or resolveParentSection throws UninitializedPropertyAccessException.
     */
    private lateinit var parentSectionProvider: ParentSectionProvider

    interface ParentSectionProvider {
        fun getParentSection(clazz: Class<out FragmentImpl>?): ParentSection?
    }

    val instance = this

    enum class Section { app }

    enum class ParentSection { feed, notifications, im, discover, menu }

    fun onSectionOpened(section: Section, fragment: FragmentImpl?) {
        sectionStartTimes[section] = System.currentTimeMillis()

        L.log("open", section.name, System.currentTimeMillis())
    }

    fun onSectionClosed(section: Section, fragment: FragmentImpl?) {
        val closeTime = System.currentTimeMillis()
        val parentSection = if (fragment != null) resolveParentSection(fragment) else null

        // A close with no recorded open, including a repeated close, records nothing.
        sectionStartTimes[section] ?.let {
            appendTimeRecord(section, parentSection, it, closeTime)
            sectionStartTimes.remove(section)

            L.log("close", section.name, closeTime, parentSection?.name ?: "")
        }
    }

    fun setParentSectionProvider(provider: ParentSectionProvider) {
        this@AppUseTime.parentSectionProvider = provider
    }

    private fun resolveParentSection(fragment: FragmentImpl): ParentSection? {
        var fragmentClazz: Class<out FragmentImpl>? = null
        val navigationDelegateProvider = fragment.getActivity() as? NavigationDelegateProvider<*>
        if (navigationDelegateProvider != null) {
            val navigationDelegate = navigationDelegateProvider.getNavigationDelegate()
            if (navigationDelegate != null) {
                fragmentClazz = navigationDelegate.getFragmentClass(fragment) as Class<out FragmentImpl>?
            }
        }

        // A null class is passed when the activity is not a NavigationDelegateProvider or has no
        // navigation delegate.
        return parentSectionProvider.getParentSection(fragmentClazz)
    }

    private fun appendTimeRecord(section: Section, parentSection: ParentSection?, timeOpen: Long, timeClose: Long) {
        // Example record: {"target":"app","time_open":1000,"time_close":5000}, with "parent" added
        // only when a parent section was resolved.
        val appUsedTime = JSONObject()
                .put("target", section.name)
                .put("time_open", timeOpen)
                .put("time_close", timeClose)
        parentSection?.let { appUsedTime.put("parent", it.name) }

        pendingTimes.put(appUsedTime)
    }

    private fun sendTimes() {
        Analytics.track("app_use_time")
                .addParam("times", pendingTimes)
                .send()

        // A fresh array replaces the sent one so the next batch starts empty.
        pendingTimes = JSONArray()
    }

    override fun onAppStarted(time: Long) {
        val appSection = Section.app
        // Keeps the first start time when starts repeat without a stop.
        if (!sectionStartTimes.containsKey(appSection)) {
            sectionStartTimes[appSection] = time

            L.log("open_app", time)
        }
    }

    override fun onAppStopped(time: Long) {
        val appSection = Section.app
        sectionStartTimes[appSection]?.let {
            appendTimeRecord(appSection, null, it, time)
            sectionStartTimes.remove(appSection)
            sendTimes()

            L.log("close_app", time)
        }
    }

}
