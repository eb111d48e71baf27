/*
 * Shows chat settings as a list whose first row counts the members and whose further rows, once
 * that row is tapped, show each member's name. The adapter reads the controller's members and
 * expanded flag on every bind. setMembers and onMembersClick change them and then have the adapter
 * rebind everything. The members row reaches the controller through VhMembersItem, which keeps the
 * model and callback from its last bind.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R

/** The "members" row of chat settings, with how many there are. */
class MembersItem(val names: List<String>)

interface AdapterCallback {
    fun onMembersClick(model: MembersItem)
}

class VhMembersItem(view: TextView) : RecyclerView.ViewHolder(view) {
    private var callback: AdapterCallback? = null
    /**
     * Set only in bind; reading it through getModel before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: MembersItem

    init {
        // The listener is set once per holder, not once per bind; bind only replaces the model and
        // callback the holder keeps.
        itemView.setOnClickListener(MembersItemClickListener(this))
    }

    fun bind(model: MembersItem, callback: AdapterCallback?) {
        this.model = model
        this.callback = callback
        (itemView as TextView).text = itemView.context.getString(R.string.vkim_chat_members_count, model.names.size)
    }

    companion object {
        @JvmStatic
        fun getCallback(vh: VhMembersItem) = vh.callback

        @JvmStatic
        fun getModel(vh: VhMembersItem) = vh.model
    }
}

/** Chat settings: the members row, and the members' names once it is tapped. */
class ChatSettingsVc(private val context: Context) : AdapterCallback {
    private var members = MembersItem(emptyList())
    private var expanded = false
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // One members row, plus one row per name when expanded: with 3 names that is 1 row
        // collapsed and 4 expanded.
        override fun getItemCount() = 1 + if (expanded) members.names.size else 0

        // Type 0 is the members row and type 1 a name row; onCreateViewHolder picks the holder by
        // these same values.
        override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = TextView(context).apply { setPadding(32, 24, 32, 24) }
            return if (viewType == 0) VhMembersItem(view) else object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Name rows are shifted by one for the members row, so position 1 shows names[0].
            if (holder is VhMembersItem) holder.bind(members, this@ChatSettingsVc) else (holder.itemView as TextView).text = members.names[position - 1]
        }
    }
    val view = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@ChatSettingsVc.adapter
    }

    fun setMembers(names: List<String>) {
        members = MembersItem(names)
        // The whole list is rebound because, once expanded, the row count follows the number of
        // names.
        adapter.notifyDataSetChanged()
    }

    override fun onMembersClick(model: MembersItem) {
        // Nothing in this class sets it back to false, so the list stays expanded and a later
        // setMembers shows the new names at once.
        expanded = true
        adapter.notifyDataSetChanged()
    }
}
