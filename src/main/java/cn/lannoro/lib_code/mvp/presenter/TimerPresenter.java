/*
 * Runs a countdown for a TimerView. start replaces any running timer with a new android
 * CountDownTimer and forwards its ticks and its finish to the view. reset cancels the timer and
 * any pending handler callback, then tells the view. Each forward is skipped when getView()
 * returns null, and the timer keeps running without a view.
 */
package cn.lannoro.lib_code.mvp.presenter;

import android.os.CountDownTimer;
import android.os.Handler;

import app.lib.code.mvp.view.TimerView;

import cn.lannoro.lib_public.mvp.BasePresenter;

/**
 * <pre>
 *     desc   :倒计时控制器
 * </pre>
 */
public final class TimerPresenter extends BasePresenter<TimerView> {
    public CountDownTimer countDownTimer = null;
    public long remainingMillis;

    public Handler handler = new Handler();
    public Runnable pendingRunnable;

    public void reset() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.countDownTimer = null;
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        this.pendingRunnable = null;
        this.remainingMillis = 0;
        TimerView view = (TimerView)this.getView();
        if (view != null) {
            view.onTimerReset();
        }
    }

    public void start(final long millisInFuture, final long countDownInterval) {
        // start always goes through reset first, so only one timer runs per presenter and the view
        // gets onTimerReset before the first tick.
        this.reset();
        this.countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Callbacks come on the thread that created the timer; start(3000, 1000) gives
                // roughly one tick per second with the millis still left, then one onFinish.
                final TimerView view = TimerPresenter.this.getView();
                if (view != null) {
                    view.onTimerTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                final TimerView view = TimerPresenter.this.getView();
                if (view != null) {
                    view.onTimerFinish();
                }
            }
        }.start();
    }

}
