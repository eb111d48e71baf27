/*
 * Retries a pending mention search when a connectivity broadcast does not report lost
 * connectivity. The controller is held weakly, so nothing happens once it has been collected. The
 * sticky broadcast replayed at registration is ignored.
 */
package com.vk.mentions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import java.lang.ref.WeakReference

internal class ConnectivityReceiver(controller: MentionSelectViewController) : BroadcastReceiver() {
  private val controllerRef = WeakReference(controller)

  override fun onReceive(context: Context?, intent: Intent?) {
    val controller = controllerRef.get() ?: return

    if (isInitialStickyBroadcast) return

    val action = intent?.action
    if (ConnectivityManager.CONNECTIVITY_ACTION == action && controller.isSearchPending) {
      if (!intent!!.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
        // A null query is retried as an empty string.
        val query = controller.searchQuery ?: ""
        controller.retrySearch(query)
      }
    }
  }
}
