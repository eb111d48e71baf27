/*
 * Builds the rows of the search list. A tap on a profile row adds it to the recent searches and
 * opens the profile, and its add button sends a friend request. Link rows show a title and pass
 * taps to SearchLinkClickListener. All requests go through call.
 */
package com.vk.search.holder

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.api.base.BooleanRequest
import com.vk.common.data.RecyclerItem
import com.vk.dto.discover.search.SearchLinkItem
import com.vk.dto.discover.search.SearchProfileItem
import com.vk.extensions.visible
import com.vk.profile.ui.BaseProfileFragment

/**
 * Wraps one int parameter in an anonymous BooleanRequest and returns its toUiObservable result;
 * every call is a new request.
 */
private fun call(method: String, param: String, id: Int) = object : BooleanRequest(method) {}.param(param, id).toUiObservable()

abstract class SearchHolder<T>(view: View, parent: ViewGroup) : RecyclerHolder<T>(view, parent) {
    /** A found person or community: a tap records it in the recent searches and opens it; "add" asks a person to be friends. */
    class SearchProfileHolder(parent: ViewGroup, private val items: List<RecyclerItem>, private val onChanged: () -> Unit) :
            SearchHolder<SearchProfileItem>(LinearLayout(parent.context), parent) {
        private val name = TextView(parent.context)
        private val add = Button(parent.context).apply { setText(R.string.recommended_add_friend) }
        val profile: UserProfile? get() = item?.profile

        init {
            (itemView as LinearLayout).run {
                addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                addView(add)
            }
            itemView.setOnClickListener {
                // With no item bound, or no profile in it, a tap does nothing.
                val uid = profile?.uid ?: return@setOnClickListener
                call("search.addRecents", "owner_id", uid).subscribe(RecentsAddSuccessConsumer, IgnoreErrorConsumer)
                BaseProfileFragment.Builder(uid).start(getContext())
            }
            add.setOnClickListener {
                // With no profile, the request carries user_id 0.
                call("friends.add", "user_id", profile?.uid ?: 0).subscribe({
                    // On success, items is run through ProfileMatcher for this holder and through
                    // ProfileAddedMarker, then onChanged redraws the whole list.
                    items.filter(ProfileMatcher(this)).map(ProfileAddedMarker)
                    onChanged()
                }, IgnoreErrorConsumer)
            }
        }

        override fun onBind(item: SearchProfileItem) {
            name.text = item.profile?.fullName
            // The button shows only when uid is above 0 and the profile is not a friend. A null
            // profile gives null, which is not true, so the button hides.
            add.visible = item.profile?.let { it.uid > 0 && !it.isFriend } == true
        }
    }
}

/** A found link; a tap opens it. */
class SearchLinkHolder(parent: ViewGroup) : RecyclerHolder<SearchLinkItem>(TextView(parent.context), parent) {
    init {
        itemView.setOnClickListener(SearchLinkClickListener(this))
    }

    override fun onBind(item: SearchLinkItem) {
        (itemView as TextView).text = item.title
    }
}
