/*
 * Wraps a bar and a Kotlin action as a Runnable; run passes both to
 * DelegateConversationBar.runAction.
 */
package com.vk.im.ui.components.viewcontrollers.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class ActionRunnable implements Runnable {
  final DelegateConversationBar bar;
  final Function0<Unit> action;

  ActionRunnable(DelegateConversationBar bar, Function0<Unit> action) {
    this.bar = bar;
    this.action = action;
  }

  public final void run() {
    DelegateConversationBar.runAction(bar, action);
  }
}
