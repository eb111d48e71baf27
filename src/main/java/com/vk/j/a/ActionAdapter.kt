/*
 * Displays a list of Action items in a RecyclerView. setActions replaces the whole list and
 * redraws every row. Binding attaches the shared listener and binds the item at that position.
 * Recycling detaches the listener, so an idle holder keeps none.
 */
package com.vk.j.a

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Адаптер для списка действий.
 *
 * @param context контекст.
 * @param actionStyle стиль, с которым создаются [ActionVh].
 */
class ActionAdapter(
    private val context: Context,
    private val actionStyle: ActionStyle
) : RecyclerView.Adapter<ActionVh>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * This one instance, built around this adapter, is shared by every bound holder.
     */
    private val listener = ClickDelegate(this)
    private var actions: List<Action> = emptyList()
    var clickListener: ActionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionVh {
        return ActionVh.factory.create(layoutInflater, parent, actionStyle)
    }

    override fun onViewRecycled(holder: ActionVh) {
        super.onViewRecycled(holder)
        holder.clickListener = null
    }

    override fun onBindViewHolder(holder: ActionVh, position: Int) {
        holder.clickListener = listener
        holder.bind(actions[position])
    }

    fun setActions(actions: List<Action>) {
        this.actions = actions
        notifyDataSetChanged()
    }

    override fun getItemCount() = actions.size

    /**
     * The index follows list indexing, so a position outside 0 until getItemCount() throws.
     */
    fun getAction(position: Int): Action = actions[position]
}
