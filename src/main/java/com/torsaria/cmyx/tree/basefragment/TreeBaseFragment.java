/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife, styles the status
 * bar and calls init() once the view exists. The host activity and context are captured in
 * onAttach and cleared in onDetach, so status bar setup and subclass code running between those
 * points can use them. Arguments are read in onCreate and passed to getParameter only when
 * present. A flag lets the first onResume run a one-time load hook.
 */
package com.torsaria.cmyx.tree.basefragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.tree.base.presentation.TreeUIPresentation;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;

/** <b>description</b>：基本的 Fragment <br>
 */

public abstract class TreeBaseFragment extends Fragment implements TreeUIPresentation {

    protected String TAG = this.getClass().getSimpleName() + this.hashCode();

    private View rootView = null;
    private Unbinder unbinder;
    protected Activity activity;
    protected Context context;

    protected boolean isFirstVisible = true;

    protected Bundle arguments;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments != null) {
            // 获取彻底的数据
            getParameter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDestroyView clears rootView, so a fragment whose view is recreated inflates its layout
        // again.
        if (rootView == null) {
            rootView = inflater.inflate(Integer.valueOf(layoutRes()), container, false);
        }
        // Binding happens on every onCreateView, and the Unbinder is kept so that onDestroyView
        // can release these views.
        unbinder = ButterKnife.bind(this, rootView);
        initStatusbar();
        return rootView;
    }

    /**
     * <b>description</b>: 设置状态栏和 标题
     */
    protected void initStatusbar() {
        StatusBarUtil.setTranslucentForImageView(activity, 0, null);
        OS_StatusBarUtil.setImmersiveStatusBar(activity, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the bound views are ready for init().
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resetFirstVisible leaves the flag unchanged, so this branch runs only on the first
        // resume of the instance.
        if (isFirstVisible) {
            onLazyLoad();
            isFirstVisible = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        rootView = null;
        resetFirstVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        arguments = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TAG = null;
        activity = null;
        context = null;
    }

    private void onLazyLoad() {

    }

    private void resetFirstVisible() {

    }

    /**
     * 获取参数
     */
    protected void getParameter() {

    }
}
