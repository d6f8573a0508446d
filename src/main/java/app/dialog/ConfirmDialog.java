/*
 * Shows a title and two buttons in a dialog 320dp wide whose height follows the layout, then
 * reports the pressed button to confirmListener and closes. Callers set the text fields and the
 * listener before the dialog's activity is created, since onActivityCreated copies them into the
 * views once. Views are looked up through findCachedView, whose map is emptied when the view is
 * destroyed so that a new view tree is searched afresh.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.App;
import app.ui.dialog.base.BaseDialog;

import com.velviria.lib_public.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Two-button confirmation. Button callbacks go to confirmListener, which is separate from
 * BaseDialog.listener.
 */
public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * May stay null, in which case the buttons only dismiss.
     */
    public ConfirmListener confirmListener;
    /**
     * The title is copied as set, even when empty, while cancelText and okText replace the
     * layout's labels only when non-empty.
     */
    public String title = "";
    public String cancelText = "";
    public String okText = "";
    public HashMap viewCache;

    @Nullable
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else {
            View contentView = inflater.inflate(R.layout.loadding_faile_dialog, container, false);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "inflater.inflate(R.layou…e_dialog,container,false)");
            return contentView;
        }
    }

    /**
     * Converts 320dp to pixels, rounding to nearest: at density 3.0, 320 × 3.0 + 0.5 = 960.5, cast
     * to 960.
     */
    public int getDialogWidth() {
        Context context = App.getInstance();
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(320.0F * scale + 0.5F);
        } else {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    /**
     * super.onDestroyView already calls releaseResources, which clears the same map.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public int getDialogHeight() {
        // The height follows the layout.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView textView = (TextView) this.findCachedView(R.id.confirmAlertTv);

        textView.setText(this.title);
        int textLength = this.cancelText.length();
        boolean textIsEmpty = textLength == 0;
        if (!textIsEmpty) {
            textView = (TextView) this.findCachedView(R.id.confirmCancelBtn);
            textView.setText(this.cancelText);
        }

        textLength = this.okText.length();
        textIsEmpty = textLength == 0;
        if (!textIsEmpty) {
            textView = (TextView) this.findCachedView(R.id.confirmOkBtn);
            textView.setText(this.okText);
        }

        this.findCachedView(R.id.confirmCancelBtn).setOnClickListener(this);
        this.findCachedView(R.id.confirmOkBtn).setOnClickListener(this);
    }

    /**
     * Matches the clicked view by equality against the cached buttons. A view that is neither
     * returns without dismissing, while either button notifies the listener and then dismisses,
     * which also reports to BaseDialog.listener.
     */
    public void onClick(@Nullable View v) {
        if (Intrinsics.areEqual(v, this.findCachedView(R.id.confirmCancelBtn))) {
            if (this.confirmListener != null) {
                this.confirmListener.cancel();
            }
        } else {
            if (!Intrinsics.areEqual(v, this.findCachedView(R.id.confirmOkBtn))) {
                return;
            }

            if (this.confirmListener != null) {
                this.confirmListener.onConfirm();
            }
        }

        this.dismiss();
    }

    /**
     * Returns null without caching when there is no root view yet. A null from findViewById is
     * stored but reads as a miss, so the next call searches again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }
    /**
     * onConfirm follows the ok button and cancel follows the cancel button.
     */
    public interface ConfirmListener {
        void onConfirm();

        void cancel();
    }
}
