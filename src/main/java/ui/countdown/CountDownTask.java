/*
 * Timer task that counts a CountDownView down by one second per run, borrowing from the next
 * larger unit. It hands the display update to the view's tick handler.
 */
package ui.countdown;

import com.velviria.timer.CountDownView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Takes one second off the countdown view each run and posts a CountDownTicker to show it; at
 * zero the timer is cancelled.
 */
public final class CountDownTask extends TimerTask {

    public final Timer timer;

    public final CountDownView countDownView;

    public CountDownTask(Timer timer, CountDownView countDownView) {
        this.timer = timer;
        this.countDownView = countDownView;
    }

    @Override
    public void run() {
        CountDownView view = countDownView;
        // A larger unit is lowered only when every smaller one is 0; for example, 1 day 0:00:00
        // becomes 0 days 23:59:59.
        if (view.getSecond() > 0) {
            view.setSecond(view.getSecond() - 1);
        } else if (view.getMinute() > 0) {
            view.setMinute(view.getMinute() - 1);
            view.setSecond(59);
        } else if (view.getHour() > 0) {
            view.setHour(view.getHour() - 1);
            view.setMinute(59);
            view.setSecond(59);
        } else if (view.getDay() > 0) {
            view.setDay(view.getDay() - 1);
            view.setHour(23);
            view.setMinute(59);
            view.setSecond(59);
        } else {
            // At zero the timer stops, and the ticker below is still posted one more time.
            timer.cancel();
        }
        // run executes on the Timer's thread; posting moves the display update to the handler's
        // thread.
        view.getTickHandler().post(new CountDownTicker(view));
    }
}
