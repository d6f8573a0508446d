/*
 * Refreshes the four countdown fields of a CountDownView, day, hour, minute and second, writing
 * each as at least two digits. The numbers come from the view's getters and the TextViews from
 * findCachedViewById by resource id. Any exception is logged under the "kitView" tag instead of
 * propagating; fields updated before the failure keep their new text and later fields keep the
 * old.
 */
package ui.countdown;

import android.util.Log;
import android.widget.TextView;

import com.velviria.guide.R;
import com.velviria.timer.CountDownView;

public final class CountDownTicker implements Runnable{

    /**
     * Each run reads the view's current values when it executes, not values captured when the
     * ticker was built, so one ticker can be posted repeatedly.
     */
    public final CountDownView  countDownView;

    public CountDownTicker(CountDownView countDownView){
        this.countDownView = countDownView;
    }

    @Override
    public final void run() {
        try {
            // Values below 10 get a leading "0": 7 shows as "07", while 12 shows as "12"
            // unchanged.
            if (this.countDownView.getDay() < 10) {
                TextView dayView = (TextView)this.countDownView.findCachedViewById(R.id.countDownDay);
                dayView.setText("0" + this.countDownView.getDay());
            } else {
                TextView dayView = (TextView)this.countDownView.findCachedViewById(R.id.countDownDay);
                dayView.setText(String.valueOf(this.countDownView.getDay()));
            }

            // Hours use the same padding rule, e.g. 3 becomes "03".
            if (this.countDownView.getHour() < 10) {
                TextView hourView = (TextView)this.countDownView.findCachedViewById(R.id.countDownHour);
                hourView.setText("0" + this.countDownView.getHour());
            } else {
                TextView hourView = (TextView)this.countDownView.findCachedViewById(R.id.countDownHour);
                hourView.setText(String.valueOf(this.countDownView.getHour()));
            }

            // Minutes follow the same rule, e.g. 0 becomes "00".
            if (this.countDownView.getMinute() < 10) {
                TextView minuteView = (TextView)this.countDownView.findCachedViewById(R.id.countDownMinute);
                minuteView.setText("0" + this.countDownView.getMinute());
            } else {
                TextView minuteView = (TextView)this.countDownView.findCachedViewById(R.id.countDownMinute);
                minuteView.setText(String.valueOf(this.countDownView.getMinute()));
            }

            // Seconds follow the same rule, e.g. 9 becomes "09" and 10 stays "10".
            if (this.countDownView.getSecond() < 10) {
                TextView secondView = (TextView)this.countDownView.findCachedViewById(R.id.countDownSecond);
                secondView.setText("0" + this.countDownView.getSecond());
            } else {
                TextView secondView = (TextView)this.countDownView.findCachedViewById(R.id.countDownSecond);
                secondView.setText(String.valueOf(this.countDownView.getSecond()));
            }
        } catch (Exception e) {
            Log.e("kitView", e.getLocalizedMessage());
        }

    }
}
