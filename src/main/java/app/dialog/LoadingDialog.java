/*
 * Shows a 120dp square dialog with a loading layout that a touch outside does not close; it keeps
 * no view cache, so releaseResources has nothing to free.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.dialog.base.BaseDialog;

import com.velviria.lib_public.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingDialog extends BaseDialog {
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else {
            // BaseDialog.onCreateView applies the window layout, which enables touch-outside
            // cancel, before calling this, so this later setting wins.
            Dialog dialog = this.getDialog();
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
            }

            View contentView = inflater.inflate(R.layout.loadding_dialog, container, false);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "inflater.inflate(R.layou…g_dialog,container,false)");
            return contentView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void releaseResources() {
    }

    /**
     * Converts 120dp to pixels: at density 2.0, 120 × 2.0 + 0.5 = 240.5, cast to 240. It throws
     * when the fragment has no context.
     */
    public int getDialogWidth() {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(120.0F * scale + 0.5F);
        }
    }

    /**
     * Uses the same 120dp conversion as the width, which makes the dialog square.
     */
    public int getDialogHeight() {
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(120.0F * scale + 0.5F);
        }
    }
}
