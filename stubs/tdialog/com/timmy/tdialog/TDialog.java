// Stand-in for TDialog (not served by the registry): a DialogFragment showing the view its Builder
// is given, sized, placed and dimmed as the Builder says; taps on the listed child views go to the
// OnViewClickListener.
package com.timmy.tdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;

/**
 * A DialogFragment whose Builder writes straight into one instance, which create returns, so each
 * Builder yields one dialog. setDialogView must come before show, since onCreateView uses that
 * view at once. onCreateView first detaches the view from any earlier parent. It then routes taps
 * on the ids last given to addOnClickListener, since each call replaces the list. onStart applies
 * gravity, dim and outside-cancel, and treats a width or height of zero or less as wrap content.
 */
public class TDialog extends DialogFragment {
    private FragmentManager fragmentManager;
    private View dialogView;
    private int gravity = Gravity.CENTER;
    private int width;
    private int height;
    private float dimAmount = 0.2f;
    private boolean cancelableOutside = true;
    private DialogInterface.OnDismissListener onDismissListener;
    private int[] clickIds = {};
    private OnViewClickListener onViewClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        BindViewHolder holder = new BindViewHolder(dialogView);
        for (int id : clickIds) {
            View view = dialogView.findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (onViewClickListener != null) {
                        onViewClickListener.onViewClick(holder, v, this);
                    }
                });
            }
        }
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public TDialog show() {
        fragmentManager.beginTransaction().add(this, "TDialog").commitAllowingStateLoss();
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setDialogView(View view) {
            dialog.dialogView = view;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            dialog.height = height;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            dialog.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            dialog.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.onDismissListener = listener;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
