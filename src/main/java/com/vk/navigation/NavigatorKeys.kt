/*
 * Shared string keys for Bundle and Intent extras. Navigator inherits this class, so it and its
 * subclasses can use the keys without the class name.
 */
package com.vk.navigation

open class NavigatorKeys {
    companion object {

        /**
         * Values mix camelCase and snake_case. The writer and the reader of an extra must use the
         * same constant, because a string with different case is a different key.
         */
        const val SELECTED_USERS: String = "selectedUsers"

        /**
         * LIMIT, TYPE_ID and some others omit the explicit type, but they are still String
         * constants, inferred from the literal.
         */
        const val LIMIT = "limit"

        const val TYPE_ID = "type_id"

        const val IS_ADMIN: String = "is_admin"

        const val IS_CLOSED: String = "is_closed"

        const val OFFSET: String = "offset"

        const val DIALOG_ID = "dialog_id"

        const val FROM_POST = "from_post"

        const val REFERRER: String = "referrer"

        const val ALBUM: String = "album"

        const val UID = "uid"

        const val VISIT_SOURCE: String = "visitSource"

        const val CLICK_SOURCE: String = "clickSource"

        const val MSG_VK_ID = "msgVkId"

        const val FROM_PUSH = "from_push"

        const val HIGHLIGHT: String = "highlight"

        const val REF = "ref"

        const val REF_SOURCE: String = "ref_source"

        const val ENTRY_POINT = "entry_point"

        const val APP_ENTRY_POINT: String = "app_entry_point"

        const val FIT_SYSTEM_WINDOW: String = "fit_system_window"

        const val ACCESS_KEY: String = "access_key"

        const val TARGET_ID: String = "target_id"

        const val DIALOG_EXT = "dialog_ext"

        const val FWD_IDS: String = "fwd_ids"

        /**
         * Differs from the "args" key that Navigator uses for its nested fragment-arguments
         * bundle, so the two never collide.
         */
        const val ARGUMENTS: String = "arguments"

        const val INSTANT: String = "instant"

        const val COMMENT_ID: String = "comment_id"

        const val TRACK_CODE: String = "track_code"

        const val REPLY_ID: String = "reply_id"

        const val MODE: String = "mode"

        const val MEMBERS: String = "members"

        const val ALLOW_EMPTY: String = "allow_empty"

        const val BLOCK: String = "block"

        const val BAN_INFO: String = "ban_info"

        const val LAYOUT: String = "layout"

        const val SELECT: String = "select"

        const val IGNORE_BLACKLISTED: String = "ignore_blacklisted"

        const val DISABLE_SPINNER: String = "disable_spinner"

        const val TITLE: String = "title"

        const val TYPE: String = "type"

        const val APP_ID: String = "appId"

        const val LIST: String = "list"

        const val USERS: String = "users"

        const val MULTISELECT: String = "multiselect"

        const val GLOBAL_SEARCH: String = "global_search"

        /**
         * Equals the "id" key under which Navigator stores its generated id. A params bundle
         * containing this key overwrites that id, and extractFragmentEntry then rejects the entry.
         */
        const val ID = "id"

        const val IDS: String = "ids"

        const val OWNER_ID: String = "owner_id"

        const val POST_ID: String = "post_id"

        const val GROUP_ID: String = "group_id"

        const val PHOTO: String = "photo"

        const val PHOTOS: String = "photos"

        const val POST: String = "post"

        const val TEXT: String = "text"

        const val QUERY: String = "query"

        const val ATTACHMENTS: String = "attachments"
    }
}
