/*
 * A text view that runs one countdown at a time. The fluent setters store the normal text, the
 * prefix and suffix, the interval unit, the click setting, the format and the listeners.
 * startCountDown then runs a CountDownTimer that rewrites the text on each tick and restores the
 * normal text when it ends. The interval unit and the click setting are read when a countdown
 * starts, while the prefix, suffix and format are read on every tick. Detaching the view from its
 * window cancels the timer without calling the finish listener.
 */
package com.torsaria.cmyx.widght;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.TimeUnit;

/**
 * A TextView that counts down (the "get SMS code" button): prefix + time left + suffix while it
 * runs, the normal text before and after.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownStartListener {
        void onStart();
    }

    public interface OnCountDownTickListener {
        void onTick(long untilFinished);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    /**
     * Shown again when a countdown finishes; it stays empty until setNormalText is called.
     */
    private String normalText = "";
    private String prefix = "";
    private String suffix = "";
    /**
     * Defaults to true, so the view stays clickable during a countdown unless this is set to
     * false.
     */
    private boolean clickableWhileCounting = true;
    private boolean showFormatTime;
    /**
     * The length of one counted step: with SECONDS, startCountDown(60) runs for 60,000 ms.
     */
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    private OnCountDownStartListener startListener;
    private OnCountDownTickListener tickListener;
    private OnCountDownFinishListener finishListener;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String text) {
        normalText = text;
        setText(text);
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        return this;
    }

    /** This view keeps no countdown across a close of its screen, whatever is asked. */
    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean clickable) {
        clickableWhileCounting = clickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean show) {
        showFormatTime = show;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit unit) {
        intervalUnit = unit;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        startListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        tickListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /** Counts down {@code time} intervals of the interval unit. */
    public void startCountDown(long time) {
        // Cancelling the previous timer keeps two countdowns from writing the text at once.
        // CountDownTimer.cancel does not call onFinish, so the replaced run's finish listener
        // never fires.
        if (timer != null) {
            timer.cancel();
        }
        final long interval = intervalUnit.toMillis(1);
        setClickable(clickableWhileCounting);
        if (startListener != null) {
            startListener.onStart();
        }
        // The total time is time × interval: for time 60 with SECONDS that is 60,000 ms, ticking
        // every 1,000 ms.
        timer = new CountDownTimer(time * interval, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole intervals. The first tick comes slightly under the total, for
                // example 59,980 ms, and (59980 + 999) / 1000 = 60, so the text shows 60 rather
                // than 59.
                long left = (millisUntilFinished + interval - 1) / interval;
                // Treats left as seconds, so 125 becomes "02:05". That matches real minutes and
                // seconds only when the unit is SECONDS.
                String shown = showFormatTime
                        ? String.format("%02d:%02d", left / 60, left % 60) : String.valueOf(left);
                setText(prefix + shown + suffix);
                if (tickListener != null) {
                    tickListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clickability comes back as true whatever setCountDownClickable was given.
                setClickable(true);
                setText(normalText);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks from updating a view that is no longer shown. The finish listener is not
        // called here.
        if (timer != null) {
            timer.cancel();
        }
    }
}
