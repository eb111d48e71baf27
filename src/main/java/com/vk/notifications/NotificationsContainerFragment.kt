package com.vk.notifications

import com.vk.core.fragments.FragmentImpl

/** The notifications tab; the API stand-in sends the app no notifications, so it is empty. */
class NotificationsContainerFragment : FragmentImpl()
