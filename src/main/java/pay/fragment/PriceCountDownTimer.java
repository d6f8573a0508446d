/*
 * Counts a price's remaining time down on the pay page, writing it into countdownText on each
 * tick.
 */
package pay.fragment;

import android.os.CountDownTimer;
import android.view.View;

/**
 * The pay page's countdown of a price, shown as HH:mm:ss in its time row.
 */
public class PriceCountDownTimer extends CountDownTimer {
    private final PayFragment fragment;

    public PriceCountDownTimer(PayFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        fragment.timeLayout.setVisibility(View.VISIBLE);
        // 3,725,000 ms gives 3725 s, shown as 01:02:05. Hours are not cut at 24.
        fragment.countdownText.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        // The time row stays visible at zero.
        fragment.countdownText.setText("00:00:00");
    }
}
