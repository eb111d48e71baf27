/*
 * Lists the four status values: sending, unread, read and error.
 */
package com.vk.im.ui.drawables;

public enum StatusState {
  SENDING,
  UNREAD,
  READ,
  ERROR
}
