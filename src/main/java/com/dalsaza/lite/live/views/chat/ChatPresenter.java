/*
 * Drives the live-video chat list by keeping a ChatRecyclerAdapter's items in step with the
 * LiveChatController event store, which is keyed by owner.id. Incoming comments, join, video and
 * action events are formatted into styled text and then appended to both. Moderation and feedback
 * actions (delete, like, block, hide, report, copy) go through the video and users controllers,
 * and their result is reported with toasts and optional LiveStatNew calls. The methods that run a
 * remote action share one `request` Disposable, so starting one disposes whichever is still
 * pending. Per-comment menu permissions come from buildCommentsObservable, which zips the latest
 * comments with the author's profile or group and then applies applyItemState.
 */
package com.dalsaza.lite.live.views.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.vk.api.wall.WallLike;
import com.vk.bridges.UsersBridge;
import com.vk.core.util.AppContextHolder;
import com.vk.core.util.KeyboardUtils;
import com.vk.core.util.ToastUtils;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.LiveEventModel;
import com.vk.emoji.Emoji;
import com.dalsaza.lite.LinkParser;
import com.dalsaza.lite.NewsComment;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ReportContentActivity;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.controllers.LiveChatController;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.dalsaza.lite.utils.L;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatPresenter implements ChatPresenterContract {
    private final LiveVideoController videoController = LiveVideoController.getInstance();

    private final LiveUsersController usersController = LiveUsersController.getInstance();

    private final LiveChatController chatController = LiveChatController.getInstance();

    private final ChatViewContract view;

    private final ChatRecyclerAdapter adapter;

    private final UserProfile userProfile;

    /**
     * When non-null, hide, unhide and refresh go through group-scoped calls, and isOwnerId
     * compares ids against the video's ownerId instead of the current user.
     */
    final Group group;

    private VideoOwner owner;

    /**
     * Shared slot for the pending remote action; each action method disposes the previous one
     * before storing its own, so starting one cancels another.
     */
    private Disposable request;

    private Disposable loadRequest;

    /**
     * Chooses the permission table in applyItemState and whether addMessage parses links; it is
     * also handed to the adapter.
     */
    private boolean commentsMode;

    /**
     * Resolved in setupAdapter and used to colour names and titles in the event formatters; it
     * stays 0 until setupAdapter runs.
     */
    private int textColor;

    /**
     * Wall-clock time of the owner's last system message; checkSendAllowed drops owner echoes that
     * arrive within 1500 ms of it.
     */
    private long lastSendTime;

    /**
     * Maps the owner's system message text to its event time, in insertion order; sending the same
     * text again overwrites the stored time.
     */
    LinkedHashMap<String, Long> lastMessageTimes = new LinkedHashMap<>();

    private LiveStatNew stats;

    /**
     * Ids currently known to be hidden: refreshUser and unhideUser update it, and applyItemState
     * reads it for canHide in group mode.
     */
    Set<Integer> hiddenUserIds = new HashSet<>();

    public ChatPresenter(VideoOwner owner, UserProfile user, Group group, boolean commentsMode, ChatViewContract view) {
        this.userProfile = user;
        this.group = group;
        this.owner = owner;
        this.view = view;
        this.commentsMode = commentsMode;
        // The adapter gets this presenter, so its rows can call back into the action methods.
        this.adapter = new ChatRecyclerAdapter(this, this.commentsMode);
    }

    /**
     * With a group, the user is unhidden inside that group; without one, only positive ids reach
     * unhideUser and any other id does nothing. hiddenUserIds changes only on completion, so a
     * failed call leaves it as it was.
     */
    public void unhideUser(final int userId) {
        // Cancels the action still pending in the shared slot before replacing it.
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        if (this.group != null) {
            this.request = usersController.unhideInGroup(this.group.id, userId)
            .subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onComplete() {
                    hiddenUserIds.remove(userId);
                    ToastUtils.showToast(R.string.live_user_unhidden);
                }

                @Override
                public void onNext(Boolean result) {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(R.string.live_cant_block_unblock_user);
                }
            });
            return;
        }
        if (userId > 0) {
            this.request = usersController.unhideUser(userId)
            .subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onComplete() {
                    hiddenUserIds.remove(userId);
                    ToastUtils.showToast(R.string.live_user_unhidden);
                }

                @Override
                public void onNext(Boolean result) {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(R.string.live_cant_block_unblock_user);
                }
            });
            return;

        }
    }

    /**
     * A negative id goes to unblockGroup with its sign flipped (-42 becomes 42); any other id,
     * zero included, goes to unblockUser. Unlike delete and like, these observers do not clear
     * `request` when they finish.
     */
    public void unblockUser(int userId) {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        if (userId < 0) {
            this.request = usersController.unblockGroup((userId * -1))
            .subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onComplete() {
                    ToastUtils.showToast(R.string.live_user_unblocked);
                }

                @Override
                public void onNext(Boolean result) {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(R.string.live_cant_block_unblock_user);
                }
            });
            return;
        }
        this.request = usersController.unblockUser(userId)
        .subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer o) {

            }

            @Override
            public void onComplete() {
                ToastUtils.showToast(R.string.live_user_unblocked);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(R.string.live_cant_block_unblock_user);
            }
        });
    }

    /**
     * The clipboard copy uses the application context, so it does not depend on the view;
     * commentId is used only for the stat.
     */
    public void copyText(int commentId, int ownerId, String body) {
        if (this.stats != null) {
            this.stats.onCommentCopied(commentId);
        }
        KeyboardUtils.copyToClipboard(AppContextHolder.context, body);
        ToastUtils.showToast(R.string.vkim_copied);
    }

    /**
     * The view's context is cast to Activity, so it must be one; the report screen is started for
     * a result with request code 4330. The stat records the author, not the comment.
     */
    public void reportComment(int commentId, int ownerId, int authorId) {
        if (this.stats != null) {
            this.stats.onCommentReported(authorId);
        }
        Intent intent = new Intent(this.view.getContext(), ReportContentActivity.class);
        intent.putExtra("itemID", commentId);
        intent.putExtra("ownerID", ownerId);
        intent.putExtra("type", "video_comment");
        intent.putExtra("refer", "live_video");
        ((Activity) this.view.getContext()).startActivityForResult(intent, 4330);
    }

    /**
     * Disposes only the shared action slot; loadRequest is left untouched.
     */
    public void cancelRequest() {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Deletes remotely and removes the row locally; `silent` suppresses the toast and the error
     * display but not the stat call on success.
     */
    public void deleteComment(final int ownerId, final int commentId, final int authorId, final boolean silent) {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        this.request = videoController.deleteComment(ownerId, commentId, authorId)
        .subscribeWith(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                // onNext runs before onComplete, so the row is removed before the "deleted" toast
                // appears.
                deleteEventById(commentId);
            }

            @Override
            public void onComplete() {
                // Clearing the slot on both completion and error lets the next action skip
                // disposing a finished request.
                ChatPresenter.this.request = null;
                if (!silent) {
                    ToastUtils.showToast(R.string.deleted);
                }
                if (ChatPresenter.this.stats != null) {
                    ChatPresenter.this.stats.onCommentDeleted(authorId);
                }
            }

            @Override
            public void onError(Throwable e) {
                L.d(e);
                ChatPresenter.this.request = null;
                if (!silent) {
                    ErrorDisplayHelper.showError(e);
                }
            }
        });
    }

    /**
     * Sends a like (first argument true); the toast and the stat are reported only after
     * completion.
     */
    public void likeComment(final int ownerId, final int commentId, int authorId) {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        this.request = videoController.likeComment(true, ownerId, commentId)
        .subscribeWith(new DisposableObserver<WallLike.LikeResult>() {
            @Override
            public void onNext(WallLike.LikeResult result) {
            }

            @Override
            public void onComplete() {
                ChatPresenter.this.request = null;
                ToastUtils.showToast(R.string.live_liked);
                if (ChatPresenter.this.stats != null) {
                    ChatPresenter.this.stats.onCommentLiked(authorId);
                }
            }

            @Override
            public void onError(Throwable e) {
                L.d(e);
                ChatPresenter.this.request = null;
                ErrorDisplayHelper.showError(e);
            }
        });
    }

    /**
     * Uses the same likeComment call with false, and reports neither a toast nor a stat.
     */
    public void unlikeComment(final int ownerId, int commentId) {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        this.request = videoController.likeComment(false, ownerId, commentId)
                .subscribeWith(new DisposableObserver<WallLike.LikeResult>() {
                    @Override
                    public void onNext(WallLike.LikeResult result) {
                    }

                    @Override
                    public void onComplete() {
                        ChatPresenter.this.request = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(e);
                        ChatPresenter.this.request = null;
                        ErrorDisplayHelper.showError(e);
                    }
                });
    }

    /**
     * Mirrors unblockUser: a negative id is negated for blockGroup, and any other id goes to
     * blockUser.
     */
    public void blockUser(int userId) {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        if (userId < 0) {
            this.request = usersController.blockGroup((userId * -1))
            .subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean result) {

                }

                @Override
                public void onComplete() {
                    ToastUtils.showToast(R.string.live_user_blocked);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(R.string.live_cant_block_unblock_user);
                }
            });
            return;
        }
        this.request = usersController.blockUser(userId)
        .subscribeWith(new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer o) {

            }

            @Override
            public void onComplete() {
                ToastUtils.showToast(R.string.live_user_blocked);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(R.string.live_cant_block_unblock_user);
            }
        });
    }

    @Override
    public void openUserProfile(int id) {
        // The stat is recorded before the profile opens, and only if stats were set.
        if (this.stats != null) {
            this.stats.onProfileOpened(id);
        }
        
        UsersBridge.getInstance().openProfile(this.view.getContext(), id, false, null);
    }

    /**
     * Re-queries whether a user is hidden, updates hiddenUserIds and then redraws the whole list,
     * because menus built from applyItemState depend on the set. On error, the user is treated as
     * not hidden.
     */
    public void refreshUser(final int userId) {
        if (this.request != null) {
            this.request.dispose();
            this.request = null;
        }
        if (this.group != null) {
            this.request = usersController.isHiddenInGroup(this.group.id, userId)
            .subscribeWith(new DisposableObserver<Boolean>() {
                @Override
                public void onNext(Boolean hidden) {
                    // Boolean.TRUE.equals treats a null result as not hidden.
                    if (Boolean.TRUE.equals(hidden)) {
                        hiddenUserIds.add(userId);
                    } else {
                        hiddenUserIds.remove(userId);
                    }

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    L.d(e);
                    hiddenUserIds.remove(userId);
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        }
        // Without a group, only positive ids are queried; any other id returns with no change.
        if (userId > 0) {
            this.request = usersController.getHiddenIds(userId)
            .subscribeWith(new DisposableObserver<List<Integer>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    L.d(e);
                    hiddenUserIds.remove(userId);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onNext(List<Integer> ids) {
                    // Any non-empty result marks the user hidden; the returned ids themselves are
                    // not inspected.
                    if (!ids.isEmpty()) {
                        hiddenUserIds.add(userId);
                    } else {
                        hiddenUserIds.remove(userId);
                    }

                    adapter.notifyDataSetChanged();
                }
            });
            return;
        }
    }

    /**
     * Builds the menu state for one comment author. zip pairs the comments result with either the
     * group (negative userId) or the user profile, so one ChatItemState is produced per pair.
     */
    public Observable<ChatItemState> buildCommentsObservable(int userId, int shownCount) {
        if (this.loadRequest != null) {
            this.loadRequest.dispose();
            this.loadRequest = null;
        }
        Observable<List<NewsComment>> commentsObs = videoController.getComments(this.owner.video.videoId, this.owner.video.ownerId, shownCount);
        Observable<UserProfile> userInfoObs = usersController.getUser(userId);
        // Both lookups are built up front, but only the one passed to zip below is subscribed; for
        // userId -15 this asks for group 15.
        Observable<Group> groupNameObs = usersController.getGroup(-1 * userId);
        if (userId < 0) {
            return Observable.zip(commentsObs, groupNameObs, new BiFunction<List<NewsComment>, Group, ChatItemState>() {
                @Override
                public ChatItemState apply(List<NewsComment> comments, Group group) throws Exception {
                    ChatItemState chatItemState = new ChatItemState(ChatPresenter.this);
                    // For a group author, adding as a friend is never offered, and canLike comes
                    // from the first comment in the list.
                    chatItemState.blocked = usersController.isBlocked(group);
                    chatItemState.canAddFriend = false;
                    chatItemState.canLike = !comments.get(0).liked;
                    applyItemState(chatItemState, userId);
                    return chatItemState;
                }
            });
        }
        return Observable.zip(commentsObs, userInfoObs, new BiFunction<List<NewsComment>, UserProfile, ChatItemState>() {
            @Override
            public ChatItemState apply(List<NewsComment> comments, UserProfile userProfile) throws Exception {
                ChatItemState chatItemState = new ChatItemState(ChatPresenter.this);
                chatItemState.blocked = usersController.isBlocked(userProfile);
                chatItemState.canAddFriend = !userProfile.isFriend;
                chatItemState.canLike = !comments.get(0).liked;
                applyItemState(chatItemState, userId);
                return chatItemState;
            }
        });
    }

    /**
     * Fills the action flags for a comment author, and canEdit is false in every branch. In
     * comments mode, the video owner (for ownerId -15, both -15 and 15 match) may only be deleted,
     * while anyone else gets reply, delete, mention, block and hide. In chat mode, the group or
     * the current user may only be deleted, while others get reply, report, mention and block.
     */
    private void applyItemState(ChatItemState itemState, int commentAuthorId) {
        if (this.commentsMode) {
            if (commentAuthorId != this.owner.ownerId && commentAuthorId != -this.owner.ownerId) {
                if (this.group != null) {
                    itemState.canReply = true;
                    itemState.canReport = false;
                    itemState.canDelete = true;
                    itemState.canMention = true;
                    itemState.canEdit = false;
                    itemState.canBlock = true;
                    // In group mode, hiding is offered only for authors not already in
                    // hiddenUserIds.
                    itemState.canHide = !this.hiddenUserIds.contains(commentAuthorId);
                    return;
                }
                itemState.canReply = true;
                itemState.canReport = false;
                itemState.canDelete = true;
                itemState.canMention = true;
                itemState.canEdit = false;
                itemState.canHide = true;
                itemState.canBlock = true;
            } else {
                itemState.canReply = false;
                itemState.canReport = false;
                itemState.canDelete = true;
                itemState.canMention = false;
                itemState.canEdit = false;
                itemState.canHide = false;
                itemState.canBlock = false;
            }
        } else if (this.group != null && commentAuthorId == -this.group.id || (this.userProfile != null && commentAuthorId == this.userProfile.uid)) {
            itemState.canReply = false;
            itemState.canReport = false;
            itemState.canDelete = true;
            itemState.canMention = false;
            itemState.canEdit = false;
            itemState.canHide = false;
            itemState.canBlock = false;
        } else {
            itemState.canReply = true;
            itemState.canReport = true;
            itemState.canDelete = false;
            itemState.canMention = true;
            itemState.canEdit = false;
            itemState.canHide = false;
            itemState.canBlock = true;
        }
    }

    /**
     * Passing null turns off every stat call, since each one is guarded.
     */
    public void setStats(LiveStatNew stats) {
        this.stats = stats;
    }

    // Filters echoes of the owner's own messages: rate-limited and de-duplicated by text within 3 seconds.
    private boolean checkSendAllowed(int id, int commentId, String body, long time, boolean system) {
        boolean result = true;
        // Messages not from the owner always pass.
        if (isOwnerId(id)) {
            // A system message is the owner's own send: it stamps the send time, records the text
            // and is always allowed.
            if (system) {
                this.lastSendTime = System.currentTimeMillis();
                this.lastMessageTimes.put(body, time);
            } else if (System.currentTimeMillis() - this.lastSendTime >= 1500) {
                boolean allowed = true;
                for (Map.Entry<String, Long> message : this.lastMessageTimes.entrySet()) {
                    if (message.getKey().equals(body) && time - message.getValue() < 3000) {
                        allowed = false;
                        continue;
                    }
                }
                result = allowed;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * With a group, ownership is judged by the video's ownerId, otherwise by the current user's
     * uid; with neither set, no id counts as the owner, so nothing is filtered.
     */
    private boolean isOwnerId(int id) {
        if (this.group != null) {
            return this.owner.video.ownerId == id;
        }
        if (this.userProfile != null) {
            return this.userProfile.uid == id;
        }
        return false;
    }

    /**
     * Linear scan that removes the first event whose commentId matches; an unknown id changes
     * nothing.
     */
    private void deleteEventById(int id) {
        for (LiveEventModel commentModel : this.adapter.getItems()) {
            if (commentModel.commentId == id) {
                removeEvent(commentModel);
                // Breaking right after removeEvent is needed because it edits the list being
                // iterated, which would otherwise throw ConcurrentModificationException on the
                // next step.
                break;
            }
        }
    }

    /**
     * Removes the event from both the adapter and the shared store, then redraws fully because the
     * removed position is not tracked.
     */
    public void removeEvent(LiveEventModel commentModel) {
        this.adapter.getItems().remove(commentModel);
        this.chatController.removeEvent(this.owner.id, commentModel);
        this.adapter.notifyDataSetChanged();
        this.view.onEventRemoved();
    }

    /**
     * Appends the event as given, without the echo filter or the text formatting that addMessage
     * applies.
     */
    public void addLocalMessage(LiveEventModel commentModel, boolean system) {
        if (this.view != null) {
            this.adapter.getItems().add(commentModel);
            this.chatController.addEvent(this.owner.id, commentModel);
            this.adapter.notifyItemInserted(this.adapter.getItems().size() - 1);
            this.view.onEventAdded();
            this.view.onMessageAdded(commentModel);
        }
    }

    public void addMessage(LiveEventModel commentModel, boolean system) {
        // checkSendAllowed runs before the empty-text check, so a system message with empty text
        // still stamps lastSendTime even though it is not shown.
        if (this.view != null && checkSendAllowed(commentModel.fromId, commentModel.commentId, commentModel.text, commentModel.time, system) && !TextUtils.isEmpty(commentModel.text)) {
            // fromOwner always compares against the video's ownerId, regardless of which id
            // isOwnerId used.
            boolean own = (this.owner.video.ownerId == commentModel.fromId);
            if (own) {
                commentModel.fromOwner = true;
            }
            // Comments mode shows the text with only emoji replaced; chat mode also turns links
            // into spans first.
            if (this.commentsMode) {
                commentModel.formattedText = Emoji.getInstance().replaceEmoji(commentModel.text);
            } else {
                commentModel.formattedText = Emoji.getInstance().replaceEmoji(LinkParser.parseLinks(commentModel.text));
            }
            // Non-breaking spaces keep a multi-word name together when the row wraps.
            commentModel.formattedName = Emoji.getInstance().replaceEmoji(commentModel.getName().replace(" ", "\u00a0"));
            this.adapter.getItems().add(commentModel);
            this.chatController.addEvent(this.owner.id, commentModel);
            // The event was just appended, so its position is the last index.
            this.adapter.notifyItemInserted(this.adapter.getItems().size() - 1);
            this.view.onEventAdded();
            this.view.onMessageAdded(commentModel);
        }
    }

    /**
     * Builds the line as prefix + padded name + suffix, with isMine choosing the first-person
     * strings. The name is coloured with textColor and set in a medium typeface; unlike
     * addMessage, onMessageAdded is not called.
     */
    public void addJoinMessage(LiveEventModel commentModel) {
        if (this.view != null) {
            SpannableString joinPrefix = new SpannableString(this.view.getContext().getString(commentModel.isMine() ? R.string.live_join_event_me_to_you : R.string.live_join_event_me_to_product));
            SpannableString joinSuffix = new SpannableString(this.view.getContext().getString(commentModel.isMine() ? R.string.live_join_event_me : R.string.live_join_event));
            // The cast requires replaceEmoji to return a Spannable so the spans below can be set
            // on it.
            Spannable name = (Spannable) Emoji.getInstance().replaceEmoji(" " + commentModel.getName() + " ");
            name.setSpan(new ForegroundColorSpan(this.textColor), 0, name.length(), 0);
            name.setSpan(new TypefaceSpan("sans-serif-medium"), 0, name.length(), 0);
            commentModel.formattedText = TextUtils.concat(joinPrefix, name, joinSuffix);
            this.adapter.getItems().add(commentModel);
            this.chatController.addEvent(this.owner.id, commentModel);
            this.adapter.notifyItemInserted(this.adapter.getItems().size() - 1);
            this.view.onEventAdded();
        }
    }

    @Override
    public void addVideoMessage(LiveEventModel commentModel, Group sender, UserProfile senderProfile, VideoFile videoFile) {
        if (this.view != null) {
            Spannable name = (Spannable) Emoji.getInstance().replaceEmoji(commentModel.getName() + " ");
            SpannableString videoPrefix = new SpannableString(this.view.getContext().getString(commentModel.isMine() ? R.string.live_video_event_me : R.string.live_video_event));
            SpannableString videoSuffix = new SpannableString(" " + Emoji.getInstance().replaceEmoji(videoFile.title));
            name.setSpan(new ForegroundColorSpan(this.textColor), 0, name.length(), 0);
            name.setSpan(new TypefaceSpan("sans-serif-medium"), 0, name.length(), 0);
            videoSuffix.setSpan(new ForegroundColorSpan(this.textColor), 0, videoSuffix.length(), 0);
            videoSuffix.setSpan(new TypefaceSpan("sans-serif-medium"), 0, videoSuffix.length(), 0);
            commentModel.formattedText = TextUtils.concat(name, videoPrefix, videoSuffix);
            this.adapter.getItems().add(commentModel);
            this.chatController.addEvent(this.owner.id, commentModel);
            this.adapter.notifyItemInserted(this.adapter.getItems().size() - 1);
            this.view.onEventAdded();
        }
    }

    /**
     * A negative targetId takes the source name from `sender`, otherwise from `senderProfile`, so
     * the argument for that branch must be non-null.
     */
    public void addActionMessage(LiveEventModel commentModel, Group sender, UserProfile senderProfile) {
        if (this.view != null) {
            Spannable name = (Spannable) Emoji.getInstance().replaceEmoji(commentModel.getName() + " ");
            SpannableString actionPrefix = null;
            SpannableString actionSource = null;
            if (commentModel.targetId < 0) {
                actionPrefix = new SpannableString(this.view.getContext().getString(commentModel.isMine() ? R.string.live_event_me_started : R.string.live_event_started));
                actionSource = new SpannableString(" " + Emoji.getInstance().replaceEmoji(sender.name));
            } else {
                actionPrefix = new SpannableString(this.view.getContext().getString(commentModel.isMine() ? R.string.live_event_from_me : R.string.live_event_from));
                actionSource = new SpannableString(" " + Emoji.getInstance().replaceEmoji(senderProfile.fullName));
            }
            name.setSpan(new ForegroundColorSpan(this.textColor), 0, name.length(), 0);
            name.setSpan(new TypefaceSpan("sans-serif-medium"), 0, name.length(), 0);
            actionSource.setSpan(new ForegroundColorSpan(this.textColor), 0, actionSource.length(), 0);
            actionSource.setSpan(new TypefaceSpan("sans-serif-medium"), 0, actionSource.length(), 0);
            commentModel.formattedText = TextUtils.concat(name, actionPrefix, actionSource);
            this.adapter.getItems().add(commentModel);
            this.chatController.addEvent(this.owner.id, commentModel);
            this.adapter.notifyItemInserted(this.adapter.getItems().size() - 1);
            this.view.onEventAdded();
        }
    }

    /**
     * Must run once the view has a context: it resolves textColor for the formatters and seeds the
     * adapter from the stored events for this owner. Calling it again would append the stored
     * events a second time.
     */
    public void setupAdapter() {
        this.textColor = ContextCompat.getColor(this.view.getContext(), R.color.white);
        this.adapter.getItems().addAll(this.chatController.getEvents(this.owner.id));
        this.view.setAdapter(this.adapter);
    }
}
