/*
 * Bubble dialog positioned above its anchor, built from R.layout.dialog_view, that forwards clicks
 * on its copy and withdraw items to a single OnClickEvent set by the caller. With no handler set,
 * those clicks are ignored.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;

public class CustomOperateDialog extends BubbleDialog implements View.OnClickListener {
    private final Context context;
    private TextView copy;
    private View cutUp;
    private TextView withdraw;
    private BubbleLayout bubbleLayout;
    private View view;
    private OnClickEvent event;

    public CustomOperateDialog(Context context, boolean isSwilder) {
        super(context);
        this.context = context;
        setPosition(BubbleDialog.Position.TOP);

        setTransParentBackground();
        calBar(true);
        setOffsetY(-12);
        setThroughEvent(false, true);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
        this.view = view;
        copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(this);
        cutUp = view.findViewById(R.id.cutUp);


        withdraw = view.findViewById(R.id.withdraw);
        withdraw.setOnClickListener(this);

        bubbleLayout = view.findViewById(R.id.bubbleLayout);
        // The bubble layout is taken from the inflated view, so the dialog uses the one declared
        // in dialog_view.
        setBubbleLayout(bubbleLayout);


    }

    @Override
    public void onClick(View v) {
        if (event != null) {
            // The handler receives the clicked view itself, so it tells the items apart by
            // comparing its id with R.id.copy or R.id.withdraw.
            event.onClick(v);
        }
    }

    public void setOnClickEvent(OnClickEvent event) {
        this.event = event;
    }

    public interface OnClickEvent {
        void onClick(View view);
    }
}
