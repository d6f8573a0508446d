/*
 * Asks the user to accept the service agreement and the privacy policy, with two clickable ranges
 * in one text view that each open a document in an in-app web page. Agreeing stores privacyStatus
 * as true in the spName preferences, and cancelling also closes the host activity when isMandatory
 * is set. Both buttons then dismiss. Views come from findCachedView, whose map is cleared when the
 * view is destroyed, and the dialog is 330dp wide with its height taken from the layout.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.main.App;
import app.ui.dialog.base.BaseDialog;

import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import com.velviria.lib_public.R;
import com.velviria.textview.SuperTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import oms.mmc.web.WebIntentParams;

public final class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set before showing. Together with setCancelable(false) it switches the cancel label, and on
     * its own it makes cancel finish the activity.
     */
    public boolean isMandatory;

    public HashMap viewCache;

    @Nullable
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        } else {
            View contentView = inflater.inflate(R.layout.privacy_dialog, container, false);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "inflater.inflate(R.layou…y_dialog,container,false)");
            return contentView;
        }
    }

    /**
     * Converts 330dp to pixels, rounded to nearest: at density 2.0, 330 × 2.0 + 0.5 = 660.5, cast
     * to 660.
     */
    public int getDialogWidth() {
        Context context = App.getInstance();
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int)(330.0F * scale + 0.5F);
        } else {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            this.viewCache.clear();
        }
    }

    public void  releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * WRAP_CONTENT lets BaseDialog size the window height to the layout.
     */
    public int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView cancelView;
        // Only the mandatory, non-cancelable case gets the first label; every other combination
        // gets the second.
        if (this.isMandatory && !this.isCancelable()) {
            cancelView = (TextView) this.findCachedView(R.id.psyDialogCancel);
            cancelView.setText("暂不使用");
        } else {
            cancelView = (TextView) this.findCachedView(R.id.psyDialogCancel);
            cancelView.setText("取消");
        }

        // Offsets 5–11 and 12–18 index into the text shown in psyDialogLineTv, so they must move
        // with it if that text changes. Each range is colored here and made clickable below, and
        // ClickSpanListener tells the two apart by start offset 5.
        SuperTextView lineView = (SuperTextView) this.findCachedView(R.id.psyDialogLineTv);
        lineView.applyColorSpan(lineView.getCurrentStringBuilder(), 5, 11, this.getResources().getColor(R.color.colorMainBtnBg));

        lineView = (SuperTextView) this.findCachedView(R.id.psyDialogLineTv);
        lineView.applyColorSpan(lineView.getCurrentStringBuilder(), 12, 18, this.getResources().getColor(R.color.colorMainBtnBg));

        lineView = (SuperTextView) this.findCachedView(R.id.psyDialogLineTv);
        lineView.applyClickSpan(lineView.getCurrentStringBuilder(), 5, 11, this.getResources().getColor(R.color.colorMainBg));

        lineView = (SuperTextView) this.findCachedView(R.id.psyDialogLineTv);
        lineView.applyClickSpan(lineView.getCurrentStringBuilder(), 12, 18, this.getResources().getColor(R.color.colorMainBg));

        // Every findCachedView call here returns the same cached view, so all spans and the
        // listener land on one widget.
        lineView = (SuperTextView) this.findCachedView(R.id.psyDialogLineTv);
        lineView.setClickSpanListener(new PrivacyDialog.ClickSpanListener());
        this.findCachedView(R.id.psyDialogCancel).setOnClickListener(this);
        this.findCachedView(R.id.psyDialogAgree).setOnClickListener(this);
    }

    /**
     * The cancel branch writes nothing, so privacyStatus keeps its earlier value, and a click on
     * any other view returns without dismissing.
     */
    public void onClick(@Nullable View v) {
        SharedPreferences.Editor sp;
        SharedPreferences spName = null;
        if (Intrinsics.areEqual(v, this.findCachedView(R.id.psyDialogCancel))) {
            if (this.isMandatory && this.getActivity() != null) {
                Activity activity = this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else {
            if (!Intrinsics.areEqual(v, this.findCachedView(R.id.psyDialogAgree))) {
                return;
            }

            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                // Without an activity nothing is stored, but the dialog still closes below.
                spName = activity.getSharedPreferences("spName", Context.MODE_PRIVATE);
            }

            if (spName != null) {
                sp = spName.edit();
            } else {
                sp = null;
            }

            // apply writes the change to disk asynchronously and returns at once.
            if (sp != null) {
                sp.putBoolean("privacyStatus", true);
            }

            if (sp != null) {
                sp.apply();
            }
        }

        this.dismiss();
    }

    /**
     * Uses the same lazy lookup as ConfirmDialog: it returns null without caching when no root
     * view exists, and a null result is retried on the next call.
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
     * Both branches fill the same web parameters apart from the URL and title, and both ignore the
     * click when the dialog has no activity.
     */
    private final class ClickSpanListener implements SuperTextView.OnClickSpanListener {
        public void onClickSpan(int start, int end, @Nullable String text) {
            // A null text throws, even though only start picks the page.
            if (text == null) {
                Intrinsics.checkNotNullParameter(null, "text");
                throw null;
            } else {
                FragmentActivity activity;
                WebIntentParams intent;
                // The span starting at 5 opens the service agreement, any other the privacy policy.
                if (start == 5 ) {
                    activity =  getActivity();
                    if (activity == null) {
                        return;
                    }

                    intent = new WebIntentParams();
                    intent.mChannel =  "YOUR_CHANNEL_ID" ;
                    intent.isgm =  false ;
                    intent.mAppSpell = "tzxl" ;

                    intent.mUrl = "https://gamma.example/serve";
                    intent.mProductId = "YOUR_PRODUCT_ID";
                    intent.mTitle = "服务协议";
                    SeltevoWebBrowerActivity.launch(activity, intent);
                } else {
                    activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    intent = new WebIntentParams();
                    intent.mChannel =  "YOUR_CHANNEL_ID" ;
                    intent.isgm =  false ;
                    intent.mAppSpell = "tzxl";

                    intent.mUrl = "https://gamma.example/privacy";
                    intent.mProductId = "YOUR_PRODUCT_ID";
                    intent.mTitle =  "隐私协议" ;
                    SeltevoWebBrowerActivity.launch(activity, intent);
                }
            }
        }
    }
}
