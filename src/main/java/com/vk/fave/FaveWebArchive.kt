/*
 * Stores downloaded page bodies as files in a fave_web folder under filesDir. Each file is named
 * by a hash of its url, so the same url always maps to the same file and a new archive overwrites
 * the old one.
 */
package com.vk.fave

import com.dalsaza.lite.utils.L
import com.vk.core.util.AppContextHolder
import java.io.File
import java.io.IOException
import java.net.URL
import java.security.MessageDigest

/** Offline copies of faved pages (articles, links): one file per url in the app's files. */
object FaveWebArchive {
    private val dir get() = File(AppContextHolder.context.filesDir, "fave_web")

    /** Where the copy of [url] is kept. */
    fun file(url: String) = File(dir, MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) })

    /** Downloads the page; a failure is logged and leaves no copy. */
    fun archive(url: String) {
        // Needed first, because clear deletes the whole folder and opening the output stream does
        // not create it.
        dir.mkdirs()
        val file = file(url)
        try {
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: IOException) {
            file.delete()
            L.e("Can't archive $url", e)
        }
    }

    fun remove(url: String) {
        file(url).delete()
    }

    fun clear() {
        dir.deleteRecursively()
    }

    /** Deletes the copies of every url but [urls]. */
    fun retain(urls: Set<String>) {
        val kept = urls.map { file(it).name }.toSet()
        // Files are matched by their hashed names, so urls that were never archived change
        // nothing. An empty set deletes every copy, and a missing folder makes listFiles return
        // null, so nothing happens.
        dir.listFiles()?.filter { it.name !in kept }?.forEach { it.delete() }
    }
}
