/*
 * Lists the three values a user's sex can take.
 */
package com.vk.im.engine.models.users

/** A user's sex, as the API numbers it: 0 unknown, 1 female, 2 male. */
enum class UserSex {
    UNKNOWN,
    FEMALE,
    MALE
}
