/*
 * Hands callers a copy of the in-memory list, so they never hold the shared list itself; they
 * learn of changes only through the broadcast.
 */
package com.dalsaza.lite.data;

import android.content.Intent;

import com.dalsaza.lite.UserProfile;
import com.vk.api.friends.FriendsGet;
import com.vk.core.util.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's friends, kept in memory. The first read starts a load (friends.get); when
 * it arrives the list is replaced and {@link #ACTION_FRIEND_LIST_CHANGED} goes to the receivers
 * that hold {@link #PERMISSION}. A failed load is tried again on the next read.
 */
public final class Friends {
	public static final String ACTION_FRIEND_LIST_CHANGED = "com.vkontakte.android.FRIEND_LIST_CHANGED";
	public static final String PERMISSION = "com.dalsaza.lite.permission.ACCESS_DATA";

	private static final List<UserProfile> friends = new ArrayList<>();
	/**
	 * Stays true while a load is pending and after a load succeeds; only an error resets it, so a
	 * loaded list is never reloaded in this process.
	 */
	private static boolean requested;

	private Friends() {
	}

	/** Adds the friends known so far to {@code out}, in the server's order. */
	public static void getFriends(ArrayList<UserProfile> out) {
		synchronized (friends) {
			out.addAll(friends);
			if (requested) {
				return;
			}
			// The flag is checked and set under the lock, so concurrent first reads start a single
			// request, and the first caller gets an empty list.
			requested = true;
		}
		new FriendsGet().toUiObservable().subscribe(Friends::set, error -> {
			synchronized (friends) {
				requested = false;
			}
		});
	}

	private static void set(List<? extends UserProfile> loaded) {
		synchronized (friends) {
			friends.clear();
			friends.addAll(loaded);
		}
		// Sent after the list is swapped, so a receiver that calls getFriends sees the new list.
		AppContextHolder.context.sendBroadcast(new Intent(ACTION_FRIEND_LIST_CHANGED), PERMISSION);
	}
}
