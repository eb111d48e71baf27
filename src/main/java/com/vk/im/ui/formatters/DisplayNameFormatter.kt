/*
 * Turns members, profiles and dialogs into display names. The append methods write into a
 * StringBuilder that the caller passes in. The format methods clear the instance's own buffer,
 * delegate to the matching append method and copy the result out. A null member or a null profiles
 * container appends an ellipsis, while a null profile, dialog or chat title appends the fallback
 * string chosen at construction.
 */
package com.vk.im.ui.formatters

import android.content.Context

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.users.UserNameCase

/**
 * Creates user display names from models: [Dialog], [Member], [Profile], etc.
 * The class uses [StringBuilder] for formatting.
 */
class DisplayNameFormatter {

    /**
     * Shared by every formatName and formatDialogName call, so one instance builds one result at a
     * time.
     */
    private val buffer = StringBuilder()
    private val fallback: String

    constructor() {
        // Without an explicit fallback, the ellipsis is used.
        fallback = "\u2026"
    }

    constructor(context: Context, fallbackStringRes: Int) {
        // Resolves the string resource once, at construction.
        fallback = context.getString(fallbackStringRes)
    }

    constructor(fallback: String) {
        this.fallback = fallback
    }

    fun getEllipsis(): String {
        return "\u2026"
    }

    fun formatName(member: Member?, profiles: ProfilesInfo?): String {
        buffer.setLength(0)
        appendName(member, profiles, buffer)
        return buffer.toString()
    }

    fun formatName(member: Member?, profiles: ProfilesSimpleInfo?): String {
        buffer.setLength(0)
        appendName(member, profiles, buffer)
        return buffer.toString()
    }

    fun formatName(member: Member?, profiles: ProfilesSimpleInfo?, nameCase: UserNameCase): String {
        buffer.setLength(0)
        appendName(member, profiles, nameCase, buffer)
        return buffer.toString()
    }

    /** [UserNameCase.NOM] by default */
    fun formatName(profile: Profile?): String {
        return formatName(profile, UserNameCase.NOM)
    }

    fun formatName(profile: Profile?, nameCase: UserNameCase): String {
        buffer.setLength(0)
        appendName(profile, nameCase, buffer)
        return buffer.toString()
    }

    fun formatDialogName(dialog: Dialog?, profiles: ProfilesInfo?): String {
        // A null container becomes null here and ends in the fallback.
        return formatDialogName(dialog, profiles?.toSimpleInfo())
    }

    fun formatDialogName(dialog: Dialog?, profiles: ProfilesSimpleInfo?): String {
        buffer.setLength(0)
        appendDialogName(dialog, profiles, buffer)
        return buffer.toString()
    }

    fun appendName(member: Member?, profiles: ProfilesInfo?, nameCase: UserNameCase, buffer: StringBuilder) {
        if (member != null && profiles != null) {
            val profile = profiles.getProfile(member)
            appendName(profile, nameCase, buffer)
        } else {
            // Uses the ellipsis even when a custom fallback was given; e.g. with fallback
            // "Unknown", a null member gives "…" while a member without a profile gives "Unknown".
            appendEllipsis(buffer)
        }
    }

    /** [UserNameCase.NOM] by default */
    fun appendName(member: Member?, profiles: ProfilesInfo?, buffer: StringBuilder) {
        appendName(member, profiles, UserNameCase.NOM, buffer)
    }

    fun appendName(member: Member?, profiles: ProfilesSimpleInfo?, nameCase: UserNameCase, buffer: StringBuilder) {
        if (member != null && profiles != null) {
            val profile = profiles.getProfile(member)
            appendName(profile, nameCase, buffer)
        } else {
            appendEllipsis(buffer)
        }
    }

    /** [UserNameCase.NOM] by default */
    fun appendName(member: Member?, profiles: ProfilesSimpleInfo?, buffer: StringBuilder) {
        appendName(member, profiles, UserNameCase.NOM, buffer)
    }

    fun appendName(profile: Profile?, nameCase: UserNameCase, buffer: StringBuilder) {
        if (profile == null) {
            buffer.append(fallback)
        } else {
            // The name is taken in the requested case; the overloads without a case pass
            // UserNameCase.NOM.
            val name = profile.name(nameCase)
            buffer.append(name)
        }
    }

    /** [UserNameCase.NOM] by default */
    fun appendName(profile: Profile?, buffer: StringBuilder) {
        appendName(profile, UserNameCase.NOM, buffer)
    }

    fun appendChatTitle(settings: ChatSettings?, buffer: StringBuilder) {
        // A null settings object and a null title both give the fallback.
        val chatTitle = settings?.title ?: fallback
        buffer.append(chatTitle)
    }

    /** Chats use the chat title, other dialogs the name of the peer's profile. */
    fun appendDialogName(dialog: Dialog?, profiles: ProfilesSimpleInfo?, buffer: StringBuilder) {
        if (dialog != null && profiles != null) {
            if (dialog.isChat) {
                appendChatTitle(dialog.chatSettings, buffer)
            } else {
                // For a non-chat dialog, the dialog id is used as the profile id.
                val profile = profiles.getProfileById(dialog.id)
                appendName(profile, buffer)
            }
        } else {
            // Unlike appendName, a null container here gives the fallback, not the ellipsis.
            buffer.append(fallback)
        }
    }

    /** Appends an ellipsis */
    fun appendEllipsis(buffer: StringBuilder) {
        buffer.append("\u2026")
    }

    private companion object
}
