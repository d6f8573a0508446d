/*
 * Holds a single nickname text field inflated into a LinearLayout, with methods to read and set
 * its text and to dismiss the soft keyboard.
 */
package login.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velviria.talvavan.login.R;

public class NickNameEditView extends LinearLayout {
    public EditText mNickNameEdit;

    public NickNameEditView(Context context) {
        super(context);
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.talvavan_profile_edit_nick_name_layout, this);
        mNickNameEdit = findViewById(R.id.talvavan_profile_nick_name_et);
    }

    /**
     * Hides the keyboard through each field's window token. If the input method service is
     * unavailable, nothing happens.
     */
    public void hideKeyboard() {
        Context context = getContext();
        EditText[] editTexts = {mNickNameEdit};
        InputMethodManager manager = (InputMethodManager) context.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            for (EditText editText : editTexts) {
                if (editText != null) {
                    manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }
    }

    public String getName() {
        // Returns the field's current text, which is an empty string when nothing has been typed.
        return mNickNameEdit.getText().toString();
    }
    public void setName(String name){
        // A null or empty name leaves the current text unchanged. Otherwise, the cursor is moved
        // to the end of the new text.
        if (!TextUtils.isEmpty(name)){
            mNickNameEdit.setText(name);

            mNickNameEdit.setSelection(name.length());
        }
    }
}
