/*
 * Notice dialog shown by the pay page after a payment. Its views are public so the page can set
 * the message and both buttons' listeners.
 */
package pay.fragment;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.R;

/**
 * The pay page's notice after a payment did not go through: its message, "contact customer
 * service" and "close".
 */
public class PayDialog extends Dialog {
    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;

    public PayDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_status_dialog);
        // The views exist only after setContentView, so these lookups must follow it.
        messageText = findViewById(R.id.pay_dialog_message);
        primaryButton = findViewById(R.id.pay_dialog_primary);
        secondaryButton = findViewById(R.id.pay_dialog_secondary);
    }
}
