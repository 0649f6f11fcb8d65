/*
 * Builds a vertical stack of three labelled sliders and forwards each progress change to the kit
 * given to setProxy. The kind number fixed for each slider at construction picks the kit setter: 0
 * goes to setBeautyLevel, 1 to setWhitenessLevel, and any other value to setRuddyLevel. Only
 * changes reach the kit, so each slider's starting 0 is never sent.
 */
package com.example.livelibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The beauty panel over the camera preview: one slider each for smoothing, whitening and
 * ruddiness (0-9), handed to the kit given by setProxy.
 */
public class BeautyPanel extends LinearLayout {
    /**
     * Null until setProxy is called; the listener checks it on every change, so slider moves made
     * before then reach no kit and are not replayed later.
     */
    private IBeautyKit proxy;

    public BeautyPanel(Context context) {
        this(context, null);
    }

    /**
     * The kind numbers passed here must match the branches in addSlider's listener, and the call
     * order sets the on-screen order of the sliders.
     */
    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addSlider("美颜", 0);
        addSlider("美白", 1);
        addSlider("红润", 2);
    }

    public void setProxy(IBeautyKit proxy) {
        this.proxy = proxy;
    }

    /**
     * Adds a label and then its SeekBar. A max of 9 gives positions 0 to 9, so dragging to the far
     * right sends 9.
     */
    private void addSlider(String label, final int kind) {
        TextView text = new TextView(getContext());
        text.setText(label);
        addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(9);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a setProgress call from code reaches the kit just as
                // a drag does.
                if (proxy == null) return;
                if (kind == 0) proxy.setBeautyLevel(progress);
                else if (kind == 1) proxy.setWhitenessLevel(progress);
                else proxy.setRuddyLevel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar);
    }
}
