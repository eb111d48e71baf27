/*
 * A comment-entry panel that turns its parts on and off according to a WriteContract$State and to
 * whether input is active. updateViews is the one place that sets visibility, and it runs after
 * every change to state or inputActive made here. The stickers button toggles a popup showing the
 * count from Stickers.getInstance().getUpdatesCount(). While attached, the view listens for
 * Stickers.ACTION_UPDATES broadcasts and for global layout passes, and it removes both on detach.
 * Static accessors read and write the private fields for code that holds only a WriteView
 * reference.
 */
package com.dalsaza.lite.live.views.write;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.stickers.Stickers;

/** The live screen's write panel: input, stickers button with its popup, action button; input is active while the keyboard is up. */
public class WriteView extends LinearLayout {
    public interface Listener {
        void onButtonClick();
    }

    /** The stickers popup above the panel: the count of new sticker store items. */
    public class Popup {
        private final TextView text = new TextView(getContext());
        /**
         * The window wraps its content, so its size follows the text that show sets.
         */
        private final PopupWindow window = new PopupWindow(text, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        public boolean isShowing() {
            return window.isShowing();
        }

        public void hide() {
            window.dismiss();
        }

        void show() {
            // The text is set again on every show, so the count is current each time the popup
            // opens.
            text.setText(getContext().getString(R.string.live_new_stickers, Stickers.getInstance().getUpdatesCount()));
            window.showAsDropDown(stickersButton);
        }
    }

    private final EditText input;
    private final ImageView stickersButton;
    private final TextView actionButton;
    private final Popup popup;
    private final BroadcastReceiver stickersReceiver = new WriteView$1(this);
    /**
     * post moves the work onto the view's message queue, so it runs after the current layout pass
     * rather than inside it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> post(new WriteView$19(this));
    private Listener listener;
    /**
     * Starts in FULL, the mode in which every part may be shown.
     */
    private WriteContract$State state = WriteContract$State.FULL;
    private boolean inputActive;
    private boolean keyboardVisible;
    /**
     * Integer.MAX_VALUE equals no Configuration orientation constant, so the field starts unlike
     * any real orientation.
     */
    private int lastOrientation = Integer.MAX_VALUE;

    public WriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_write_view, this);
        input = findViewById(R.id.live_write_input);
        stickersButton = findViewById(R.id.live_write_stickers);
        actionButton = findViewById(R.id.live_write_button);
        popup = new Popup();
        input.setOnClickListener(new WriteView$10(this));
        input.setOnKeyListener(new WriteView$8(this));
        actionButton.setOnClickListener(new WriteView$31(this));
        // The same button both opens and closes the popup, depending on whether it is showing.
        stickersButton.setOnClickListener(v -> {
            if (popup.isShowing()) popup.hide(); else popup.show();
        });
        // Applies the starting FULL state with input inactive, so the stickers button starts
        // hidden.
        updateViews();
    }

    static ImageView getStickersButton(WriteView view) {
        return view.stickersButton;
    }

    static boolean isInputActive(WriteView view) {
        return view.inputActive;
    }

    static void setInputActive(WriteView view, boolean active) {
        view.inputActive = active;
    }

    static boolean isKeyboardVisible(WriteView view) {
        return view.keyboardVisible;
    }

    static void setKeyboardVisible(WriteView view, boolean visible) {
        view.keyboardVisible = visible;
    }

    static int getLastOrientation(WriteView view) {
        return view.lastOrientation;
    }

    static void setLastOrientation(WriteView view, int orientation) {
        view.lastOrientation = orientation;
    }

    static Listener getListener(WriteView view) {
        return view.listener;
    }

    static Popup getPopup(WriteView view) {
        return view.popup;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setState(WriteContract$State state) {
        this.state = state;
        updateViews();
    }

    public String getText() {
        // The text is trimmed, so input made only of spaces reads as an empty string.
        return input.getText().toString().trim();
    }

    public void clearText() {
        input.setText("");
    }

    /** Applies the mode; the stickers button shows in FULL while input is active and the store has new items. */
    public void updateViews() {
        int comments = state == WriteContract$State.NO_COMMENTS ? GONE : VISIBLE;
        input.setVisibility(comments);
        actionButton.setVisibility(comments);
        // For example, FULL with input active and three sticker updates shows the button. The same
        // with zero updates, or in NO_COMMENTS, hides it.
        boolean stickers = state == WriteContract$State.FULL && inputActive && Stickers.getInstance().getUpdatesCount() > 0;
        stickersButton.setVisibility(stickers ? VISIBLE : GONE);
    }

    /** Ends input: the popup closes and the views return to their resting state. */
    public void resetViews() {
        // The popup hangs from the stickers button, which the updateViews call below hides once
        // inputActive is false, so the popup is closed first.
        popup.hide();
        input.clearFocus();
        inputActive = false;
        updateViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Stickers.ACTION_UPDATES);
        // From API 33 a receiver registered from a context must state whether it is exported.
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(stickersReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(stickersReceiver, filter);
        }
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The receiver is already in place when the refresh is requested, so any ACTION_UPDATES
        // broadcast sent after the request reaches it.
        Stickers.getInstance().refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes each registration made in onAttachedToWindow. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so attach and detach
        // must stay paired.
        getContext().unregisterReceiver(stickersReceiver);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Closed so the popup does not stay on screen once its anchor has left the window.
        popup.hide();
        super.onDetachedFromWindow();
    }
}
