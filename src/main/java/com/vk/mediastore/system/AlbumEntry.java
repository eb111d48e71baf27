/*
 * Builds the device's photo albums from a single media store query. Rows come newest first, so the
 * first row seen for a bucket id creates the album and makes that photo its cover. Every row adds
 * one to its album's count. Albums stay in the list in order of their newest photo, and the
 * SparseArray finds an album again by bucket id.
 */
package com.vk.mediastore.system;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import java.util.ArrayList;

/** An album (a folder) of the device's photos: its name, how many it holds and its newest as cover. */
public class AlbumEntry {
    private final int id;
    private final String name;
    private int count;
    private MediaStoreEntry cover;

    public AlbumEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public MediaStoreEntry getCover() {
        return cover;
    }

    /** The photo albums of the media store, newest photo first; none when the app may not read it. */
    public static ArrayList<AlbumEntry> loadPhotoAlbums(ContentResolver resolver) {
        ArrayList<AlbumEntry> albums = new ArrayList<>();
        SparseArray<AlbumEntry> byId = new SparseArray<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Columns are read by index, so 0, 1 and 2 must follow the columns array.
        // try-with-resources closes the cursor and accepts a null one.
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor means the loop never runs and an empty list is returned.
            while (c != null && c.moveToNext()) {
                AlbumEntry album = byId.get(c.getInt(1));
                if (album == null) {
                    album = new AlbumEntry(c.getInt(1), c.getString(2));
                    album.cover = new MediaStoreEntry(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                    byId.put(album.id, album);
                    albums.add(album);
                }
                // For example, a bucket with three photos: its first row creates the album at
                // count 0 and raises it to 1, and the next two rows bring it to 3.
                album.count++;
            }
        } catch (SecurityException e) {
            // Not allowed to read the media store: no albums.
        }
        return albums;
    }
}
