/*
 * Enum with two constants, HIDE and SHOW, naming the states of a show/hide toggle.
 */
package com.dalsaza.lite.live.views.live;

public enum ProgressErrorStateMashine$State {
    HIDE,
    SHOW
}
