/*
 * Groups media helpers; here, a recording's size and bit rate.
 */
package com.vk.media

object MediaUtils {
    /** The size and bit rate of a video being recorded. */
    data class RecordInfo(val width: Int, val height: Int, val bitRate: Int)
}
