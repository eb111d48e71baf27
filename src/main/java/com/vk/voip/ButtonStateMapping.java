/*
 * Maps each mask button state's ordinal to a case number from 1 to 5 for switching on the state.
 * Any state not assigned here keeps the default 0.
 */
package com.vk.voip;

public final class ButtonStateMapping {
    public static final int[] CASES = new int[VoipMaskButtonController.ButtonState.values().length];

    static {
        CASES[VoipMaskButtonController.ButtonState.NOT_SHOWN.ordinal()] = 1;
        CASES[VoipMaskButtonController.ButtonState.NONE.ordinal()] = 2;
        CASES[VoipMaskButtonController.ButtonState.SHOW_SMILE_DEFAULT.ordinal()] = 3;
        CASES[VoipMaskButtonController.ButtonState.SHOW_CLOSE.ordinal()] = 4;
        CASES[VoipMaskButtonController.ButtonState.SHOW_SMILE_FULLSCREEN.ordinal()] = 5;
    }
}
