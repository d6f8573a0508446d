// Stand-in for Android-PickerView's time picker (not served): one NumberPicker per wheel the
// options ask for, in a dialog with a confirm button that reports the chosen time.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};

    private final PickerOptions options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        this.options = options;
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(options.context);
        Calendar shown = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(options.context);
            // Only the year wheel takes its bounds from startDate and endDate, and the day wheel
            // always runs to 31; the library narrows each wheel to the range and to the month's
            // length.
            wheel.setMinValue(i == 0 && options.startDate != null ? options.startDate.get(Calendar.YEAR) : RANGES[i][0]);
            wheel.setMaxValue(i == 0 && options.endDate != null ? options.endDate.get(Calendar.YEAR) : RANGES[i][1]);
            wheel.setValue(shown.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(row);
        Button confirm = new Button(options.context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dismiss();
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(chosen().getTime(), v);
            }
        });
        container.addView(confirm);
        dialog = options.isDialog ? new Dialog(options.context) : null;
        if (dialog != null) {
            dialog.setContentView(container);
        }
    }

    private Calendar chosen() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                calendar.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        return calendar;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * Without isDialog nothing is shown here; the library adds its view to the activity's decor
     * view.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
