/*
 * Holds a mention candidate's id, names, avatar and domain with value semantics. Two profiles are
 * equal only when all five fields match. The hash combines the same fields with a multiplier of
 * 31, so equal profiles get equal hashes. toString lists the fields in declaration order.
 */
package com.vk.mentions

/**
 * Модель вспомогательки пользователя
 *
 * @param id         identifier
 */
class MentionProfile(
    val id: Int,
    val fullName: String,
    val mentionName: String,
    val avatarUri: String, val domain: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is MentionProfile) {
            return false
        }

        return this.id == other.id && this.fullName == other.fullName && this.mentionName == other.mentionName && this.avatarUri == other.avatarUri && this.domain == other.domain
    }

    override fun hashCode(): Int {
        // An Int's hashCode is its own value, so the chain starts at id. For example, id 7 starts
        // at 7, and the next step is 31 * 7 + fullName.hashCode().
        var result = id.hashCode()
        result = 31 * result + fullName.hashCode()
        result = 31 * result + mentionName.hashCode()
        result = 31 * result + avatarUri.hashCode()
        result = 31 * result + domain.hashCode()

        return result
    }

    override fun toString(): String = buildString {
        append("MentionProfile(")
        append("id=")
        append(id)
        append(", fullName=")
        append(fullName)
        append(", mentionName=")
        append(mentionName)
        append(", avatarUri=")
        append(avatarUri)
        append(", domain=")
        append(domain)
        append(")")
    }
}
