/*
 * Dialog fragment that shows one message and a reload button. The caller sets message and listener
 * before the dialog is shown. The button closes the dialog and then reports the action "reload" at
 * position 0 to the listener, if there is one.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.lib_public.R;

import app.http.DownloadHelper;
import app.ui.dialog.base.BaseDialog;

/**
 * The web page's menu: shows the page's address and offers to load it again ("reload").
 */
public final class MoreDialog extends BaseDialog {

    public interface Listener {
        /**
         * position and action name the chosen item; the only item here reports 0 and "reload".
         */
        void onItemClick(int position, String action);
    }

    /**
     * Read once, when the content view is created.
     */
    public String message;
    public Listener listener;

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_dialog, container, false);
        ((TextView) view.findViewById(R.id.moreDialogMessage)).setText(message);
        view.findViewById(R.id.moreDialogReload).setOnClickListener(v -> {
            // Dismissed first, so the listener acts with the dialog already gone.
            dismiss();
            if (listener != null) {
                listener.onItemClick(0, "reload");
            }
        });
        return view;
    }

    @Override
    public int getDialogWidth() {
        // 280 dp in pixels, the same width the login dialog uses.
        return DownloadHelper.dpToPx(requireContext(), 280);
    }

    @Override
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void releaseResources() {
    }
}
