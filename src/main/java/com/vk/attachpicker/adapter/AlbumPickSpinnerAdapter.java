/*
 * Adapts a list of album entries for a spinner: the collapsed view shows the title of the selected
 * album, and each drop-down row shows a title, item count and thumbnail. The constructor builds
 * filteredAlbums from the given albums plus zero, one or two shared special entries, and every
 * count, item and view lookup reads that list. A CustomSpinner passed to setSpinner lets drop-down
 * rows tell which position is selected.
 */
package com.vk.attachpicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.attachpicker.Picker;
import com.vk.attachpicker.widget.CustomSpinner;
import com.vk.attachpicker.widget.LocalImageView;
import com.vk.attachpicker.widget.ViewHolder;
import com.vk.core.util.Screen;
import com.vk.mediastore.system.AlbumEntry;

import java.util.ArrayList;

public class AlbumPickSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * Shared special entries are built once when the class loads, so Picker.getContext() must be
     * usable by then; bind tells them apart from real albums by reference, not by id.
     */
    public static final AlbumEntry FIRST_SPECIAL_ALBUM = new AlbumEntry(-100, Picker.getContext().getString(R.string.picker_all_photos));
    private static final int ITEM_PADDING = Screen.dp(18);
    public static final AlbumEntry SECOND_SPECIAL_ALBUM = new AlbumEntry(-200, Picker.getContext().getString(R.string.picker_all_videos));
    private final ArrayList<AlbumEntry> albums;
    /**
     * Albums in display order, the given albums first and then any special entries; positions
     * passed to getItem and the view methods index this list.
     */
    private final ArrayList<AlbumEntry> filteredAlbums = new ArrayList<>();
    private Context context;
    private CustomSpinner spinner;

    private class DropDownHolder extends ViewHolder<AlbumEntry> {
        private LinearLayout rootView;
        private TextView countView;
        private LocalImageView thumbView;
        private TextView titleView;

        public View createView(Context context, int viewType) {
            this.rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.picker_album_dropdown_item, null);
            this.titleView = this.rootView.findViewById(R.id.album_title);
            this.countView = this.rootView.findViewById(R.id.album_count);
            this.thumbView = this.rootView.findViewById(R.id.album_thumb);
            return this.rootView;
        }

        @Override
        public void bind(Context context, int position, int viewType, AlbumEntry albumEntry) {
            if (albumEntry != null) {
                this.titleView.setText(albumEntry.getName());
                this.countView.setText(String.valueOf(albumEntry.getCount()));
                // Reference comparison: only the two static instances get the fixed drawables, and
                // any other entry loads its own cover.
                if (albumEntry == AlbumPickSpinnerAdapter.FIRST_SPECIAL_ALBUM) {
                    this.thumbView.setImageResource(R.drawable.ic_album_special_first);
                } else if (albumEntry == AlbumPickSpinnerAdapter.SECOND_SPECIAL_ALBUM) {
                    this.thumbView.setImageResource(R.drawable.ic_album_special_second);
                } else {
                    this.thumbView.setImage(albumEntry.getCover(), false);
                }
            }
            // A missing spinner counts as no selection, so every row then gets the first color;
            // only the row at the spinner's selected position gets the second.
            if (AlbumPickSpinnerAdapter.this.spinner == null || AlbumPickSpinnerAdapter.this.spinner.getSelectedItemPosition() != position) {
                this.titleView.setTextColor(-13750221);
            } else {
                this.titleView.setTextColor(-11435592);
            }
            // The thumbnail shows for the special entries or any entry with a cover, and is
            // removed from layout otherwise.
            if (albumEntry.getCover() != null || albumEntry == AlbumPickSpinnerAdapter.FIRST_SPECIAL_ALBUM || albumEntry == AlbumPickSpinnerAdapter.SECOND_SPECIAL_ALBUM) {
                this.thumbView.setVisibility(View.VISIBLE);
            } else {
                this.thumbView.setVisibility(View.GONE);
            }
            // A zero count is hidden rather than shown as 0.
            if (albumEntry.getCount() == 0) {
                this.countView.setVisibility(View.GONE);
            } else {
                this.countView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class SelectedHolder extends ViewHolder<AlbumEntry> {
        private final ViewGroup parent;
        private View view;
        private TextView titleView;

        public SelectedHolder(ViewGroup parent) {
            this.parent = parent;
        }

        public View createView(Context context, int viewType) {
            this.view = LayoutInflater.from(context).inflate(R.layout.picker_album_spinner, this.parent, false);
            // Replaces the params from inflation so the collapsed view wraps its width and fills
            // the spinner's height.
            this.view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.titleView = this.view.findViewById(R.id.album_title);
            return this.view;
        }

        @Override
        public void bind(Context context, int position, int viewType, AlbumEntry albumEntry) {
            if (albumEntry != null) {
                this.titleView.setText(albumEntry.getName());
            }
        }
    }

    public AlbumPickSpinnerAdapter(Context context, ArrayList<AlbumEntry> albums, int mediaType) {
        this.context = context;
        this.albums = albums;
        this.filteredAlbums.addAll(this.albums);
        // With three albums, mediaType 111 gives five positions with the specials at 3 and 4, 222
        // or 333 gives four, and any other value gives three.
        if (mediaType == 111) {
            this.filteredAlbums.add(FIRST_SPECIAL_ALBUM);
            this.filteredAlbums.add(SECOND_SPECIAL_ALBUM);
        } else if (mediaType == 222) {
            this.filteredAlbums.add(FIRST_SPECIAL_ALBUM);
        } else if (mediaType == 333) {
            this.filteredAlbums.add(SECOND_SPECIAL_ALBUM);
        }
    }

    /**
     * id is a position in filteredAlbums, not an album id; an out-of-range value throws
     * IndexOutOfBoundsException.
     */
    public AlbumEntry getAlbum(int id) {
        return this.filteredAlbums.get(id);
    }

    public void setSpinner(CustomSpinner spinner) {
        this.spinner = spinner;
    }

    public int getCount() {
        return this.filteredAlbums.size();
    }

    public Object getItem(int position) {
        return getAlbum(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;
        // A recycled view is reused only when it carries a holder in its tag; otherwise a fresh
        // holder is made.
        if (convertView == null || convertView.getTag() == null) {
            holder = new DropDownHolder();
        } else {
            holder = (DropDownHolder) convertView.getTag();
        }
        return holder.getView(this.context, convertView, position, 0, this.filteredAlbums.get(position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedHolder holder;
        // Inside an AdapterView the requested position is replaced by the selected one, so the
        // collapsed view always shows the current selection.
        if (parent instanceof AdapterView) {
            position = ((AdapterView) parent).getSelectedItemPosition();
        }
        if (convertView == null || convertView.getTag() == null) {
            holder = new SelectedHolder(parent);
        } else {
            holder = (SelectedHolder) convertView.getTag();
        }
        return holder.getView(this.context, convertView, position, 0, this.filteredAlbums.get(position));
    }
}
