/*
 * Forces a TextView to redraw its text. Through cached reflection it reads the private mEditor
 * field and calls the editor's invalidateTextDisplayList before a normal invalidate. When there is
 * no editor, only invalidate runs. If any reflective step throws, it falls back to toggling the
 * enabled state twice.
 */
package com.vk.emoji;

import android.os.Build;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextViewInvalidator {
    private static Method invalidateMethod;
    private static Field editorField;

    public static void invalidate(TextView view) {
        if (view == null) {
            return;
        }

        try {
            Object editor = getEditor(view);
            if (editor == null) {
                view.invalidate();
            } else {
                invokeInvalidateTextDisplayList(editor);
                view.invalidate();
            }
        } catch (Exception e) {
            // Flipping enabled off and back leaves the state unchanged but forces a refresh; this
            // is skipped when the manufacturer is HUAWEI in any letter case.
            if (!isHuawei()) {
                boolean enabled = view.isEnabled();
                view.setEnabled(!enabled);
                view.setEnabled(enabled);
            }
        }
    }

    private static void invokeInvalidateTextDisplayList(Object editor) throws Exception {
        if (invalidateMethod == null) {
            // The method is looked up on the first editor's class and cached for all later calls.
            invalidateMethod = editor.getClass().getDeclaredMethod("invalidateTextDisplayList");
            invalidateMethod.setAccessible(true);
        }
        invalidateMethod.invoke(editor);
    }

    private static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static Object getEditor(TextView view) throws Exception {
        if (editorField == null) {
            // The field is resolved once on TextView and reused for every view.
            editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
        }
        return editorField.get(view);
    }
}
