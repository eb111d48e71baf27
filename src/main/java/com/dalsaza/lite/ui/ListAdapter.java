/*
 * Builds ListDialog rows in code, each a horizontal LinearLayout holding a 32dp icon and a title.
 * Rows come back as convertView only for items of the same view type. This keeps a VKImageView row
 * from going to an item that needs a plain ImageView, and the reverse. Ids come from the items and
 * are declared stable.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.core.drawable.RecoloredDrawable;
import com.vk.core.util.Screen;
import com.vk.imageloader.view.VKImageView;

import java.util.ArrayList;
import java.util.List;

/** Rows of a {@link ListDialog}: type 0 loads its icon URL over the {@code placeholder} image, type 1 shows a drawable or a resource tinted {@code iconColor}. */
public class ListAdapter extends BaseAdapter {
	private List<ListDialog.Item> items;

	public ListAdapter(List<ListDialog.Item> items) {
		this.items = items;
	}

	public void setItems(ArrayList<ListDialog.Item> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ListDialog.Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every type other than 0 folds into 1, which matches the view type count of 2.
		return items.get(position).type == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ListDialog.Item item = items.get(position);
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(Screen.dp(16), 0, Screen.dp(16), 0);
			row.setMinimumHeight(Screen.dp(48));
			// The icon's class is fixed when the row is made. The casts below rely on rows being
			// reused only for items of the same view type.
			ImageView icon = item.type == 0 ? new VKImageView(context) : new ImageView(context);
			row.addView(icon, new LinearLayout.LayoutParams(Screen.dp(32), Screen.dp(32)));
			TextView title = new TextView(context);
			title.setPadding(Screen.dp(16), 0, 0, 0);
			row.addView(title);
		}
		ImageView icon = (ImageView) row.getChildAt(0);
		if (item.type == 0) {
			VKImageView avatar = (VKImageView) icon;
			// A zero placeholder leaves the current one unchanged, which on a reused row is the
			// previous item's placeholder.
			if (item.placeholder != 0) {
				avatar.getHierarchy().setPlaceholderImage(item.placeholder);
			}
			// A type 0 item must hold a String URL in icon, or this cast throws.
			avatar.load((String) item.icon);
		} else if (item.icon instanceof Integer) {
			// An Integer icon is a drawable resource id, tinted with iconColor, which is itself a
			// colour resource id.
			Drawable drawable = ContextCompat.getDrawable(context, (Integer) item.icon);
			icon.setImageDrawable(new RecoloredDrawable(drawable, ContextCompat.getColor(context, item.iconColor)));
		} else {
			icon.setImageDrawable((Drawable) item.icon);
		}
		TextView title = (TextView) row.getChildAt(1);
		// An Integer title is a string resource id. Any other object is shown through toString,
		// and null clears the text.
		if (item.title instanceof Integer) {
			title.setText((Integer) item.title);
		} else {
			title.setText(item.title == null ? null : item.title.toString());
		}
		return row;
	}
}
