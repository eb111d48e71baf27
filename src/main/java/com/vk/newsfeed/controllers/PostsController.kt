/*
 * Turns user actions on newsfeed entries into dialogs and API requests: liking, editing, deleting,
 * pinning, toggling comments, hiding, banning, subscribing, reporting, reposting and opening
 * links. Most actions build a request, call toUiObservable, often wrap it in a progress indicator,
 * and subscribe a success consumer and an error consumer. Results reach the feed through events
 * fired on NewsfeedController's notification center, not through return values. Likes are applied
 * to the entry at once and rolled back on failure, and a shared list of pending keys allows one
 * like request in flight per likable. toggleComments and pinPost instead return the observable,
 * and the caller must subscribe to it.
 */
package com.vk.newsfeed.controllers

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.wall.WallCloseComments
import com.vk.api.wall.WallDelete
import com.vk.api.wall.WallEdit
import com.vk.api.wall.WallLike
import com.vk.api.wall.WallOpenComments
import com.vk.api.wall.WallPost
import com.vk.api.wall.WallSetFixed
import com.vk.api.wall.WallSubscribe
import com.vk.common.links.openWallPost
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.AppContextHolder
import com.vk.core.util.TimeUtils
import com.vk.core.util.ToastUtils
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.dto.newsfeed.entries.ShitAttachment
import com.vk.dto.newsfeed.entries.Videos
import com.vk.extensions.dpToPx
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveMetaInfo
import com.vk.newsfeed.posting.PostingFragmentBuilder
import com.vk.video.VideoFileController
import com.vk.webapp.ReportFragment
import com.dalsaza.lite.R
import com.dalsaza.lite.VKAlertDialog
import com.dalsaza.lite.api.adsint.AdsintHideAd
import com.dalsaza.lite.api.newsfeed.NewsfeedAddBan
import com.dalsaza.lite.api.newsfeed.NewsfeedIgnoreItem
import com.dalsaza.lite.api.newsfeed.NewsfeedUnsubscribe
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.auth.VKAuth
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.utils.L
import com.dalsaza.lite.statistics.Statistic

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Declared as an object, so pendingLikeIds is one list shared by every setLike call in the
 * process.
 */
object PostsController {

    // Hash codes of likables whose like request is still running
    private val pendingLikeIds = ArrayList<Long>()

