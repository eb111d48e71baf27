package com.vk.voip;

public final class ButtonStateMapping {
    /**
     * Maps each ButtonState ordinal to a case number from 1 to 5; any other state stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[VoipMaskButtonController.ButtonState.values().length];

    static {
        $EnumSwitchMapping$0[VoipMaskButtonController.ButtonState.NOT_SHOWN.ordinal()] = 1;
        $EnumSwitchMapping$0[VoipMaskButtonController.ButtonState.NONE.ordinal()] = 2;
        $EnumSwitchMapping$0[VoipMaskButtonController.ButtonState.SHOW_SMILE_DEFAULT.ordinal()] = 3;
        $EnumSwitchMapping$0[VoipMaskButtonController.ButtonState.SHOW_CLOSE.ordinal()] = 4;
        $EnumSwitchMapping$0[VoipMaskButtonController.ButtonState.SHOW_SMILE_FULLSCREEN.ordinal()] = 5;
    }
}
