/*
 * Lists who liked an item as plain name rows. onCreateView fires LikesGetList at once and fills a
 * bare ListView when the answer arrives. The Builder writes the owner_id, item_id, type and
 * friends_only arguments, which onCreateView needs because it throws without arguments.
 */
package com.dalsaza.lite.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalsaza.lite.api.wall.LikesGetList
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vk.newsfeed.controllers.ActionErrorConsumer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The users who liked an object, or only the user's friends among them. */
class LikesListFragment : FragmentImpl() {
    /**
     * Held only so that onDestroyView can cancel the request.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments!!
        val list = ListView(inflater.context)
        // valueOf throws for a name outside LikesGetList.Type, and friends_only reads false unless
        // the Builder called friendsOnly.
        request = LikesGetList(LikesGetList.Type.valueOf(args.getString("type")!!), args.getInt("owner_id"), args.getInt("item_id"),
                args.getBoolean("friends_only")).toUiObservable().subscribe(Consumer { users ->
            list.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, users.map { it.fullName })
        }, ActionErrorConsumer())
        return list
    }

    override fun onDestroyView() {
        // Disposing drops a late answer, so it never sets an adapter on a destroyed list.
        request?.dispose()
        super.onDestroyView()
    }

    class Builder(ownerId: Int, itemId: Int) : Navigator(LikesListFragment::class.java) {
        init {
            args.putInt("owner_id", ownerId)
            args.putInt("item_id", itemId)
            // Stays POST unless setType replaces it.
            args.putString("type", LikesGetList.Type.POST.name)
        }

        fun setType(type: LikesGetList.Type) = apply { args.putString("type", type.name) }

        fun friendsOnly() = apply { args.putBoolean("friends_only", true) }
    }
}
