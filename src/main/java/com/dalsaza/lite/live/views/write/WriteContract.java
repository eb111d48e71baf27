package com.dalsaza.lite.live.views.write;

/** The write panel's contract; its modes are {@link WriteContract$State}. */
public interface WriteContract {
}
