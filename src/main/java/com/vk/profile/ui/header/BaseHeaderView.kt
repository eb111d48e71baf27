/*
 * Inflates the subclass's layout into this LinearLayout and fills it from an ExtendedUserProfile.
 * bindProfile sets the name and avatar, then calls updateButtons, which subclasses override to
 * build their row through setButtons. ButtonItem carries each button's title, action tag, icon and
 * emphasis. isCircleAvatar must be set before bindProfile, because the placeholder is chosen
 * there.
 */
package com.vk.profile.ui.header

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.imageloader.view.VKImageView

/** A profile's header: avatar, name and a row of action buttons, in the subclass's layout. */
abstract class BaseHeaderView(context: Context) : LinearLayout(context) {
    abstract val avatarStub: Int
    abstract val avatarPlaceholder: Int
    abstract val avatarPlaceholderInCircle: Int
    var isCircleAvatar = false

    /**
     * getLayoutId runs here, inside the base constructor, before a subclass's own fields are set,
     * so overrides must return a constant.
     */
    init {
        View.inflate(context, getLayoutId(), this)
    }

    /**
     * This is declared after init, so the layout is already inflated when this lookup runs.
     */
    val btnWrap: ViewGroup = findViewById(R.id.header_buttons)

    abstract fun getLayoutId(): Int

    open fun updateButtons(profile: ExtendedUserProfile) {}

    fun bindProfile(profile: ExtendedUserProfile) {
        findViewById<TextView>(R.id.header_name).text = profile.profile.fullName
        val avatar = findViewById<VKImageView>(R.id.header_avatar)
        // With no photo, avatarStub is used; with a photo, isCircleAvatar picks the circle or the
        // plain placeholder shown while it loads.
        avatar.hierarchy.setPlaceholderImage(if (profile.profile.photo == null) avatarStub else if (isCircleAvatar) avatarPlaceholderInCircle else avatarPlaceholder)
        avatar.load(profile.profile.photo)
        updateButtons(profile)
    }

    fun optionsSuffix(): CharSequence = "▾"

    fun setButtons(buttons: List<ButtonItem>) {
        btnWrap.removeAllViews()
        for (item in buttons) {
            btnWrap.addView(Button(context).apply {
                // A null title falls back to titleRes; the title constructor turns null into an
                // empty string, so that path never reaches getString with 0.
                text = item.title ?: context.getString(item.titleRes)
                tag = item.action
                setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                alpha = if (item.primary) 1f else 0.8f
            })
        }
    }

    class ButtonItem private constructor(val titleRes: Int, val title: CharSequence?, val action: String) {
        constructor(titleRes: Int, action: String) : this(titleRes, null, action)
        constructor(title: CharSequence?, action: String) : this(0, title ?: "", action)

        var icon = 0
            private set
        var primary = true
            private set

        fun setIcon(icon: Int) {
            this.icon = icon
        }

        fun setPrimary(primary: Boolean) {
            this.primary = primary
        }
    }
}

/** The header of a user's profile. */
open class UserHeaderView(context: Context) : BaseHeaderView(context) {
    open val wide = false
    override val avatarStub = R.drawable.user_avatar_placeholder
    override val avatarPlaceholder = R.drawable.user_avatar_placeholder
    override val avatarPlaceholderInCircle = R.drawable.user_avatar_placeholder

    override fun getLayoutId() = R.layout.profile_header_user_circle
}
