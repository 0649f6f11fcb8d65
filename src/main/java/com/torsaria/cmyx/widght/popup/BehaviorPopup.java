/*
 * A transparent popup, placed at top centre, that offers copy and withdraw actions for a given
 * view. Constructor flags choose which of the two buttons is shown. Copy runs CopyButtonLibrary on
 * the view only when it is a TextView, and withdraw notifies the listener if one is set. Both
 * actions dismiss the popup.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.mingw.CopyButtonLibrary;

import razerdp.basepopup.BasePopupWindow;

public class BehaviorPopup extends BasePopupWindow implements View.OnClickListener {

    private final Context context;
    private View view;
    private TextView copy;
    private boolean reproducible = true;
    private boolean retractable = false;
    private TextView withdraw;
    /**
     * Can be set directly or through setListener; when it is null, withdraw just dismisses.
     */
    public WithdrawListener listener;

    public BehaviorPopup(Context context, View view, boolean reproducible, boolean retractable) {
        super(context);
        this.context = context;
        this.view = view;
        this.reproducible = reproducible;
        this.retractable = retractable;
        // Must run after the flags are stored, since it reads them to choose each button's
        // visibility.
        findbyid();
        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.TOP | Gravity.CENTER);
    }

    private void findbyid() {
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(this);
        withdraw = findViewById(R.id.withdraw);
        withdraw.setOnClickListener(this);

        if (reproducible) {
            copy.setVisibility(View.VISIBLE);
        } else {
            copy.setVisibility(View.GONE);
        }

        if (retractable) {
            withdraw.setVisibility(View.VISIBLE);
        } else {
            withdraw.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.behavior_popup);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copy) {
            // A view that is not a TextView is not copied; the popup still closes.
            if (view instanceof TextView) {
                new CopyButtonLibrary(context, (TextView) view).init();
            }
            dismiss();
        } else if (id == R.id.withdraw) {
            if (listener != null) {
                listener.withdraw();
            }
            dismiss();
        }
    }

    /**
     * Register before the user taps withdraw, otherwise the tap only dismisses.
     */
    public void setListener(WithdrawListener listener) {
        this.listener = listener;
    }

    /**
     * 是否撤回数据接口
     */
    public interface WithdrawListener {

        void withdraw();
    }

    /**
     * 使关联的View执行自定义的显示动画(底部进入屏幕)，需要与 {@link #onCreateDismissAnimation()} 成对出现
     */
    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from below over 500 ms; the dismiss animation reverses it.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    /**
     * 使关联的View执行自定义的消失动画(底部消失屏幕)，需要与 {@link #onCreateShowAnimation()} 成对出现
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

}
