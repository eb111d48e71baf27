/*
 * Runs on a tap on a RecyclerHolderSelection row. The box's change listener then sees the change,
 * so a tap acts like checking the box.
 */
package com.vk.poll.adapters

internal class SelectItemAction internal constructor(private val selection: RecyclerHolderSelection<*>) :
    Function0<Unit> {
    override fun invoke() {
        // Only ever checks the box. Invoking it on an already checked item leaves it checked.
        if (!RecyclerHolderSelection.getCheckBox(selection).isChecked()) {
            RecyclerHolderSelection.getCheckBox(selection).setChecked(true)
        }
    }
}
