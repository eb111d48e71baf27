package com.vk.im.ui.components.dialogs_list

import android.os.Handler
import android.os.Looper
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.events.OnDialogTypingEvent
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.fragments.ChatFragment
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodiesFormatter
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc
import com.vk.im.ui.reporters.DialogsInitLoadReporter
import com.vk.im.ui.utils.ui_queue_task.UiQueue
import io.reactivex.disposables.CompositeDisposable

/**
 * Drives the dialogs list: shows the stored list at once, then loads it from the server; reloads
 * from the storage when the engine reports changes, loads expired dialogs and missing or stale
 * profiles from the server, older pages as the list is scrolled down, and shows who types.
 */
@Suppress("EXPOSED_PROPERTY_TYPE", "EXPOSED_PARAMETER_TYPE")
class DialogsListPresenter(val engine: ImEngine, val vc: DialogsListVc?) : DialogsListVc.Callback {
    val state = State()
    val changerTag: Any = this
    val filter: DialogsFilter get() = state.filter
    private val queue = UiQueue()
    private val disposables = CompositeDisposable()
    private val handler = Handler(Looper.getMainLooper())
    private val requestedProfiles = HashSet<Int>()
    private var loadedFromCache = false
    private var actualLoad: Any? = null
    private var expiredLoad: HistoryLoadArgs? = null

    fun start() {
        vc?.callback = this
        state.member = engine.currentMember
        DialogsInitLoadReporter.instance.markInitLoadStart()
        disposables.add(engine.observeEvents().subscribe { event ->
            when (event) {
                is OnDialogUpdateEvent -> {
                    state.removeDialogs(event.dialogs)
                    invalidate()
                }
                is OnCacheInvalidateEvent -> invalidate()
                is OnDialogTypingEvent -> event.composing.forEach { typing ->
                    state.composing.getOrPut(typing.dialogId) { ArrayList() }.apply { remove(typing); add(typing) }
                    handler.postDelayed({ queue.submit(TaskInvalidateComposingEndFromEvent(this, typing.dialogId, typing)) }, TYPING_MS)
                    vc?.setComposing(state.composing)
                }
            }
        })
        queue.submit(TaskInvalidateHistoryViaCache(this, Weight.max(), PAGE, false))
        DialogsInitLoadReporter.instance.markActualLoadStart()
        refresh(HistoryLoadArgs.latest(PAGE))
    }

    fun destroy() {
        disposables.dispose()
        queue.cancelAll()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onRefresh() = refresh(HistoryLoadArgs.latest(PAGE))

    override fun onDialogClick(dialog: Dialog) = ChatFragment.open(vc!!.context, dialog.id)

    override fun onLastVisible(position: Int) {
        if (position < state.history.list.size - 3 || state.isAllLoaded || state.loading) return
        if (state.history.hasHistoryBeforeCached) {
            state.loading = true
            queue.submit(TaskInvalidateHistoryViaCache(this, state.lastWeight, state.history.list.size + PAGE, false))
        } else {
            refresh(HistoryLoadArgs.since(state.lastWeight, PAGE))
        }
    }

    fun setRefreshing(refreshing: Boolean) {
        vc?.setRefreshing(refreshing)
    }

    /** Reads the given profiles again from the storage and shows them. */
    fun updateProfiles(params: State.ProfilesParams) {
        disposables.add(engine.submitSingle(params.changer, ProfilesGetCmd(ProfilesInfoGetArgs.Builder().ids(params.profileIds).build()))
                .subscribe({ profiles ->
                    state.profiles.merge(profiles)
                    state.bodies = MsgBodiesFormatter.format(state.history, state.profiles.toSimpleInfo())
                    vc?.setInfo(params.changer, state.toInfo())
                }, { vc?.showError(it) }))
    }

    fun onHistoryLoaded(task: Any) {
        state.loading = false
        if (!loadedFromCache) {
            loadedFromCache = true
            DialogsInitLoadReporter.instance.reportInitLoadByCache()
        } else if (task === actualLoad) {
            DialogsInitLoadReporter.instance.reportInitLoadByActual()
        }
        val expired = state.getLoadArgs(PAGE)
        if (state.isHistoryValid && !state.isRefreshing && expired != expiredLoad) {
            expiredLoad = expired
            refresh(expired)
        }
        val stale = ProfilesIds()
        val maxAge = engine.getConfig().contactsMaxAge
        state.history.list.filter { !it.isChat && it.id > 0 && requestedProfiles.add(it.id) }.forEach { dialog ->
            val user = state.profiles.toSimpleInfo().users.get(dialog.id)
            if (user == null || System.currentTimeMillis() - user.updateTime > maxAge) stale.userIds.add(dialog.id)
        }
        if (stale.isNotEmpty) queue.submit(TaskInvalidateEntityViaNetwork(this, stale))
    }

    /** Loads a page from the server, then the list again from the storage. */
    private fun refresh(args: HistoryLoadArgs) {
        state.isRefreshing = true
        state.loading = true
        disposables.add(engine.submitSingle(changerTag, HistoryRefreshCmd(args, filter, changerTag)).subscribe({
            state.updatePending = true
            val task = TaskInvalidateHistoryViaCache(this, Weight.max(), maxOf(PAGE, state.history.list.size + args.limit), true)
            if (actualLoad == null) actualLoad = task
            queue.submit(task)
        }, {
            state.isRefreshing = false
            state.loading = false
            setRefreshing(false)
            vc?.showError(it)
        }))
    }

    private fun invalidate() {
        if (state.updatePending) return
        state.updatePending = true
        queue.submit(TaskInvalidateHistoryViaCache(this, Weight.max(), maxOf(PAGE, state.history.list.size), true))
    }

    private companion object {
        const val PAGE = 30
        const val TYPING_MS = 5000L
    }
}
