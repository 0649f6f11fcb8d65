/*
 * Base for the app's fragments. It logs each lifecycle step under a per-instance tag and inflates
 * the layout from loadLayout, keeping that view. It then binds ButterKnife views and calls
 * onBindView, initData and initView in that order. Visible-hint calls route to updataUi when the
 * view exists and to anewinitUi otherwise. onDestroyView unbinds and resets the flags and cached
 * view, so the next onCreateView inflates afresh.
 */
package com.torsaria.cmyx.app.viewstratum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.app.UIPresentation;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;

public abstract class BaseFragment extends Fragment implements UIPresentation {


    /**
     * Log tag built from the default hashCode, so logs from two fragments of the same class can be
     * told apart.
     */
    String FTAG = String.valueOf(hashCode());
    protected Context mContext;
    public Activity mActivity;
    protected View rootView = null;
    /**
     * updataUi clears mIsFirstLoad, onCreateView sets mIsPrepare, and a visible hint with a built
     * view sets mIsVisible. onDestroyView resets all three.
     */
    protected boolean mIsFirstLoad = true;
    protected boolean mIsPrepare = false;
    protected boolean mIsVisible = false;
    public Unbinder unbinder;

    public BaseFragment() {

    }

    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }


    /**
     * 生命周期打印日志 开始
     */
    @Override
    public void onAttach(@NonNull Context context) {
        Log.i(FTAG, "onAttach: ");
        super.onAttach(context);
        // The host must be an AppCompatActivity, because the cast fails for any other activity
        // type.
        mActivity = (AppCompatActivity) getActivity();
        this.mContext = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(FTAG, "onCreateView: ");
        // rootView is reused while it is still set. onDestroyView nulls it, so the layout is
        // inflated again after the view is torn down.
        if (rootView == null) {
            rootView = inflater.inflate(loadLayout(), container, false);
        }
        // Binding runs on every call, even for a reused view, and comes before onBindView so that
        // bound fields are ready there.
        unbinder = ButterKnife.bind(this, rootView);
        onBindView(savedInstanceState, rootView);
        //初始化标志
        mIsPrepare = true;
        return rootView;
    }

    protected abstract int loadLayout();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.i(FTAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has already called onBindView, with initData before initView.
        initData();
        initView();

    }

    protected abstract void onBindView(Bundle savedInstanceState, View rootView);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(FTAG, "setUserVisibleHint: " + isVisibleToUser);
        // isVisibleToUser is passed on, so the saved hint follows it. The argument also decides
        // between updataUi and anewinitUi.
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint with a built view marks the fragment visible and calls updataUi. A hidden
        // hint, or one that arrives before the view exists, goes to anewinitUi instead.
        if (isVisibleToUser && rootView != null) {
            mIsVisible = true;
            updataUi();
        } else {
            anewinitUi();
        }
    }

    protected void updataUi() {
        mIsFirstLoad = false;
    }

    protected void anewinitUi() {
    }

    @Override
    public void onDestroyView() {
        Log.i(FTAG, "onDestroyView: ");
        super.onDestroyView();
        // Unbinds only when a view was built. The flag resets make a recreated view behave as on
        // first load.
        if (unbinder != null && rootView != null) {
            unbinder.unbind();
        }
        mIsFirstLoad = true;
        mIsPrepare = false;
        mIsVisible = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        Log.i(FTAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.i(FTAG, "onDetach: ");
        super.onDetach();
    }

    /**
     * 状态栏颜色
     */
    protected void initStatusbar() {
        // Uses mActivity, so onAttach must have run first.
        StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null);
        OS_StatusBarUtil.setImmersiveStatusBar(mActivity,true);
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 简化后的界面跳转
     */
    public <C extends Activity> void startPager(Class<C> cls) {
        // Before onAttach has run, mActivity is null; it is set there from getActivity.
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
    }

    public void toastMessage(String message) {
        // Empty messages show no toast. BaseDeriveFragment overrides this with the app's own toast
        // helper.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message);
    }
}
