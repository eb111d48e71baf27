/*
 * Builds the groups search filter panel: a community type spinner, a sort spinner and two check
 * boxes, each writing its choice straight into searchParams and then calling onParamsChanged.
 * applySearchParams pushes a params object back into the widgets, and the events box is shown only
 * while the community type is EVENT. saveState hands back a snapshot wrapping the params.
 */
package com.vk.search.view

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.Spinner

import com.vk.common.view.settings.SettingsCheckBoxView
import com.vk.extensions.findView
import com.vk.search.GroupsSearchParams
import com.dalsaza.lite.R

class GroupsSearchParamsView(searchParams: GroupsSearchParams, activity: Activity) : BaseSearchParamsView<GroupsSearchParams>(searchParams, activity) {
    /**
     * Widget references stay null until bindViews runs; every access uses ?. so calls made before
     * binding do nothing.
     */
    private var communityTypeSpinner: Spinner? = null
    private var sortSpinner: Spinner? = null
    private var officialCheckBox: SettingsCheckBoxView? = null
    private var eventCheckBox: SettingsCheckBoxView? = null

    override fun getLayoutId() = R.layout.groups_search_popup

    override fun bindViews(v: View) {
        with(v) {
            communityTypeSpinner = findView<Spinner>(R.id.typeFilterSpinner)
            setupCommunityTypeSpinner()
            sortSpinner = findView<Spinner>(R.id.sortFilterSpinner)
            // The sort spinner is always marked selected, unlike the community spinner, which is
            // marked only for non-default types.
            sortSpinner?.setSelected(true)
            setupSortSpinner()
            officialCheckBox = findView<SettingsCheckBoxView>(R.id.officialCheckbox)
            officialCheckBox?.setPadding(0, 0, 0, 0)
            officialCheckBox?.setTitle(activity.getString(R.string.official_groups_only))
            // Checked state is written straight into searchParams; the events box below follows
            // the same pattern.
            officialCheckBox?.setOnCheckedChangesListener(CompoundButton.OnCheckedChangeListener {
                _, checked ->
                searchParams.officialOnly = checked
                onParamsChanged()
            })
            eventCheckBox = findView<SettingsCheckBoxView>(R.id.eventsCheckbox)
            eventCheckBox?.setPadding(0, 0, 0, 0)
            eventCheckBox?.setTitle(activity.getString(R.string.events_only))
            eventCheckBox?.setOnCheckedChangesListener(CompoundButton.OnCheckedChangeListener {
                _, checked ->
                searchParams.eventsOnly = checked
                onParamsChanged()
            })
        }
    }


    override fun applySearchParams(searchParams: GroupsSearchParams) {
        super.applySearchParams(searchParams)
        // Selection uses each enum's position, which must match the order in which the setup
        // methods added the adapter rows.
        communityTypeSpinner?.setSelection(searchParams.communityType.position)
        sortSpinner?.setSelection(searchParams.sortType.position)
        officialCheckBox?.setChecked(searchParams.officialOnly)
        eventCheckBox?.setChecked(searchParams.eventsOnly)
        // Runs after the check boxes are set, so a non-EVENT community type hides and unchecks the
        // events box even if eventsOnly was applied as true.
        updateEventVisibility()
        onParamsChanged()
    }

    override fun saveState(): Any {
        return createStateSnapshot()
    }

    private fun setupSortSpinner() {
        // Rows are added in SortType.values() order, so row index i stands for values()[i] when
        // fromPosition maps it back.
        val adapter = BaseSearchParamsView.SearchParamsSpinnerAdapter(activity)
        for (type in GroupsSearchParams.SortType.values()) {
            adapter.add(activity.getString(type.titleRes))
        }
        sortSpinner?.setAdapter(adapter)
        sortSpinner?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // While blockChanges is set, selections are ignored and searchParams is left
                // untouched.
                if (blockChanges) return
                searchParams.sortType = GroupsSearchParams.SortType.fromPosition(position)
                sortSpinner?.setSelected(true)
                onParamsChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })
    }

    private fun setupCommunityTypeSpinner() {
        val adapter = BaseSearchParamsView.SearchParamsSpinnerAdapter(activity)
        for (type in GroupsSearchParams.CommunityType.values()) {
            adapter.add(activity.getString(type.titleRes))
        }
        communityTypeSpinner?.setAdapter(adapter)
        communityTypeSpinner?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (blockChanges) return
                searchParams.communityType = GroupsSearchParams.CommunityType.fromPosition(position)
                // Marks the spinner selected only for a non-default type; picking the default type
                // clears the mark.
                communityTypeSpinner?.setSelected(searchParams.communityType != GroupsSearchParams.defaultCommunityType)
                // A switch away from EVENT unchecks and hides the events box here, before
                // onParamsChanged is called.
                updateEventVisibility()
                onParamsChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })
    }

    private fun updateEventVisibility() {
        if (searchParams.communityType == GroupsSearchParams.CommunityType.EVENT) {
            eventCheckBox?.setVisibility(View.VISIBLE)
        } else {
            eventCheckBox?.setChecked(false)
            eventCheckBox?.setVisibility(View.GONE)
        }
    }

    /**
     * Keeps a reference to the live searchParams object rather than a copy, with enabled always
     * true.
     */
    fun createStateSnapshot() = SearchParamsState(searchParams, true)
    class SearchParamsState(val groupsSearchParams: GroupsSearchParams, val enabled: Boolean)

}