    /**
     * Shows a dialog with a four-line text box. Saving passes the box's current text to editPost,
     * and editPost reopens this dialog with that text if the request fails, so the typed edit is
     * kept.
     */
    private fun showEditDialog(context: Context, post: Post, text: String) {

        val textView = EditText(context)
        textView.setText(text)
        textView.setLines(4)
        textView.gravity = Gravity.TOP
        // Puts the cursor after the prefilled text rather than at its start.
        textView.setSelection(textView.getText().length)


        val frameLayout = FrameLayout(context)
        // Converts 21dp to pixels for the screen's density and uses the result as both the left
        // and right padding.
        val horizontalMargin: Int = context.resources.dpToPx(21f)
        frameLayout.setPadding(horizontalMargin, 0, horizontalMargin, 0)
        frameLayout.addView(textView)

        VKAlertDialog.Builder(context)
                .setTitle(R.string.edit_dialog_title)
                .setView(frameLayout)
                .setPositiveButton(R.string.button_save, DialogInterface.OnClickListener { _, _ ->
                    editPost(context, post, textView.text.toString())
                })
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * Fires event 113 with the entry's first photo so listeners tracking that photo also redraw.
     * It returns silently when the entry has no first item or that item has no photo.
     */
    private fun notifyPhotoChanged(photos: Photos) {
        val wave = photos.first()?.photo ?: return
        NewsfeedController.notificationCenter().fire(113, wave)
    }

    /**
     * A plain pass-through to setLike, with no callback and no access key.
     */
    fun toggleLike(likable: Likable, liked: Boolean, context: Context, ref: String?){
        setLike(likable, liked, context, ref)
    }

    /**
     * Updates the entry locally first, then syncs with the server. For example, with likesCount 10
     * and liked true, the feed shows 11 immediately. A success response with likes 12 replaces it
     * with 12, while a failure restores 10 and sets isLiked back to false.
     */
    fun setLike(likable: Likable, liked: Boolean, context: Context, ref: String?, callback: (() -> Unit)? = null,  accessKey: String? = null) {
        // When the user is not authorized, nothing is changed and no request is sent.
        if (!VKAuth.ensureAuthorized(context)) {
            return
        }

        // Videos are liked through their own controller
        if (likable is VideoFile) {
            VideoFileController(likable, ref).toggleLike(context)
            return
        }

        // Pending requests are keyed by the likable's hashCode widened to Long.
        val id = likable.hashCode().toLong()
        likable.isLiked = liked
        val prevLikesCount = likable.likesCount
        // Applies the optimistic change of plus or minus one. prevLikesCount is kept so the error
        // handler can restore it.
        likable.likesCount = prevLikesCount + if (liked) 1 else -1
        // The cast requires every non-video likable passed here to be a NewsEntry; otherwise it
        // throws ClassCastException.
        NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_CHANGED, likable as NewsEntry)
        if (likable is Photos) {
            notifyPhotoChanged(likable)
        }

        // When a request for this key is already running, only local state changes here. For
        // example, a like followed quickly by an unlike leaves the first request sending like
        // while isLiked is now false, and its success handler then sends the unlike.
        if (pendingLikeIds.contains(id)) {
            return
        }

        // Added before the request starts and removed in both the success and error handlers.
        pendingLikeIds.add(id)

        (if (accessKey.isNullOrEmpty()) WallLike.create(likable, liked) else  WallLike.create(likable, liked, accessKey))?.let { apiRequest ->
            apiRequest.param("ref", ref)
            apiRequest.toUiObservable().subscribe(Consumer<WallLike.LikeResult> {
                pendingLikeIds.remove(id)
                // The server's count overwrites the optimistic one.
                likable.likesCount = it.likes
                // Repost counts are adopted only on a like and only when the value is not
                // negative.
                if (liked && it.reposts >= 0) {
                    likable.repostsCount = it.reposts
                }
                // The state changed while the request was running, send it again
                if (likable.isLiked != liked) {
                    // The recursive call applies its own plus or minus one on top of the server
                    // count just stored. For example, server likes 11 with isLiked now false gives
                    // 10.
                    setLike(likable, likable.isLiked, context, ref, callback, accessKey)
                } else {
                    // The change is announced, tracked in Analytics for likes of Statistic
                    // entries, and reported through the callback only once local and server state
                    // agree.
                    NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_CHANGED, likable as NewsEntry)
                    if (liked && likable is Statistic)
                        Analytics.track(likable, "like_post")
                    callback?.invoke()
                }
            }, Consumer<Throwable> { throwable: Throwable ->
                likable.likesCount = prevLikesCount
                // Rolls back to the opposite of the requested state, not to a value saved before
                // the call.
                likable.isLiked = !liked
                pendingLikeIds.remove(id)
                // API errors show the server's error through ApiUtils; any other failure shows a
                // generic message.
                with(throwable){
                    if(this is VKApiExecutionException){
                        ApiUtils.showError(context, this)
                    } else{
                        ToastUtils.show(R.string.err_text)
                    }
                }
                // Listeners are notified again so the rolled-back count and state are drawn.
                NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_CHANGED, likable as NewsEntry)
                if (likable is Photos) {
                    notifyPhotoChanged(likable)
                }
            })
        }
    }

    /**
     * Reposts get only the simple text dialog. Other posts open the full editor, in reply mode
     * when postType is "reply". An intentId of -1 means the editor is started without expecting a
     * result.
     */
    fun openPostingEditor(activity: Activity, post: Post, intentId: Int = -1) {
        if (post.repostedPost != null) {
            showEditDialog(activity, post, post.text)
        } else {
            val builder = when (post.postType) {
                "reply" -> PostingFragmentBuilder.create().editReply(post)
                else -> PostingFragmentBuilder.create().edit(post)
            }
            if (intentId != -1) {
                builder.startForResult(activity, intentId)
            } else {
                builder.start(activity)
            }
        }
    }

    /**
     * On failure the edit dialog reopens with the same text, so the user can retry without
     * retyping.
     */
    private fun editPost(context: Context, post: Post, text: String) {
        WallEdit(post.postId, post.ownerId, text, post.attachments).toUiObservable().wrapProgress(context).subscribe(
                EditPostSuccessConsumer(context, post, text),
                Consumer<Throwable> { showEditDialog(context, post, text) }
        )
    }

    /**
     * Success and failure are handled by the two consumers passed here; nothing is changed locally
     * before the request.
     */
    fun deletePost(post: Post, context: Context) {
        WallDelete(post.ownerId, post.postId, post.type).toUiObservable().wrapProgress(context).subscribe(
                DeletePostSuccessConsumer(post),
                DeletePostErrorConsumer
        )
    }

    /**
     * Sends a close request when the post has FLAG_COMMENTS_CLOSABLE and an open request
     * otherwise. No request is sent until the caller subscribes, and the post's flags are left
     * unchanged.
     */
    fun toggleComments(context: Context, post: Post): Observable<Boolean> {
        val wallCommentsRequest =
                if (post.flags.has(Post.FLAG_COMMENTS_CLOSABLE)) {
                    WallCloseComments(post.postId, post.ownerId)
                } else {
                    WallOpenComments(post.postId, post.ownerId)
                }
        return wallCommentsRequest.toUiObservable().wrapProgress(context)
    }

    /**
     * As with toggleComments, the request is sent only when the returned observable is subscribed.
     */
    fun pinPost(post: Post, context: Context): Observable<Boolean> {
        // Requests the opposite of the current pinned flag; the flag itself is not changed here.
        return WallSetFixed(post.postId, post.ownerId, !post.flags.has(Post.FLAG_PINNED)).toUiObservable().wrapProgress(context)
    }

    /**
     * Entries of TYPE_POST or type 9 get the post message, TYPE_PHOTOS gets the photo message, and
     * any other type gets the generic one. Deletion starts only from the positive button.
     */
    fun showConfirmDialog(context: Context, entry: NewsEntry) {
        val message = when (entry.type) {
            NewsEntry.TYPE_POST, 9 -> R.string.confirm_delete_post
            NewsEntry.TYPE_PHOTOS -> R.string.confirm_delete_photo
            else -> R.string.confirm_delete_entry
        }
        VKAlertDialog.Builder(context)
                .setTitle(R.string.label_warning)
                .setMessage(message)
                .setPositiveButton(R.string.yes, ConfirmDeleteClickListener(entry, context))
                .setNegativeButton(R.string.no, null)
                .show()
    }

    /**
     * When no clipboard service is available, nothing is copied and no toast is shown.
     */
    fun copyEntryLink(entry: NewsEntry) {
        val clipboardManager = AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "https://vk.com/" + entry.linkPath))
            ToastUtils.show(R.string.copy_link_on_entry)
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an Activity.
     */
    fun openMobileLink(entry: NewsEntry) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://m.vk.com/" + entry.linkPath))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContextHolder.context.startActivity(intent)
    }

    /**
     * Posts without a link url open nothing. Assigning flags replaces any others with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    fun openPostLink(post: Post) {
        val url = post.linkInfo.url
        if (url != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            AppContextHolder.context.startActivity(intent)
        }
    }

    /**
     * Picks the ids by entry type. Photos use the entry's own ids, Videos use the first video's
     * ids, and Posts also send a "type" param for topic and market posts. Any other entry, or a
     * Videos entry with no video, sends no request.
     */
    fun unsubscribe(entry: NewsEntry) {
        val apiRequest = when (entry) {
            is Photos -> NewsfeedUnsubscribe(entry.ownerId, entry.itemId, entry.type)
            is Videos -> entry.first()?.videoFile?.let {
                NewsfeedUnsubscribe(it.ownerId, it.videoId, entry.type)
            }
            is Post -> {
                NewsfeedUnsubscribe(entry.ownerId, entry.postId, entry.type).also {
                    when (entry.postType) {
                        "topic", "market" -> it.param("type", entry.postType)
                    }
                }
            }
            else -> null
        }
        apiRequest?.let {
            with(it.toUiObservable()) {
                subscribe(UnsubscribeSuccessConsumer(entry), UnsubscribeErrorConsumer)
            }
        }
    }

    /**
     * Only posts can be faved; other entries are logged and ignored.
     */
    fun addToFave(context: Context, entry: NewsEntry, ref: String?, fromListId: String? = null) {
        if (entry is Post) {
            FaveController.toggleFave(context, entry, FaveMetaInfo(fromListId, ref))
        } else {
            L.e("Can't add to fave $entry")
        }
    }

    /**
     * The hide interaction is recorded before the request is sent, so it is recorded even if the
     * request later fails.
     */
    fun ignoreItem(context: Context, entry: NewsEntry, ref: String?) {
        if (NewsfeedIgnoreItem.canIgnore(entry)) {
            PostInteract.create(entry, ref)?.commit(PostInteract.Type.hide)
            NewsfeedIgnoreItem(entry, ref).toUiObservable().wrapProgress(context).subscribe(
                    IgnoreItemSuccessConsumer(entry),
                    IgnoreItemErrorConsumer
            )
        }
    }

    /**
     * Records the hide interaction, then acts by type. Kotlin's when takes the first matching
     * branch, so the two ad types are handled as ads even if they are also Ownable. Entries
     * matching no branch are only recorded.
     */
    fun hideFromFeed(context: Context, entry: NewsEntry, ref: String?) {
        PostInteract.create(entry, ref)?.commit(PostInteract.Type.hide)

        when (entry) {
            is ShitAttachment ->
                 AdsintHideAd(entry.adData, AdsintHideAd.ObjectType.ad).toBooleanRequest().toUiObservable()
                         .subscribe(HideShitAdSuccessConsumer(entry), HideShitAdErrorConsumer)
            is PromoPost ->
                AdsintHideAd(entry.adData, AdsintHideAd.ObjectType.ad).toBooleanRequest().toUiObservable()
                        .subscribe(
                                Consumer { _: Boolean? ->
                                    ToastUtils.show(R.string.adshint_answer)
                                    // The promo is removed from the feed only after the server
                                    // accepts the hide.
                                    NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_REMOVED, entry)
                                }, HidePromoAdErrorConsumer)
            is Ownable -> when {
                    // A post can have a second owner to ban. That owner comes from sourceInfo when
                    // present, otherwise from the reposted post's author, and is 0 when neither
                    // exists.
                    entry is Post -> {
                        var copyId: Int
                        var copyName: String?
                        val sourceInfo = entry.sourceInfo
                        if (sourceInfo != null) {
                            copyId = sourceInfo.ownerId
                            copyName = sourceInfo.ownerName
                        } else {
                            copyId = entry.repostedPost?.author?.id ?: 0
                            copyName = entry.repostedPost?.author?.name
                        }
                        // Without a second owner, the post's author is banned directly with no
                        // choice dialog.
                        if (copyId != 0) {
                            // Lists the author first and the second owner second. When the second
                            // owner has no name, a positive id shows as "id" plus the id and a
                            // negative id such as -15 shows as "club15".
                            AlertDialog.Builder(context)
                                    .setTitle(R.string.newsfeed_ban_title)
                                    .setItems(arrayOf(entry.author.name, copyName ?: (if (copyId > 0) "id$copyId" else "club${Math.abs(copyId)}")),
                                            DialogInterface.OnClickListener { _, which ->
                                                when (which) {
                                                    // which is the tapped item's index, matching the
                                                    // order of the two names above.
                                                    0 -> banAuthor(context, entry, entry.author.id, ref)
                                                    1 -> banAuthor(context, entry, copyId, ref)
                                                }
                                            })
                                    .show()
                        } else {
                            banAuthor(context, entry, entry.author.id, ref)
                        }
                    }
                    else -> entry.owner?.let { banAuthor(context, entry, it.id, ref) }
                }
        }
    }

    /**
     * Opens the reposted source post using an "owner_post" key; for example, ownerId -1 and postId
     * 5 give "-1_5". Posts that are not reposts do nothing.
     */
    fun copyRepostLink(context: Context, post: Post) {
        val source = post.repostedPost
        if (source != null) {
            openWallPost(context, "${source.ownerId}_${source.postId}", null, null)
        }
    }

    fun repost(context: Context, post: Post, callback: Runnable? = null) {
        // On success the original entry is announced as removed, then a copy carrying the new
        // postId and the current server time is announced as added.
        WallPost(post.ownerId, post.postId).toUiObservable().wrapProgress(context).subscribe(Consumer { postId ->
            NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_REMOVED, post)
            val repostedByMeCopy = post.copy(postId = postId, date = TimeUtils.serverTime())
            // The copy's flags are adjusted before it is announced, using the copy's own flag
            // values.
            repostedByMeCopy.flags.set(2048, false)
            val liked = repostedByMeCopy.flags.has(16777216)
            repostedByMeCopy.flags.set(2, !liked)
            // The original is announced as removed first, then the copy as added.
            NewsfeedController.notificationCenter().fire(NewsfeedController.ENTRY_ADDED, repostedByMeCopy)
            Toast.makeText(context, R.string.posted_on_your_wall, Toast.LENGTH_SHORT).show()
            if (callback != null) {
                callback.run()
            }
        }, RepostErrorConsumer)
    }

    /**
     * Sets the report type and target by entry type. A Videos entry with no video sets only the
     * type, and any other entry sets neither. intentId is passed through unchanged to show.
     */
    fun reportEntry(impl: FragmentImpl, entry: NewsEntry, ref: String?, intentId : Int = -1) {
        val builder = ReportFragment.Builder()
        when (entry) {
            is Photos -> {
                builder
                        .type("photo")
                        .itemId(entry.itemId)
                        .ownerId(entry.ownerId)
            }
            is Videos -> {
                builder.type("video")
                entry.first()?.videoFile?.let {
                    builder
                            .itemId(it.videoId)
                            .ownerId(it.ownerId)
                }
            }
            is Post -> {
                builder
                        .type("wall")
                        .itemId(entry.postId)
                        .ownerId(entry.ownerId)
            }
            is PromoPost -> {
                builder
                        .type("ad")
                        .adData(entry.adData, entry)
            }
            is ShitAttachment -> {
                builder
                        .type("ad")
                        .adData(entry.adData, entry)
            }
        }

        if (ref != null) builder.ref(ref)

        builder.show(impl, intentId)
    }

    /**
     * The cast throws ClassCastException for entries that are not Ownable. An owner id of 0, or
     * one equal to the current user's uid, sends no request. On success only Post entries have
     * FLAG_SUBSCRIBED updated, but event 104 fires for any entry.
     */
    fun setSubscribed(context: Context, entry: NewsEntry, subscribed: Boolean) {
        val ownerId: Int = (entry as Ownable).owner?.id ?: 0
        if (ownerId != 0 && ownerId != VKAccountManager.getCurrent().uid) {
            WallSubscribe(ownerId, subscribed).toUiObservable().wrapProgress(context).subscribe(Consumer<Boolean> {
                if (entry is Post) {
                    entry.flags.set(Post.FLAG_SUBSCRIBED, subscribed)
                }
                NewsfeedController.notificationCenter().fire(104, entry)
                ToastUtils.show(if (subscribed) R.string.subscribe_success else R.string.unsubscribe_success)
            }, SubscribeErrorConsumer)
        }
    }

    /**
     * Renders the debug HTML in a WebView inside a dialog and destroys the WebView when the dialog
     * is dismissed.
     */
    fun showAdsDebugInfo(c: Context, debugData: String) {
        val webView = WebView(c)
        webView.loadData(debugData, "text/html", "UTF-8")
        VKAlertDialog.Builder(c)
                .setTitle("Ads Debug")
                .setView(webView)
                .setPositiveButton(R.string.close, null)
                .show()
                .setOnDismissListener { webView.destroy() }
    }

    /**
     * For posts, the track code is sent along with the ban. On success OWNER_BANNED fires with
     * Int.MIN_VALUE and the owner id, and the toast picks the user or group text by the id's sign.
     */
    private fun banAuthor(context: Context, entry: NewsEntry, ownerId: Int, ref: String?) {
        val sourceId = if (entry is Post) entry.trackData?.trackCode else null
        NewsfeedAddBan(ownerId, ref, sourceId).toUiObservable().wrapProgress(context).subscribe(Consumer<Boolean> {
            NewsfeedController.notificationCenter().fireWithArg(NewsfeedController.OWNER_BANNED, Int.MIN_VALUE, ownerId)
            ToastUtils.show(if (ownerId > 0) R.string.ban_user_success else R.string.ban_group_success)
        }, BanErrorConsumer)
    }

    /**
     * Stateless, so one instance serves every subscribe call that uses it.
     */
    private object BanErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ToastUtils.show(R.string.ban_error)
        }
    }

    /**
     * Used by setSubscribed; it shows the same message as BanErrorConsumer.
     */
    private object SubscribeErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ToastUtils.show(R.string.ban_error)
        }
    }


}
