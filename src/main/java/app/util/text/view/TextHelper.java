/*
 * trim drops every character up to U+0020, tabs and newlines included; the result is never null.
 */
package app.util.text.view;

import android.widget.EditText;

/**
 * The text typed into a field, without surrounding spaces; "" for no field.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static String getText(EditText field) {
        return field == null ? "" : field.getText().toString().trim();
    }
}
