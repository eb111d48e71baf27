/*
 * Builds its screen in code: a toolbar over a RecyclerView, stacked in a vertical LinearLayout.
 * Each onCreateView starts a load on the io scheduler, and the result replaces the adapter's rows
 * on the main thread. onDestroyView disposes that load. The adapter puts a header row first, then
 * one row per request, and gives the final request its own view type.
 */
package com.vk.friends.recommendations

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.vk.api.friends.FriendsGetRequests
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.grishka.appkit.views.DividerItemDecoration

/** Finding friends: the incoming friend requests, loaded from the server, under their title. */
class FriendsImportFragment : FragmentImpl() {
    private val adapter = Adapter()
    /**
     * Holds the load started by the latest onCreateView; it is disposed with the view so that a
     * late result is dropped.
     */
    private var loading: Disposable? = null

    class ImportData(val requests: List<UserProfile>)

    /** Request rows are divided; the last one, type [TYPE_LAST_REQUEST], ends the section without a divider. */
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Item> = emptyList()

        fun setData(data: ImportData) {
            // Replaces all rows; the header comes first even when there are no requests, which
            // gives a one-row list.
            items = listOf(Item(Item.Type.HEADER, null)) + data.requests.map { Item(Item.Type.REQUEST, it) }
            notifyDataSetChanged()
        }

        fun getItemsCount() = items.size

        fun getItemAt(position: Int) = items[position]

        /**
         * The header test runs first, so a lone header is never counted as the last request. With
         * three requests, positions 1 and 2 are TYPE_REQUEST and position 3 is TYPE_LAST_REQUEST.
         */
        fun getItemType(position: Int) = when {
            items[position].type == Item.Type.HEADER -> TYPE_HEADER
            position == items.size - 1 -> TYPE_LAST_REQUEST
            else -> TYPE_REQUEST
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = getItemType(position)

        /**
         * Each row is a bare TextView made in code, padded 16 dp on the sides and 12 dp above and
         * below; the header row is bold.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            if (viewType == TYPE_HEADER) setTypeface(typeface, Typeface.BOLD)
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only the header has no profile, so the header shows the section title string and
            // each request shows its sender's full name.
            val item = items[position]
            (holder.itemView as TextView).text = item.profile?.fullName ?: holder.itemView.context.getString(R.string.friends_requests)
        }

        companion object {
            const val TYPE_REQUEST = 0
            const val TYPE_HEADER = 1
            const val TYPE_LAST_REQUEST = 4
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val toolbar = Toolbar(context)
        toolbar.setTitle(R.string.friends_import_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_24)
        toolbar.setNavigationOnClickListener { finish() }
        // A solid drawable 1 px wide and 1 dp tall, used for the divider lines.
        val divider = GradientDrawable().apply { setColor(0xFFDCE1E6.toInt()); setSize(1, Screen.dp(1)) }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addItemDecoration(DividerItemDecoration(divider, FriendsImportDividerCallback(this, toolbar)))
        // On failure a toast shows and the rows stay as they were; on a first load that means an
        // empty list with no header.
        loading = Observable.fromCallable(LoadDataCallable.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ adapter.setData(it) }, { ToastUtils.showToast(R.string.error_action_failed) })
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(list)
        }
    }

    override fun onDestroyView() {
        // Disposing before super drops a pending result, so setData is not called for a view that
        // is being torn down.
        loading?.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * Gives static callers the fragment's single adapter; the adapter is a field, so it lives
         * as long as the fragment, not just one of its views.
         */
        @JvmStatic
        fun getAdapter(fragment: FriendsImportFragment) = fragment.adapter

        /** Loads the requests on the calling thread. */
        fun loadData() = ImportData(FriendsGetRequests().execute())
    }
}
