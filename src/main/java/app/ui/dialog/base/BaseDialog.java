/*
 * Base for centered, frameless dialogs. onCreateView first shapes the window from getDialogWidth
 * and getDialogHeight and then takes the view from createContentView, and onDestroyView calls
 * releaseResources after the platform teardown. show, dismiss and onCancel catch any exception
 * from the platform call and report the outcome to listener instead of throwing.
 */
package app.ui.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velviria.lib_public.R;

import app.seltevo.listener.ResultCallback;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Optional. show reports through onFinished, dismiss through onFailed and onCancel through
     * onSucceeded, each with a flag and either the caught exception or null.
     */
    public ResultCallback listener;

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // An exception here, such as committing after state is saved, is swallowed and reported
        // with false and the exception.
        try {
            super.show(manager, tag);
            if (listener != null) {
                listener.onFinished(manager, tag, true, null);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFinished(manager, tag, false, e);
            }
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Both outcomes pass false as the first argument, so only a non-null exception marks a
            // failed dismiss.
            if (listener != null) {
                listener.onFailed(false, null);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailed(false, e);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the subclass builds its view, so createContentView can override window
        // settings made here.
        applyWindowLayout();
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        try {
            super.onCancel(dialog);
            if (listener != null) {
                listener.onSucceeded(true, null);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onSucceeded(false, e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    public abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract int getDialogWidth();

    public abstract int getDialogHeight();

    public abstract void releaseResources();

    /**
     * Each step is skipped when the dialog or its window is null. Afterwards the window is
     * centered, has no title or padding, cancels on an outside touch and has the rounded
     * background.
     */
    public void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_round_corner_bg);
            }
        }

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);
                }
            }
        }

        WindowManager.LayoutParams attributes = null;

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                attributes = window.getAttributes();
            }
        }
        if (attributes != null) {
            attributes.gravity = Gravity.CENTER;
        }
        // Every branch stores the value getDialogHeight returns, whether the WRAP_CONTENT or
        // MATCH_PARENT sentinel or a pixel size; for example, ConfirmDialog gives WRAP_CONTENT and
        // LoadingDialog gives 120dp in pixels.
        if (getDialogHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (attributes != null) {
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (getDialogHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (attributes != null) {
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (attributes != null) {
            attributes.height = getDialogHeight();
        }

        // Width follows the same rule, for example 320dp in pixels for ConfirmDialog.
        if (getDialogWidth() == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (attributes != null) {
                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else if (getDialogWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (attributes != null) {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            if (attributes != null) {
                attributes.width = getDialogWidth();
            }
        }


        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Changes to attributes take effect only when they are written back here.
                window.setAttributes(attributes);
            }
        }
    }
}
