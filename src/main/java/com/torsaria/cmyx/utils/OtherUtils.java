/*
 * Static helpers for Android screens. They show or hide views, and they size ExpandableListView
 * and GridView heights to their content by measuring each item. They also build a two-button hint
 * dialog, pick a MIME string from a file extension, justify short text with scaled spaces, and
 * wire an SMS-code countdown button. Finally, they mask phone numbers and keep recent-search lists
 * as JSON strings in SPStaticUtils. Each search-history method reads the list under its key, moves
 * the new entry to the front, trims the list and writes it back; getHomeSearchHistoryList reads
 * what homeSearchHistory writes.
 */
package com.torsaria.cmyx.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.UIPresentation;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.utils.code.GsonUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.RegexUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.CountDownTextView;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.listener.OnViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 这是一个工具类
 **/
public class OtherUtils {
    private ArrayList<String> recentSearchList;

    /**
     * 将控件的隐藏与显示改为可变参数传值
     * @param views  要显示的页面
     */
    public static void setViewVisible(View... views){
        // Each passed view is made VISIBLE; with no arguments the loop does nothing.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
        }
    }
    /**
     * 将控件的隐藏与显示改为可变参数传值
     * @param visible  要设置的可见性
     * @param views  要设置的界面
     */
    public static void setViewBlack(int visible, View... views){
        // visible goes straight to setVisibility, so it should be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        int index;
        int count;
        for (index = 0, count = views.length; index < count; index++) {
            views[index].setVisibility(visible);
        }
    }

    /**
     * 设置ExpandableListView子列表高度
     *
     * @param listView
     * @param group    组
     * @param isOpen   判断列表是否展开，这里的height是Group的高度
     */
    public static void setChildViewHeight(ExpandableListView listView, int group, Boolean isOpen) {
        // Measures every child of the group with unspecified size and sums their heights, then
        // grows or shrinks the list's current layout height by that sum. Open and close calls must
        // therefore pair for the same group to return to the start height. Example: three children
        // of 40px each and a height of 200 give 320 when opened and 200 again when closed.
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getChildrenCount(group); i < len; i++) {
            // A null convertView makes the adapter build a fresh child view each time, so this
            // measures views that are never shown.
            View listItem = listAdapter.getChildView(group, i, false, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (isOpen) {
            params.height = params.height + totalHeight;
        } else {
            params.height = params.height - totalHeight;
        }
        // Setting the params again makes the new height take effect in the next layout pass.
        listView.setLayoutParams(params);
    }

    /**
     * 设置ExpandableListView父列表高度
     *
     * @param listView
     */
    public static void setGroupViewHeight(ExpandableListView listView) {
        // Sums the collapsed heights of all groups and adds one divider between each pair.
        // Example: 4 groups of 50px with a 2px divider give 200 + 2 * 3 = 206.
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getGroupCount(); i < len; i++) {
            View listItem = listAdapter.getGroupView(i, false, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 弹窗信息
     */
    public static void popUpWindowShowingTips(UIPresentation dialogFragment, FragmentManager supportFragmentManager,
                                              String titleStr, String subhead, String cancel, String confirm, int width, int high) {
        // The inflating context comes from the presenter, which is handled only as a BaseActivity
        // or BaseFragment. Any other UIPresentation leaves view null, and no dialog is shown.
        View view = null;
        if (dialogFragment instanceof BaseActivity) {
            view = View.inflate((Context) dialogFragment, R.layout.dialog_hint, null);
        } else if (dialogFragment instanceof BaseFragment) {
            view = View.inflate(((BaseFragment) dialogFragment).getContext(), R.layout.dialog_hint, null);
        }
        if (view != null) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(titleStr);

            TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
            // The subtitle is shown only when subhead has non-whitespace text; otherwise it keeps
            // the visibility set in the layout.
            if (!com.torsaria.cmyx.utils.code.StringUtils.isSpace(subhead)) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(subhead);
            }

            TextView cancleTv = (TextView) view.findViewById(R.id.left_btn);
            cancleTv.setText(cancel);
            TextView confirmTv = (TextView) view.findViewById(R.id.right_btn);
            confirmTv.setText(confirm);
            // width and high are given in dp and converted to pixels for the dialog size.
            int sizeWide = SizeUtils.dp2px(width);
            int sizeHigh = SizeUtils.dp2px(high);
            // The dialog is centred over a 60% dim and closes on an outside tap. Taps on left_btn
            // and right_btn go to the presenter, so dialogFragment must also implement
            // OnViewClickListener, or the cast fails.
            new TDialog.Builder(supportFragmentManager)
                    .setDialogView(view)
                    .setGravity(Gravity.CENTER)    // 遮罩层显示的位置
                    .setWidth(sizeWide)    //页面宽度设置
                    .setHeight(sizeHigh)    //页面高度设置
                    .setDimAmount(0.6f)             // 遮罩层的透明度
                    .setCancelableOutside(true)     // 点击window外部是否关闭
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .addOnClickListener(R.id.left_btn, R.id.right_btn)//添加关闭的控件
                    .setOnViewClickListener((OnViewClickListener) dialogFragment)
                    .create()
                    .show();
        }
    }

    /**
     * 文件分析
     *
     * @param fileName
     * @return
     */
    public static String fileToType(String fileName) {
        // Maps the extension to one of three MIME strings. Matching is case-sensitive and covers
        // only the listed spellings, so "a.MP4" falls to the default. Null and unknown names
        // return "image/jpeg".
        if (fileName == null) return "image/jpeg";
        //视频
        if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".3gpp") ||
                fileName.endsWith(".3gp") || fileName.endsWith(".mov")) {
            return "video/mp4";
        } else if (fileName.endsWith(".PNG") || fileName.endsWith(".png")
                || fileName.endsWith(".jpeg") || fileName.endsWith(".gif")
                || fileName.endsWith(".GIF") || fileName.endsWith(".jpg")
                || fileName.endsWith(".webp")
                || fileName.endsWith(".WEBP") || fileName.endsWith(".JPEG") || fileName.endsWith(".bmp")) {
            // Every listed image extension, including .png, .gif and .webp, yields "image/jpeg".
            return "image/jpeg";
        } else if (fileName.endsWith(".mp3") || fileName.endsWith(".amr") || fileName.endsWith(".aac") ||
                fileName.endsWith(".wav") || fileName.endsWith(".flac") || fileName.endsWith(".lamr")) {
            return "audio/mpeg";
        } else {
            return "image/jpeg";
        }
    }

    /**
     * 文字两端对齐
     */
    public static SpannableStringBuilder justifyString(String str, int textView_Number) {
        // Pads a short string to the width of textView_Number characters by putting one
        // ideographic space between each pair of characters, each space horizontally scaled by
        // ScaleXSpan.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (TextUtils.isEmpty(str)) {
            return spannable;
        }
        char[] chars = str.toCharArray();
        // Strings already at or past the target width, or one character long, are returned
        // unchanged; scaling a single character would divide by zero intervals.
        if (chars.length >= textView_Number || chars.length == 1) {
            spannable.append(str);
            return spannable;
        }

        int characterSum = chars.length;//需要设置两端对齐文本的长度
        int intervalSum = characterSum - 1; //间隔长度
        //平均间隔
        float averageScaleX = (float) (textView_Number - characterSum) / intervalSum;
        for (int i = 0; i < chars.length; i++) {
            spannable.append(chars[i]);
            // No space follows the last character, so the text ends flush with the target width.
            if (i != intervalSum) {
                SpannableString blank = new SpannableString("　");
                blank.setSpan(new ScaleXSpan(averageScaleX), 0, "　".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(blank);
            }
        }
        return spannable;
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param phoneNumber          手机号
     * @param messageType          发送短信类型
     * @param countDownTextView    发送验证码控件
     * @param nirmalTextViewStr    发送验证码按钮显示的文字
     * @param prefixTextViewStr    倒计时显示文字前部分
     * @param suffixTextViewStr    倒计时显示文字后部分
     */
    public static void setCountDownTextView(Context context, final String phoneNumber, final String messageType,
                                            final CountDownTextView countDownTextView,
                                            final String nirmalTextViewStr, String prefixTextViewStr, String suffixTextViewStr) {
        // The countdown starts only when sendSms reaches onNext. It then runs for 60 ticks of one
        // second, with the button unclickable until it finishes. On error a toast says so, and the
        // button keeps its normal text and style.
        countDownTextView.setNormalText(nirmalTextViewStr)
                .setCountDownText(prefixTextViewStr, suffixTextViewStr)
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(new CountDownTextView.OnCountDownStartListener() {
                    @Override
                    public void onStart() {
                        // While counting, the text turns white on the blank button shape; onFinish
                        // restores orange text on the black rectangle.
                        countDownTextView.setTextColor(ResourcesUtil.getColor(context, R.color.white));
                        countDownTextView.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_btn_blank));
                    }
                })
                .setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Logs the remaining milliseconds on each tick.
                        LogUtils.e("onTick", millisUntilFinished);
                    }
                })
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        countDownTextView.setTextColor(ResourcesUtil.getColor(context, R.color.orange_FFD0A147));
                        countDownTextView.setBackground(ResourcesUtil.getDrawable(context, R.drawable.shape_black_btn_rectangle));
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.e("onClick");
                        // phoneNumber and messageType are captured when this listener is built, so
                        // a different number needs another call to this method.
                        HttpUtils.sendSms(phoneNumber, messageType)
                                .subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                                    @Override
                                    public void onNext(BaseData baseData) {
                                        ToastUtils.showShort("验证码已发送");
                                        countDownTextView.startCountDown(60);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.showShort("验证码发送失败，请重试");
                                    }
                                }));
                    }
                });
    }

    /**
     * 将手机号的中间五位改为*****显示
     */
    public static String getStarPhone(String phone) {
        // Returns an empty string unless RegexUtils.isMobileExact accepts the phone. A matched
        // number keeps its first three and last three characters (indexes 8 to 10), so 13800000000
        // becomes 138*****000.
        String tempPhone = "";
        if (RegexUtils.isMobileExact(phone)) {
            tempPhone = phone.substring(0, 3) + "*****" + phone.substring(8, 11);
        }
        return tempPhone;
    }


    /**
     * 保存近期搜索
     *
     * @param searchStr 本次搜索的内容
     * @param type      1:通用  其他:店铺
     */
    public static void searchHistory(String searchStr, int type) {
        // Null or empty input shows a toast and saves nothing; whitespace-only text is still
        // saved.
        if (com.torsaria.cmyx.utils.code.StringUtils.isEmpty(searchStr)) {
            ToastUtils.showShort("您不能搜索空的内容哦");
            return;
        }
        // Type 1 uses the key "recentSearch", and any other type uses "recentlySearchedStores".
        // Both lists keep at most 8 entries, newest first.
        if (type == 1) {
            if (SPStaticUtils.contains("recentSearch")) {
                String searchListString = SPStaticUtils.getString("recentSearch");
                LogUtils.e("recentSearchListString --- " + searchListString);
                // Gson builds an ArrayList for a List type, which this ArrayList assignment relies
                // on.
                ArrayList<String> searchList = GsonUtils.fromJson(searchListString, new TypeToken<List<String>>() {
                }.getType());
                // Removing an equal entry before inserting at index 0 moves a repeated search to
                // the top instead of storing it twice.
                if (searchList.contains(searchStr)) searchList.remove(searchStr);
                searchList.add(0, searchStr);
                int size = searchList.size();
                // Example: 8 stored entries plus a new one give 9, and the oldest (last) is
                // dropped back to 8. A repeated search keeps the size at 8, so nothing is dropped.
                if (size > 8) searchList.remove(size - 1);
                SPStaticUtils.put("recentSearch", GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
                }.getType()));
            } else {
                // The first search under this key starts a one-element list.
                ArrayList<String> searchList = new ArrayList<>();
                searchList.add(searchStr);
                SPStaticUtils.put("recentSearch", GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
                }.getType()));
            }

        } else {
            if (SPStaticUtils.contains("recentlySearchedStores")) {
                String searchListString = SPStaticUtils.getString("recentlySearchedStores");
                ArrayList<String> searchList = GsonUtils.fromJson(searchListString, new TypeToken<List<String>>() {
                }.getType());
                // The same move-to-front and 8-entry trim as the general list.
                if (searchList.contains(searchStr)) searchList.remove(searchStr);
                searchList.add(0, searchStr);
                int size = searchList.size();
                if (size > 8) searchList.remove(size - 1);
                SPStaticUtils.put("recentlySearchedStores", GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
                }.getType()));
            } else {
                ArrayList<String> searchList = new ArrayList<>();
                searchList.add(searchStr);
                SPStaticUtils.put("recentlySearchedStores", GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
                }.getType()));
            }
        }

    }

    /**
     * 首页搜索
     * @param searchStr 本次搜索的内容
     * @return
     */
    public static List<String> homeSearchHistory(String searchStr) {
        // Uses "homeRecentlySearched" with a cap of 30 and no empty-input check, and returns the
        // updated list for display. Example: 30 entries plus a new one give 31, so the last is
        // removed.
        List<String> searchList;
        if (SPStaticUtils.contains("homeRecentlySearched")) {
            String searchListString = SPStaticUtils.getString("homeRecentlySearched");
            searchList = GsonUtils.fromJson(searchListString, new TypeToken<List<String>>() {
            }.getType());
            if (searchList.contains(searchStr)) searchList.remove(searchStr);
            searchList.add(0, searchStr);
            int size = searchList.size();
            if (size > 30) searchList.remove(size - 1);
            SPStaticUtils.put("homeRecentlySearched", GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
            }.getType()));
        } else {
            searchList = new ArrayList<>();
            searchList.add(searchStr);
            SPStaticUtils.put("homeRecentlySearched", GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
            }.getType()));
        }
        return searchList;
    }

    /**
     * 获取首页搜素历史
     * @return
     */
    public static List<String> getHomeSearchHistoryList() {
        // Reads the list homeSearchHistory writes, or returns a new empty list if nothing was
        // saved; storage is left unchanged.
        if (SPStaticUtils.contains("homeRecentlySearched")) {
            String searchListString = SPStaticUtils.getString("homeRecentlySearched");
            return GsonUtils.fromJson(searchListString, new TypeToken<List<String>>() {
            }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 存储万能key键值保存历史搜索
     * @param searchStr
     * @param key
     */
    public static void orderSearchHistory(String searchStr, String key) {
        // Works like searchHistory but under a caller-chosen key, with the same 8-entry cap.
        if (com.torsaria.cmyx.utils.code.StringUtils.isEmpty(searchStr)) {
            ToastUtils.showShort("您不能搜索空的内容哦");
            return;
        }
        if (SPStaticUtils.contains(key)) {
            String searchListString = SPStaticUtils.getString(key);
            // Logs the stored JSON, tagged with the key.
            Log.w(key, "orderSearchHistory: "+searchListString);
            ArrayList<String> searchList = GsonUtils.fromJson(searchListString, new TypeToken<List<String>>() {
            }.getType());
            if (searchList.contains(searchStr)) searchList.remove(searchStr);
            searchList.add(0, searchStr);
            int size = searchList.size();
            if (size > 8) searchList.remove(size - 1);
            SPStaticUtils.put(key, GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
            }.getType()));
        } else {
            ArrayList<String> searchList = new ArrayList<>();
            searchList.add(searchStr);
            SPStaticUtils.put(key, GsonUtils.toJson(searchList, new TypeToken<List<String>>() {
            }.getType()));
        }

    }

    /**
     * 动态计算GridView的高度
     * @param mGv
     * @param Column
     */
    public static void setListViewHeightBasedOnChildren(GridView mGv, int Column) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = mGv.getAdapter();
        // Without an adapter the GridView keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Measures only the first item of each row (indexes 0, Column, 2 * Column and so on) and
        // treats each row as that item's height; vertical spacing is not added. Example: 7 items
        // in 3 columns measure items 0, 3 and 6, for 3 rows. Column must be at least 1, or i never
        // advances.
        for (int i = 0; i < listAdapter.getCount(); i += Column) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, mGv);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        // The params are cast to MarginLayoutParams to set 10px margins on every side, so the
        // GridView's parent must supply margin-capable params.
        ViewGroup.LayoutParams params = mGv.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        mGv.setLayoutParams(params);
    }


}
