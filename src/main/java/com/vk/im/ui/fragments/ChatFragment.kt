/*
 * Shows one dialog and drives it through ImEngine commands. onResume picks cache or network from
 * the time since the last visit. reload then chains the history, dialog and profile loads, and
 * bind pushes the result into the header, pinned bar and message list. A long press starts
 * selection, the header switches to actions, and a chosen action submits a command whose success
 * reloads from cache. Edit and reply state sits in fields until send or onClose clears it, and
 * every subscription but the pinned-detach request goes into one composite that onDestroyView
 * clears.
 */
package com.vk.im.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.common.links.LinkProcessor
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.KeyboardUtils
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogGetCmd
import com.vk.im.engine.commands.dialogs.DialogPinnedMsgChangeCmd
import com.vk.im.engine.commands.dialogs.DialogTypingCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.commands.messages.MsgDeleteCmd
import com.vk.im.engine.commands.messages.MsgEditCmd
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntSet
import com.vk.im.engine.utils.finders.MsgRelatedProfilesFinder
import com.vk.im.ui.R
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.common.MsgActionHelper
import com.vk.im.ui.components.dialog_header.DialogHeaderController
import com.vk.im.ui.components.dialog_mention.DialogMentionVc
import com.vk.im.ui.components.dialog_mention.callback.DialogMentionVcCallback
import com.vk.im.ui.components.viewcontrollers.dialog_header.info.DialogHeaderInfoVc
import com.vk.im.ui.components.viewcontrollers.dialog_pinned_msg.DialogPinnedMsgVc
import com.vk.im.ui.components.viewcontrollers.msg_list.MsgListVc
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.d.MsgToTextLoader
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.profile.ui.BaseProfileFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The chat with one dialog: its header, pinned message, messages and the input. */
class ChatFragment : FragmentImpl(), MsgListVc.Callback, DialogPinnedMsgVc.Callback, DialogHeaderInfoVc.Callback,
        DialogHeaderController.Callback, DialogMentionVcCallback {
    private val engine = ImEngine.getInstance()
    /**
     * Read from the arguments on every access, so the fragment must be started with DIALOG_ID, as
     * open does.
     */
    private val peerId get() = arguments!!.getInt(NavigatorKeys.DIALOG_ID)
    private val names = DisplayNameFormatter()
    /**
     * Null until a load or updateDialog supplies it; bind then takes the title from the peer's own
     * profile.
     */
    private var dialog: Dialog? = null
    /**
     * Bumped by every updateDialog, so a reload that started earlier can tell its dialog is stale.
     */
    private var dialogUpdates = 0
    private var msgs: List<Msg> = emptyList()
    private var profiles = ProfilesInfo()
    /**
     * Local ids of the selected messages; while it is non-empty, taps toggle messages and the
     * header shows actions.
     */
    private val selection = IntSet()
    /**
     * Set by the EDIT and REPLY actions, read by send, and both cleared by onClose.
     */
    private var editing: Msg? = null
    private var replyTo: Msg? = null
    /**
     * Time of the last typing notice, so at most one is sent per TYPING_MS.
     */
    private var lastTyping = 0L
    /**
     * Kept outside disposables so onPinnedMsgDetachProgressCancel can dispose this request alone.
     */
    private var detach: Disposable? = null
    private val disposables = CompositeDisposable()
    private lateinit var popupVc: PopupVc
    private lateinit var header: DialogHeaderController
    private lateinit var pinned: DialogPinnedMsgVc
    private lateinit var msgList: MsgListVc
    private lateinit var mention: DialogMentionVc
    private lateinit var input: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // One popup controller is shared by all parts, so onDestroyView closes every popup with a
        // single dismissAll.
        popupVc = PopupVc(ctx)
        header = DialogHeaderController(ctx, popupVc).also { it.callback = this; it.info.callback = this }
        pinned = DialogPinnedMsgVc(ctx, popupVc).also { it.callback = this }
        msgList = MsgListVc(ctx, popupVc).also { it.callback = this }
        mention = DialogMentionVc(ctx).also { it.callback = this }
        input = EditText(ctx).apply { addTextChangedListener(InputWatcher()) }
        val send = Button(ctx).apply {
            setText(R.string.vkim_send)
            setOnClickListener { send() }
        }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(header.view)
            addView(pinned.view)
            // Zero height with weight 1 lets the list take whatever height the other rows leave.
            addView(msgList.view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(mention.view)
            addView(LinearLayout(ctx).apply {
                addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(send)
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both subscriptions live until onDestroyView clears the composite; the first hands every
        // engine event to EventConsumer along with this dialog's peer id.
        disposables.add(engine.observeEvents().subscribe(EventConsumer(peerId, this)))
        disposables.add(engine.observeEvents().ofType(OnProfilesUpdateEvent::class.java).subscribe {
            // Updated profiles are merged into the current set, and only the rows of the changed
            // ids are told.
            profiles.merge(it.info)
            msgList.updateProfiles(profiles.toSimpleInfo(), it.info.ids)
        })
    }

    override fun onResume() {
        super.onResume()
        val sinceVisit = LatestVisitStorage.instance.timeSinceVisit(peerId)
        // The cache counts as fresh for a minute. A visit 30 s ago gives 30000, inside 0..60000,
        // so CACHE; 2 minutes ago, or any negative value, goes to NETWORK.
        reload(if (sinceVisit in 0..FRESH_MS) Source.CACHE else Source.NETWORK)
    }

    override fun onPause() {
        // Marked before leaving, so the next onResume measures from this moment.
        LatestVisitStorage.instance.markVisited(peerId)
        super.onPause()
    }

    override fun onDestroyView() {
        // clear, unlike dispose, keeps the composite usable when the view is created again.
        disposables.clear()
        detach?.dispose()
        popupVc.dismissAll()
        super.onDestroyView()
    }

    fun updateDialog(dialog: Dialog) {
        // Counted before storing, so a reload in flight drops its own dialog in favour of this
        // one.
        dialogUpdates++
        this.dialog = dialog
        bind()
    }

    /** Loads the messages, the dialog and the profiles they name from [source], and shows them; a dialog updated meanwhile is kept. */
    fun reload(source: Source) {
        // Say updates is captured as 3. If updateDialog runs before the result arrives,
        // dialogUpdates becomes 4 and only the messages and profiles are taken.
        val updates = dialogUpdates
        // The three loads run one after another, each using the previous result; any failure skips
        // the rest and shows a toast.
        disposables.add(engine.submitSingle(this, MsgHistoryGetCmd(peerId, COUNT, source))
                .flatMap { m -> engine.submitSingle(this, DialogGetCmd(peerId, source)).map { m to it.value } }
                .flatMap { (m, d) ->
                    val ids = MsgRelatedProfilesFinder.find(m)
                    // In a one-to-one dialog, or when no dialog came back, the peer is added so
                    // the title can name them even with no messages loaded.
                    if (peerId > 0 && d?.isChat != true && !ids.userIds.contains(peerId)) ids.userIds.add(peerId)
                    // Chat members join the set once each, so their names are ready for mentions.
                    d?.chatSettings?.members?.forEach { if (!ids.userIds.contains(it.id)) ids.userIds.add(it.id) }
                    // Profiles always come from Source.ACTUAL, whatever source the messages and
                    // dialog used.
                    engine.submitSingle(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder().ids(ids).source(Source.ACTUAL).build())).map { Triple(m, d, it) }
                }
                .subscribe({ (m, d, p) ->
                    msgs = m
                    if (dialogUpdates == updates) this.dialog = d
                    profiles = p
                    bind()
                }, { showImError(requireContext(), it) }))
    }

    private fun bind() {
        // Without a dialog, the title is the name of the peer's user profile.
        header.info.setTitle(dialog?.let { names.formatDialogName(it, profiles) } ?: names.formatName(profiles.getProfile(Member(MemberType.USER, peerId))))
        // Null when nothing is pinned, otherwise "Sender: text".
        pinned.setPinned(dialog?.pinnedMsg?.let { names.formatName(it.from, profiles) + ": " + it.text })
        msgList.setData(msgs, dialog, profiles.toSimpleInfo(), engine.currentMember)
        msgList.setSelection(selection)
    }

    /**
     * Keeps the order of msgs, not the order in which messages were selected.
     */
    private fun selected() = msgs.filter { selection.contains(it.localId) }

    private fun updateSelection() {
        msgList.setSelection(selection)
        if (selection.isEmpty) header.showInfo() else header.showActions(selection.size())
    }

    /**
     * Outside selection mode a tap does nothing; selection starts only from a long press.
     */
    override fun onMsgClick(msgLocalId: Int) {
        if (selection.isEmpty) return
        if (selection.contains(msgLocalId)) selection.remove(msgLocalId) else selection.add(msgLocalId)
        updateSelection()
    }

    override fun onMsgLongClick(msgLocalId: Int) {
        selection.add(msgLocalId)
        updateSelection()
        // A long press selects the message and opens the actions menu at once.
        onActionsClick()
    }

    override fun onActionsClick() {
        val msgs = selected()
        // The list is taken now, so the chosen action works on these messages even if a reload
        // replaces msgs meanwhile.
        msgList.showActions(MsgActionHelper.INSTANCE.buildActionsFromEngine(engine, dialog, msgs)) { onAction(it, msgs) }
    }

    private fun onAction(action: MsgAction, msgs: List<Msg>) {
        // PIN, RETRY, REPLY and EDIT act only on the first selected message.
        val single = msgs.first()
        when (action) {
            MsgAction.COPY -> loadText(msgs) { onCopy(it) }
            MsgAction.FORWARD -> loadText(msgs) { text ->
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
            }
            MsgAction.DELETE -> submit(MsgDeleteCmd(msgs.map { it.vkId }, false))
            // Spam deletion waits for confirmation; returning early keeps the selection, and a
            // cancel ends in onClose.
            MsgAction.SPAM -> return msgList.showMarkAsSpamConfirm { submit(MsgDeleteCmd(msgs.map { it.vkId }, true)) }
            MsgAction.PIN -> submit(DialogPinnedMsgChangeCmd(peerId, single.vkId))
            // Goes through the same confirm step as the pinned bar's detach button.
            MsgAction.UNPIN -> onPinnedMsgDetachClick(false)
            // Sends the text again as a new message, with no reply.
            MsgAction.RETRY -> submit(MsgSendCmd(peerId, single.text))
            MsgAction.REPLY -> {
                replyTo = single
                // Reply and edit return early, leaving the selection and the edit header in place
                // until send or onClose clears them.
                return header.showEdit(getString(R.string.vkim_chat_reply, single.text))
            }
            MsgAction.EDIT -> {
                editing = single
                input.setText(single.text)
                return header.showEdit(getString(R.string.vkim_chat_edit))
            }
        }
        // Every other action ends selection mode and puts the title back in the header.
        selection.clear()
        updateSelection()
    }

    private fun loadText(msgs: List<Msg>, then: (String) -> Unit) {
        // The text is built on an io thread from the messages' local ids and handed to then on the
        // main thread.
        disposables.add(MsgToTextLoader.loadText(requireContext(), engine, IntArrayList.from(*msgs.map { it.localId }.toIntArray()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(then, { showImError(requireContext(), it) }))
    }

    /**
     * On success, then runs first and a cache reload shows the change; errors only show a toast.
     */
    private fun <T> submit(cmd: BaseImEngineCmd<T>, then: () -> Unit = {}) {
        disposables.add(engine.submitSingle(this, cmd).subscribe({
            then()
            reload(Source.CACHE)
        }, { showImError(requireContext(), it) }))
    }

    private fun send() {
        // Surrounding whitespace is dropped, and blank input sends nothing.
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        // An edit in progress wins over a reply; without replyTo, the reply id is 0.
        submit(editing?.let { MsgEditCmd(it, text) } ?: MsgSendCmd(peerId, text, replyTo?.vkId ?: 0)) {
            input.setText("")
            onClose()
        }
    }

    override fun onClose() {
        // Only text loaded for an edit is wiped; a draft typed while replying stays.
        if (editing != null) input.setText("")
        editing = null
        replyTo = null
        selection.clear()
        updateSelection()
    }

    override fun onMsgMarkAsSpamCancel() = onClose()

    /**
     * Groups are opened under their negated id, users under their own.
     */
    override fun onMemberClick(member: Member) =
            BaseProfileFragment.Builder(if (member.type == MemberType.GROUP) -member.id else member.id).start(context)

    override fun onLinkOpen(url: String) = LinkProcessor.open(requireContext(), url)

    override fun onCopy(text: String) {
        KeyboardUtils.copyToClipboard(requireContext(), text)
        Toast.makeText(context, R.string.vkim_copied, Toast.LENGTH_SHORT).show()
    }

    override fun onPinnedMsgDetachClick(confirmed: Boolean) {
        // The first call only asks for confirmation. Setting the pinned id to 0 removes the pin,
        // and the progress shows until the request succeeds, fails or is cancelled.
        if (!confirmed) return pinned.showDetachConfirm()
        header.info.showDetachProgress(true)
        detach = engine.submitSingle(this, DialogPinnedMsgChangeCmd(peerId, 0)).subscribe({
            header.info.showDetachProgress(false)
            reload(Source.CACHE)
        }, {
            header.info.showDetachProgress(false)
            showImError(requireContext(), it)
        })
    }

    override fun onPinnedMsgDetachProgressCancel() {
        detach?.dispose()
        header.info.showDetachProgress(false)
    }

    override fun onTitleClick() {
        // The members item appears only for chats; otherwise takeIf gives null and listOfNotNull
        // drops it.
        val items = listOfNotNull(R.string.vkim_chat_attachments, R.string.vkim_chat_members.takeIf { dialog?.isChat == true })
        popupVc.dialogs.showActions(items, { getString(it as Int) }, {
            // The chosen string id picks the screen, and open starts it for this peer.
            open(requireContext(), peerId, if (it == R.string.vkim_chat_members) ChatSettingsFragment::class.java else HistoryAttachesFragment::class.java)
        })
    }

    override fun onMemberSelected(member: Member) {
        val end = input.selectionEnd
        // Looks back from the cursor for the last '@'. With "hi @an" and the cursor at 6, start is
        // 3 and "@an" is replaced; with no '@', nothing changes.
        val start = input.text.lastIndexOf('@', end - 1)
        if (start < 0) return
        input.text.replace(start, end, "[id${member.id}|${names.formatName(member, profiles)}] ")
        // An empty list hides the suggestions.
        mention.show(emptyList())
    }

    private inner class InputWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val now = System.currentTimeMillis()
            // Keystrokes at 0 s, 2 s and 6 s send notices at 0 s and 6 s only; errors of this
            // request are ignored.
            if (s.isNotEmpty() && now - lastTyping > TYPING_MS) {
                lastTyping = now
                disposables.add(engine.submitSingle(this@ChatFragment, DialogTypingCmd(peerId)).subscribe({}, {}))
            }
            // Only the text before the cursor counts, and the '@' must be followed by word
            // characters up to the cursor. "hi @an" yields "an" and "hi @an x" yields null; a
            // selectionEnd of -1 is treated as 0.
            val query = MENTION.find(s.subSequence(0, input.selectionEnd.coerceAtLeast(0)))?.groupValues?.get(1)
            val members: List<Member> = if (query == null) emptyList() else dialog?.chatSettings?.members.orEmpty()
            // Members whose names start with the query, ignoring case, are offered; a bare '@'
            // offers all of them, and no query offers none.
            mention.show(members.map { it to names.formatName(it, profiles) }.filter { it.second.startsWith(query.orEmpty(), ignoreCase = true) })
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    companion object {
        /**
         * Number of messages fetched per reload.
         */
        private const val COUNT = 50
        private const val FRESH_MS = 60_000L
        private const val TYPING_MS = 5_000L
        /**
         * Group 1 is the partial name after the last '@' at the end of the text.
         */
        private val MENTION = Regex("@(\\w*)$")

        /** Opens the messenger screen [fragment] of the dialog [dialogId]. */
        fun open(context: Context, dialogId: Int, fragment: Class<out FragmentImpl> = ChatFragment::class.java) =
                Navigator(fragment, Bundle().apply { putInt(NavigatorKeys.DIALOG_ID, dialogId) }).start(context)
    }
}

/** Shows [e] as a toast: the server's message for an API error, else a general one. */
fun showImError(context: Context, e: Throwable) = Toast.makeText(context,
        (e as? VKApiExecutionException)?.let { ApiUtils.getErrorMessage(context, it) } ?: context.getString(R.string.error_action_failed),
        Toast.LENGTH_SHORT).show()
