package com.torsaria.cmyx.first.jwebsocket;

import android.view.View;

/**
 * Decides whether a message row shows the withdraw popup, and with which options.
 */
class ChatActivity$6 implements Runnable {
    final ChatActivity activity;


    final int itemType;
    final boolean isWithdraw;
    final View view;
    final int position;
    final int type;

    ChatActivity$6(ChatActivity activity, int type, boolean isWithdraw, int itemType, View view, int position) {
        this.activity = activity;
        this.type = type;
        this.isWithdraw = isWithdraw;
        this.itemType = itemType;
        this.view = view;
        this.position = position;
    }

    public void run() {
        switch (type) {
            // For types 1000 and 1101 the popup always appears. Withdrawing is offered only when
            // isWithdraw is set and itemType is 2.
            case 1000:
            case 1101:
                boolean withdrawable = isWithdraw && itemType == 2;
                this.activity.showWithdrawPopup(this.activity, view, true, withdrawable, position);
                break;
            // For types 1102 and 1112 the popup appears only when withdrawing is possible, and its
            // third argument is false. Other types show nothing.
            case 1102:
            case 1112:
                if (itemType == 2 && isWithdraw) {
                    this.activity.showWithdrawPopup(this.activity, view, false, true, position);
                }
        }

    }
}
