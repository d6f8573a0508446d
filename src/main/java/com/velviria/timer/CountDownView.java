/*
 * A horizontal, vertically centred row that inflates count_down_view into itself. The four unit
 * fields are plain storage: setters check no range and redraw nothing. start hands CountDownTask
 * this view and the timer, so the task reaches the units through the getters and setters and the
 * main thread through getTickHandler.
 */
package com.velviria.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velviria.guide.R;

import java.util.HashMap;
import java.util.Timer;

import ui.countdown.CountDownTask;

/**
 * A day:hour:minute:second countdown. The time is set with setHour and friends; CountDownTask
 * counts it down on the timer every interval milliseconds and posts a CountDownTicker to the
 * tick handler to show it.
 */
public class CountDownView extends LinearLayout {
    private int day;
    private int hour;
    private int minute;
    private int second;
    private final long interval = 1000L;
    /**
     * A daemon timer, so its thread never keeps the process alive; every task this view schedules
     * runs on this one thread, one after another.
     */
    private final Timer timer = new Timer("count-down", true);
    /**
     * Bound to the main looper, the one thread on which views may be changed; the timer's thread
     * is not that thread.
     */
    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        // A miss searches the layout; an id that finds no view is searched again on every call,
        // while a found view is reused from then on.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public long getInterval() {
        return interval;
    }

    public Timer getTimer() {
        return timer;
    }

    /** Counts the set time down, one interval a tick. */
    public void start() {
        // Delay 0 runs the first tick at once, then one every interval (1000 ms) at fixed delay;
        // each call schedules one more task on the same timer.
        timer.schedule(new CountDownTask(timer, this), 0L, interval);
    }

    public Handler getTickHandler() {
        return tickHandler;
    }
}
