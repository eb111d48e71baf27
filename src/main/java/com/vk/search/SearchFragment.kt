/*
 * Stacks a one-line EditText over a RecyclerView, and both share the items list. Each editor
 * action sends the text as search.getHints, and SearchGetHints parses the answer into link and
 * profile items. Those items replace items before the adapter is told. Profile holders get items
 * and a redraw callback so their own actions can update rows.
 */
package com.vk.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.base.ApiRequest
import com.vk.common.data.RecyclerItem
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.discover.search.SearchLinkItem
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.search.holder.SearchHolder
import com.vk.search.holder.SearchLinkHolder
import com.vk.webapp.ErrorLogger
import org.json.JSONObject

/** The discover tab: people, communities and links whose names hold the query typed. */
class SearchFragment : FragmentImpl() {
    private val items = ArrayList<RecyclerItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(inflater.context).apply {
        orientation = LinearLayout.VERTICAL
        val results = object : RecyclerView.Adapter<RecyclerHolder<*>>() {
            override fun getItemCount() = items.size

            // Type 1 gets a SearchLinkHolder and everything else gets a profile holder, so this
            // must stay in step with onCreateViewHolder.
            override fun getItemViewType(position: Int) = if (items[position] is SearchLinkItem) 1 else 0

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    if (viewType == 1) SearchLinkHolder(parent) else SearchHolder.SearchProfileHolder(parent, items) { notifyDataSetChanged() }

            @Suppress("UNCHECKED_CAST")
            override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) = (holder as RecyclerHolder<RecyclerItem>).bind(items[position])
        }
        addView(EditText(context).apply {
            setSingleLine()
            // Any editor action, even on empty text, starts a request, and returning true consumes
            // the action.
            setOnEditorActionListener { v, _, _ ->
                SearchGetHints(v.text.toString()).toUiObservable().subscribe({
                    // Clearing before adding replaces the old results instead of appending to
                    // them.
                    items.clear()
                    items.addAll(it)
                    results.notifyDataSetChanged()
                }, ErrorLogger)
                true
            }
        })
        addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = results })
    }

    private class SearchGetHints(q: String) : ApiRequest<List<RecyclerItem>>("search.getHints") {
        init {
            param("q", q)
        }

        override fun parse(json: JSONObject): List<RecyclerItem> {
            // The answer must hold response.items; a missing key throws JSONException.
            val found = json.getJSONObject("response").getJSONArray("items")
            return List(found.length()) {
                val item = found.getJSONObject(it)
                // An item with a link object becomes a link with its title and url. Otherwise its
                // profile object is required, and a missing one throws JSONException.
                item.optJSONObject("link")?.let { link -> SearchLinkItem(link.getString("title"), link.getString("url")) }
                        ?: SearchProfileItem(UserProfile(item.getJSONObject("profile")))
            }
        }
    }
}
