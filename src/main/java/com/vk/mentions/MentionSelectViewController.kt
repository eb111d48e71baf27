/*
 * Lists the user's friends matching a query as rows of names, and passes the formatted mention of
 * the tapped friend to onPicked. Each search disposes the previous request, so only the latest
 * query's result can replace profiles. attach registers the connectivity receiver, and detach
 * unregisters it and disposes the request.
 */
package com.vk.mentions

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.utils.L
import com.vk.api.friends.FriendsSearch
import io.reactivex.disposables.Disposable

/** A composer's mention suggestions from the user's friends; a failed search is retried when the network returns. */
class MentionSelectViewController(private val context: Context, private val formatter: MentionFormatter, private val onPicked: (String) -> Unit) {
    /**
     * Set when a search starts and cleared only by a successful result, so it stays true after a
     * failed search.
     */
    var isSearchPending = false
        private set
    var searchQuery: String? = null
        private set
    private var profiles: List<MentionProfile> = emptyList()
    private var request: Disposable? = null
    private val receiver = ConnectivityReceiver(this)

    val view = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = profiles.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val profile = profiles[position]
                (holder.itemView as TextView).text = profile.fullName
                // The span carries the profile's id; the formatter decides how the id and the name
                // appear in the text.
                holder.itemView.setOnClickListener { onPicked(formatter.format(MentionSpan(profile.id), profile.fullName)) }
            }
        }
    }

    fun attach() {
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun detach() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // detach must follow attach.
        context.unregisterReceiver(receiver)
        request?.dispose()
    }

    fun search(query: String) {
        searchQuery = query
        isSearchPending = true
        request?.dispose()
        request = FriendsSearch(query).toUiObservable().subscribe({
            isSearchPending = false
            profiles = it
            // Redraws the whole list, since a new result may share nothing with the old one.
            view.adapter!!.notifyDataSetChanged()
        }, { L.e("Mention search failed", it) })
    }

    fun retrySearch(query: String) = search(query)
}
