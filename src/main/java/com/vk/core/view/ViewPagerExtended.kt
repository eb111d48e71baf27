/*
 * A ViewPager that can block swiping per page and keeps a navigation-history flag and a stack of
 * page indices across instance-state save and restore. The paging predicate is an extension lambda
 * on the page index, and both touch handlers evaluate it against currentItem for every event. When
 * it returns false, neither super handler runs, so no swipe can start while that page is current.
 * State goes out through onSaveInstanceState into the nested SavedState parcel and comes back
 * through its CREATOR and onRestoreInstanceState.
 */
package com.vk.core.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.MotionEvent
import java.util.Stack

/**
 *
 * Class implement additional functional for ViewPager
 * Allow enabled or disabled swipe feature for each page
 * History of pages is kept in the saved state
 *
 */
typealias Page = Int

class ViewPagerExtended : ViewPager {

    /** Predicate enabled or disabled paging for some pages */
    private var pagingPredicate: Page.() -> Boolean = ENABLED
    var navHistoryEnabled: Boolean = false
    /**
     * Only copied into and out of SavedState here; after a restore it holds the saved indices in
     * the same order.
     */
    private var navHistory = Stack<Int>()


    /**
     * Set/get enabled or disabled paging
     */
    var pagingEnabled: Page.() -> Boolean
        get() = pagingPredicate
        set(predicate) {
            pagingPredicate = predicate
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // The && short-circuits, so when the predicate is false super is never called and the
        // pager does not steal touches from its children.
        return pagingPredicate(currentItem) && super.onInterceptTouchEvent(event)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // The incoming state must be the SavedState this class produced; null or any other
        // Parcelable makes this cast throw.
        val savedState = parcelable as SavedState
        super.onRestoreInstanceState(savedState.superState)
        navHistoryEnabled = savedState.navHistoryEnabled
        // Clearing first makes the restored history replace the current stack rather than add to
        // it.
        navHistory.clear()
        navHistory.addAll(savedState.history)
    }

    override fun onSaveInstanceState(): Parcelable {
        val savedState = SavedState(super.onSaveInstanceState())
        savedState.navHistoryEnabled = navHistoryEnabled
        // Copies the stack into a new ArrayList, which is the type writeToParcel writes.
        savedState.history = ArrayList(navHistory)
        return savedState
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A false predicate makes the pager report every event as unhandled, so it never scrolls.
        return pagingPredicate(currentItem) && super.onTouchEvent(event)
    }

    class SavedState : AbsSavedState {
        var navHistoryEnabled: Boolean = false
        var history = ArrayList<Int>()

        constructor(superState: Parcelable?) : super(superState)
        constructor(parcel: Parcel) : super(parcel){
            // Fields are read in the order writeToParcel writes them: super state, the flag byte,
            // then the list.
            navHistoryEnabled = parcel.readByte() != 0.toByte()
            history = parcel.readArrayList(Int::class.java.classLoader) as ArrayList<Int>
        }

        @TargetApi(Build.VERSION_CODES.N)
        constructor(parcel: Parcel, classLoader: ClassLoader? = null) : super(parcel, classLoader){
            navHistoryEnabled = parcel.readByte() != 0.toByte()
            history = parcel.readArrayList(Int::class.java.classLoader) as ArrayList<Int>
        }

        class Creator : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                // Below N the loader is dropped and the plain Parcel constructor is used.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) parseParcel(source, loader) else parseParcel(source)
            }

            override fun createFromParcel(source: Parcel): SavedState {
                return parseParcel(source)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return createArray(size)
            }

            @TargetApi(Build.VERSION_CODES.N)
            fun parseParcel(source: Parcel, loader: ClassLoader?): SavedState {
                return SavedState(source, loader)
            }

            fun parseParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            fun createArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR : Creator = Creator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            // The boolean is written as one byte, 1 or 0; the readers treat any nonzero byte as
            // true.
            parcel.writeByte(if (navHistoryEnabled) 1 else 0)
            parcel.writeList(history)
        }
    }

    companion object {
        private val DISABLED: Page.() -> Boolean = { false }
        private val ENABLED: Page.() -> Boolean = { true }
    }

}
