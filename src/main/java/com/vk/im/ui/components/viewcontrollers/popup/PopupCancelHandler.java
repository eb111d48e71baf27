package com.vk.im.ui.components.viewcontrollers.popup;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class PopupCancelHandler implements DialogInterface.OnCancelListener {
  PopupCancelHandler(Function0<Unit> callback) {
    this.callback = callback;
  }

  final Function0<Unit> callback;

  /**
   * A null callback turns cancel into a no-op. The dialog argument is never read.
   */
  @Override public final void onCancel(DialogInterface dialogInterface) {
    // ignore dialogInterface
    // Invoke added listener
    if (callback != null) {
      callback.invoke();
    }
  }

}
