/*
 * Lists the menu's sections as plain text rows and opens the tapped section's fragment through
 * Navigator.
 */
package com.vk.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.music.fragment.MusicFragment
import com.vk.navigation.Navigator
import com.vk.search.SearchFragment

/** The app's menu: the sections a user opens from it. */
class MenuFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ListView(inflater.context).apply {
        // Each label is paired with its fragment, and the adapter's labels are mapped from this
        // list in the same order, so a tapped position indexes sections directly.
        val sections = listOf(R.string.menu_music to MusicFragment::class.java, R.string.menu_search to SearchFragment::class.java)
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, sections.map { context.getString(it.first) })
        setOnItemClickListener { _, _, position, _ -> Navigator(sections[position].second).start(context) }
    }
}
