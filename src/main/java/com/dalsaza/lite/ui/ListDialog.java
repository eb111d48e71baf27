/*
 * Shows a list of items as a dimmed, positioned popup dialog, reports a tapped row to the caller's
 * click listener, then dismisses. show wraps the items in a ListAdapter inside a Dialog whose
 * attach and detach hooks pass that adapter to an optional Listener, and whose window gravity,
 * offset and width are applied again each time it gains focus. FriendListDialog uses those hooks
 * to listen for friend-list broadcasts only while attached and to swap in rebuilt items. Back
 * press, a finishing touch outside the list, and a row tap all dismiss through ViewUtils.
 */
package com.dalsaza.lite.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.vk.core.drawable.RecoloredDrawable;
import com.vk.core.util.AppContextHolder;
import com.vk.core.util.Screen;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.functions.VoidF1;
import com.dalsaza.lite.data.Analytics;
import com.dalsaza.lite.data.Friends;

import java.util.ArrayList;
import java.util.List;

public class ListDialog {
	public static class FriendListDialog extends ListDialog {
		
		private BroadcastReceiver friendsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				// Only friend-list changes rebuild the items.
				if (!Friends.ACTION_FRIEND_LIST_CHANGED.equals(intent.getAction())) {
					return;
				}
				
				// The adapter stays null until the dialog window attaches.
				if (adapter != null) {
					adapter.setItems(buildFriendItems(ctx));
				}
			}
		};
		
		private Listener listener = new Listener() {
			@Override
			public void onAttached(ListAdapter adapter) {
				FriendListDialog.this.adapter = adapter;
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Friends.ACTION_FRIEND_LIST_CHANGED);
				// Registered on the application context with Friends.PERMISSION, so only senders
				// holding that permission reach the receiver; detach unregisters it.
				AppContextHolder.context.registerReceiver(friendsReceiver, intentFilter, Friends.PERMISSION, null);
			}

			@Override
			public void onDetached(ListAdapter adapter) {
				FriendListDialog.this.adapter = adapter;
				AppContextHolder.context.unregisterReceiver(friendsReceiver);
			}
		};
		
		/**
		 * Friend rows are type 0 with the uid as id, capped at the first five friends returned;
		 * e.g. eight friends give seven items once the two action rows are added.
		 */
		private ArrayList<Item> buildFriendItems(Context context) {
			ArrayList<Item> items = new ArrayList<Item>();
			ArrayList<UserProfile> friends = new ArrayList<UserProfile>();
			Friends.getFriends(friends);
			if (friends.size() > 5) {
				// Clearing the subList view removes those entries from friends itself.
				friends.subList(5, friends.size()).clear();
			}

			for (int i = 0; i < friends.size(); ++i) {
				UserProfile profile = friends.get(i);
				items.add(new Item(0, profile.uid, profile.fullName, R.color.accent, 
						profile.photo, R.drawable.user_avatar_placeholder));
			}
			
			// The action rows go through the public constructor, so they are type 1 with no
			// placeholder, and their ids are Integer.MAX_VALUE and Integer.MIN_VALUE.
			items.add(new Item(Integer.MAX_VALUE, R.string.more_actions,
					new RecoloredDrawable(
						ContextCompat.getDrawable(context, R.drawable.ic_more),
						ContextCompat.getColor(context, R.color.icon55))));
			items.add(new Item(Integer.MIN_VALUE, R.string.friends_search_users,
					new RecoloredDrawable(
						ContextCompat.getDrawable(context, R.drawable.ic_search_white_24dp),
						ContextCompat.getColor(context, R.color.icon55))));
			
			return items;
		}
		
		public void showFriendPicker(Context context, int gravity, final VoidF1<Long> action) {
			show(context, buildFriendItems(context), gravity, Screen.dp(16), Screen.dp(262),
				new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The long id is whatever the adapter reports for the tapped row.
						action.invoke(Long.valueOf(id));
					}
					
				}, listener);
		}
		
		private ListAdapter adapter = null;
		
	}
	
	public static class Item {
		Item(int type, int id, Object title, int iconColor, Object icon, int placeholder) {
			this.type = type;
			this.id = id;
			this.title = title;
			this.icon = icon;
			this.iconColor = iconColor;
			this.placeholder = placeholder;
		}
		
		public Item(int id, Object title, Object icon) {
			// Type 1, icon55 tint and no placeholder.
			this(1, id, title, R.color.icon55, icon, 0);
		}
		
		final int type;
		final int id;
		final int iconColor;
		final Object icon;
		final Object title;
		final int placeholder;
	}
	
	/**
	 * Called from the dialog's window attach and detach, each time with the dialog's adapter.
	 */
	public static interface Listener {
		public void onAttached(ListAdapter adapter);
		public void onDetached(ListAdapter adapter);
	}
	
	/**
	 * anchor is the base for both the x and y window offsets in applyWindowLayout.
	 */
	public static void show(final Context context, final List<Item> items, final int gravity, final int anchor,
							final int width, final OnItemClickListener listener, final Listener callback) {
		final ListAdapter adapter = new ListAdapter(items);
		Dialog dialog = new Dialog(context, R.style.Theme_Palette_Dialog) {
			@Override
			public void onAttachedToWindow() {
			    super.onAttachedToWindow();
			    if (callback != null) {
			    	callback.onAttached(adapter);
			    }
			}
			// Back press uses the same dismiss helper as taps instead of the default cancel.
			public void onBackPressed() {
				ListDialog.dismiss(this);
			}

			@Override
			public void onDetachedFromWindow() {
				super.onDetachedFromWindow();
				if (callback != null) {
			    	callback.onDetached(adapter);
			    }
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				super.onWindowFocusChanged(hasFocus);
				// Attributes are applied again whenever focus returns.
				if (hasFocus) {
					applyWindowLayout(getWindow(), gravity, width, anchor);
				}
			}
		};
		Window window = dialog.getWindow();
		View view = window.getDecorView();
		
		applyWindowLayout(window, gravity, width, anchor);
		ViewCompat.setElevation(view, 0.0F);
		view.setBackgroundResource(android.R.color.transparent);
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event)
			{
				// As the decor view's own listener it fires only for touches no child consumed,
				// i.e. outside the list; returning false leaves the event unhandled.
				if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
					dismiss(dialog);
				}
				return false;
			}
		});
		// This overwrites the width set by applyWindowLayout just above; the narrower width is
		// applied again once the window gains focus.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		ListView listView = new ListView(context);
		listView.setPadding(0, Screen.dp(8), 0, Screen.dp(8));
		listView.setClipToPadding(true);
		listView.setSelector(R.drawable.submenu_selector);
		listView.setBackgroundResource(R.drawable.submenu_bg);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter); 
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (listener != null) {
					listener.onItemClick(parent, itemView, position, id);
				}
				// The caller's listener runs before the dialog is dismissed.
				dismiss(dialog);
			}
		});
		dialog.setContentView(listView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Outside touches are dismissed by the decor listener instead.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public static void showWithDefaults(Context context, List<Item> menuItems, int gravity, OnItemClickListener listener) {
		// Defaults are a 16dp anchor, a 282dp width and no attach listener.
		show(context, menuItems, gravity, Screen.dp(16), Screen.dp(282), listener, null);
	}
	
	private static void dismiss(Dialog dialog) {
		ViewUtils.dismissDialog(dialog);
	}
	
	private static void applyWindowLayout(Window window, int gravity, int width, int anchor) {
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.gravity = gravity;
		// The x offset is anchor minus 5dp; e.g. the 16dp default gives 11dp.
		attrs.x = (anchor - Screen.dp(5));
		attrs.width = width;
		attrs.dimAmount = 0.2F;
		// dimAmount needs FLAG_DIM_BEHIND to take effect. Existing flags are kept.
		attrs.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND | attrs.flags);
		// With the experiment on, height fills the display less the status bar and 12dp, and y is
		// anchor plus 12dp; otherwise y is anchor minus 9dp (16dp gives 7dp) and height wraps
		// content.
		if (Analytics.isExperimentEnabled()) {
			Display display = window.getWindowManager().getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			attrs.height = point.y - ViewUtils.getStatusBarHeight() - Screen.dp(12);
			attrs.y = (anchor + Screen.dp(12));
		} else {
			attrs.y = (anchor - Screen.dp(9));
			attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		window.setAttributes(attrs);
	}
	
}
