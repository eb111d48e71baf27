package com.vk.photogallery

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.misc.Misc
import com.vk.photoviewer.PhotoViewerReversedProperties1
import com.vk.photoviewer.Properties
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhotoGalleryTest {
    class Photos : ContentProvider() {
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf("_id")).apply { (1..3).forEach { addRow(arrayOf(it)) } }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun theGridSelectsAndOpensPicturesInSelectMode() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Photos())
        val activity = Misc.activity()
        val view = PhotoGalleryView(activity)
        var picked = listOf<MediaStoreEntry>()
        var bound: GalleryState1? = null
        view.delegate = object : PhotoGalleryView.PhotoGalleryDelegate {
            override fun getMode() = PhotoGalleryView.Mode.SelectMode { picked = it }
            override fun bindState(state: GalleryState1) { bound = state }
        }
        activity.setContentView(view)
        Misc.idleUntil { bound != null }
        Misc.idle()
        (view.findViewHolderForAdapterPosition(1) as Adapter.Cell).check.performClick()
        assertEquals(listOf("2"), picked.map { it.uri.lastPathSegment })
        assertEquals(0, bound!!.getSelectedItems().size)
        view.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        Misc.idle()
        val viewer = ShadowDialog.getLatestDialog()
        val pager = (viewer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewPager
        assertEquals(2, pager.currentItem)
        pager.getChildAt(0).performClick()
        Misc.idle()
        assertFalse(viewer.isShowing)
        val p = Properties(0.5f, 1f, 0f, 1f)
        assertEquals(p.reversed(), PhotoViewerReversedProperties1(p))
    }
}
