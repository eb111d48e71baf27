/*
 * setState turns a ButtonState into an image and a visibility on the given ImageView.
 */
package com.vk.voip;

import android.view.View;
import android.widget.ImageView;

import com.dalsaza.lite.R;

/** The call screen's masks button: hidden, a smile that opens the masks, or a cross that closes them. */
public class VoipMaskButtonController {
    public enum ButtonState {
        NOT_SHOWN,
        NONE,
        SHOW_SMILE_DEFAULT,
        SHOW_CLOSE,
        SHOW_SMILE_FULLSCREEN
    }

    private final ImageView button;

    public VoipMaskButtonController(ImageView button) {
        this.button = button;
    }

    public void setState(ButtonState state) {
        // The switch goes by the number ButtonStateMapping.CASES holds at the state's ordinal, not
        // by the constant itself.
        switch (ButtonStateMapping.CASES[state.ordinal()]) {
            case 3:
            case 5:
                button.setImageResource(R.drawable.ic_voip_mask_smile);
                button.setVisibility(View.VISIBLE);
                break;
            case 4:
                button.setImageResource(R.drawable.ic_dismiss_24);
                button.setVisibility(View.VISIBLE);
                break;
            // Any number other than 3, 4 and 5 hides the button with GONE, which also frees its
            // space.
            default:
                button.setVisibility(View.GONE);
        }
    }
}
