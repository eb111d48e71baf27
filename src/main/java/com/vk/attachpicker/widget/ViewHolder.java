/*
 * Base for list adapters that build and fill item views through one holder object.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.view.View;

/** Makes and fills the view of a list item; the view keeps its holder as its tag. */
public abstract class ViewHolder<T> {

    public abstract View createView(Context context, int viewType);

    public abstract void bind(Context context, int position, int viewType, T item);

    /** Fills [convertView] when this holder made it, else a new view. */
    public View getView(Context context, View convertView, int position, int viewType, T item) {
        // A recycled view is reused only if its tag is this very holder; views made elsewhere get
        // replaced. Setting the tag lets the next call know it.
        View view = convertView != null && convertView.getTag() == this ? convertView : createView(context, viewType);
        view.setTag(this);
        bind(context, position, viewType, item);
        return view;
    }
}
