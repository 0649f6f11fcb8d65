/*
 * Binds a shopping cart held as a list of store groups, each holding goods rows, to an expandable
 * list. Each group header is drawn either as an active store, with a store checkbox, a link to the
 * store and a coupon button that fetches coupons and opens a popup, or as a lapsed-goods header
 * with a delete button. Each goods row is laid out by its status code, and the code reads and
 * writes per-item flags (store check, item check, quantity editing) on the data beans themselves,
 * so a recycled view redraws the same state. User actions update those flags and then hand off to
 * callbacks that the host registers through the setters. The host replaces the whole list through
 * flashData.
 */
package com.torsaria.cmyx.first.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.game.FindSimilarActivity;
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.livemarketing.popup.CouponsAvailablePopup;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CarListResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.TransitionUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.xavier.XavierViewUtils;
import com.torsaria.cmyx.widght.popup.QuantityPopup;
import com.torsaria.cmyx.widght.popup.ReminderPopup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Group positions index dataList and child positions index that group's goods list. No count or
 * check totals are kept here; the host works those out from the callbacks.
 */
public class ShoppingCartAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Held by reference and replaced wholesale by flashData. Edits the adapter makes to the beans
     * (check and editing flags) land in the caller's own objects.
     */
    private List<CarListResult.CarBean> dataList;
    /**
     * Called with no null check from both checkbox listeners, so it must be set before the user
     * can tap a checkbox.
     */
    private CheckInterface checkInterface;
    /**
     * Called with no null check from the add, reduce, quantity and delete actions.
     */
    private ModifyCountInterface modifyCountInterface;
    private CommoditySpecificationCallback commoditySpecificationCallback;
    private DeleteLapsedBabyCallback deleteLapsedBabyCallback;
    private TakeCouponCallback takeCouponCallback;

    /**
     * Created lazily on the first non-empty coupon response and then reused through refresh. One
     * instance serves every group, and it always shows the coupons and ids from the most recent
     * tap.
     */
    private CouponsAvailablePopup couponsAvailablePopup;

    public ShoppingCartAdapter(Context context, List<CarListResult.CarBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        // Each CarBean is one group, so this is the number of store or lapsed headers.
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes getGoodsList() is non-null for every group.
        return dataList.get(groupPosition).getGoodsList().size();
    }

    @Override
    public CarListResult.CarBean getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public CarListResult.CarBean.GoodsListBean getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. Child ids repeat across groups, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Standard holder pattern: the layout is inflated and its views looked up only once per
        // new view. After that the holder is fetched from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoping_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        CarListResult.CarBean group = getGroup(groupPosition);

        // A value of 0 means an active store. Any other value switches the same layout into its
        // lapsed form.
        int lapse = group.getShopLapse();
        int isCoupon = group.getIs_coupon();

        // Both branches set the visibility of the sections they use, so a recycled header never
        // keeps the other form's layout.
        if (lapse == 0) {
            groupViewHolder.lapse.setVisibility(View.GONE);
            groupViewHolder.shopLayout.setVisibility(View.VISIBLE);
            groupViewHolder.selLayout.setVisibility(View.VISIBLE);
            // The coupon button appears only when is_coupon is non-zero.
            if (isCoupon == 0) {
                groupViewHolder.takeCoupon.setVisibility(View.GONE);
            } else {
                groupViewHolder.takeCoupon.setVisibility(View.VISIBLE);
            }
            groupViewHolder.shopName.setText(group.getStore_name());
            groupViewHolder.check.setChecked(group.isStoreCheck());
            // The listener captures this call's group and position, so the click always updates
            // the bean currently shown.
            groupViewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox has already toggled by the time onClick runs. Its new state is
                    // written to the bean first, so a later rebind shows it, and then the host is
                    // told.
                    boolean checked = groupViewHolder.check.isChecked();
                    group.setStoreCheck(checked);
                    checkInterface.checkGroup(groupPosition, checked); //暴露组选接口
                }
            });
            groupViewHolder.shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StoreFirstActivity.class);
                    // The store is passed to StoreFirstActivity by the group's mid, under the key
                    // StoreFirstActivity_mid.
                    intent.putExtra("StoreFirstActivity_mid", group.getMid());
                    context.startActivity(intent);
                }
            });

            groupViewHolder.takeCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gathers the gid of every goods item in the group and joins them into one
                    // string through listToCommaString. For example, goods with gids 11 and 12
                    // give the list [11, 12], which is turned into a single ids string for the
                    // request.
                    List<CarListResult.CarBean.GoodsListBean> goodsList = group.getGoodsList();
                    List<Integer> gidList = new ArrayList<>();
                    for (CarListResult.CarBean.GoodsListBean goodsListBean : goodsList) {
                        gidList.add(goodsListBean.getGid());
                    }
                    String ids = TransitionUtils.Companion.getInstance().listToCommaString(gidList);
                    // A request goes out on every tap. The Disposable from onSubscribe is not
                    // kept, so nothing here cancels it.
                    HttpUtils.couponList(ids)
                            .subscribe(new Observer<BaseData<List<CommodityCouponBean>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseData<List<CommodityCouponBean>> listBaseData) {
                                    // Code 200 counts as success. A null or empty coupon list then
                                    // does nothing at all: no popup and no message.
                                    if (listBaseData.code == 200) {
                                        List<CommodityCouponBean> couponBeanList = listBaseData.result;
                                        if (couponBeanList != null && !couponBeanList.isEmpty()) {
                                            // The same ids string goes to the popup along with the
                                            // coupons, either at construction or through refresh.
                                            if (couponsAvailablePopup == null) {
                                                couponsAvailablePopup = new CouponsAvailablePopup(context, couponBeanList, ids);
                                            } else {
                                                couponsAvailablePopup.refresh(couponBeanList, ids);
                                            }
                                            couponsAvailablePopup.showPopupWindow();
                                        }
                                    } else {
                                        // Any non-200 code shows the server's msg, and only if
                                        // that msg is non-empty.
                                        showMessage(listBaseData.msg);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network or parse error shows the throwable's message,
                                    // which showMessage drops if it is null or empty.
                                    showMessage(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }
            });

        } else {
            groupViewHolder.shopLayout.setVisibility(View.GONE);
            groupViewHolder.selLayout.setVisibility(View.GONE);
            groupViewHolder.lapse.setVisibility(View.VISIBLE);

            // The count comes from the bean's own childItemCount, not from the size of goodsList.
            // The label is the fixed text with that number and a unit suffix, for example 3 gives
            // the label with 3 inside.
            int childItemCount = group.getChildItemCount();
            groupViewHolder.lapseShopName.setText("失效商品".concat(String.valueOf(childItemCount)).concat("件"));
            // A listener with an empty body is attached, so taps on the lapsed header go to this
            // no-op.
            groupViewHolder.lapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            groupViewHolder.lapseDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the checkbox callback, this one is null-checked, so a host that never
                    // sets it just gets a dead button.
                    if (deleteLapsedBabyCallback != null) {
                        deleteLapsedBabyCallback.deleteLapsedBaby();
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Shows a short toast, skipping null or empty text so that blank server messages produce no
     * empty toast.
     */
    private void showMessage(String message) {
        if (StringUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showShort(message);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoping_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final CarListResult.CarBean.GoodsListBean child = getChild(groupPosition, childPosition);

        int status = child.getStatus();
        int canBuy = child.getCanBuy();
        int is_astrict = child.getIs_astrict();
        // amountEditing lives on the bean, so the quantity-editing mode survives recycling and
        // rebinds.
        boolean amountEditing = child.isAmountEditing();
        boolean isCommodityCheck = child.isCommodityCheck();
        CarListResult.CarBean.GoodsListBean.Coupon coupon = child.getCoupon();

        if (status == 0) {//有效
            // Every view whose visibility differs between statuses is set explicitly here, because
            // the recycled view may last have shown a status 2 or 3 row.
            childViewHolder.invalidation.setVisibility(View.GONE);
            childViewHolder.findSimilar.setVisibility(View.GONE);
            childViewHolder.remainingInventory.setVisibility(View.GONE);
            childViewHolder.stockReminder.setVisibility(View.GONE);
            childViewHolder.selLayout.setVisibility(View.VISIBLE);
            childViewHolder.commoditySpecification.setVisibility(View.VISIBLE);
            childViewHolder.yang.setVisibility(View.VISIBLE);
            childViewHolder.commodityPrice.setVisibility(View.VISIBLE);
            childViewHolder.amountBtn.setVisibility(View.VISIBLE);

            childViewHolder.commodityPrice.setText(String.valueOf(child.getPrice()));

            String numText = String.valueOf(child.getNum());
            // The same count goes into both the editor's number view and the collapsed amount
            // button, so whichever is visible matches.
            childViewHolder.commodityNum.setText(numText);
            childViewHolder.amountBtn.setText(numText);

            childViewHolder.commoditySpecification.setText(child.getCondition());

            childViewHolder.check.setChecked(isCommodityCheck);
            childViewHolder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = childViewHolder.check.isChecked();
                    // Checking or unchecking also leaves quantity-editing mode before the host is
                    // notified. If the host redraws, the row then shows the amount button again.
                    child.setCommodityCheck(checked);
                    child.setAmountEditing(false);
                    checkInterface.checkChild(groupPosition, childPosition, checked);
                }
            });


            // Hidden first, then shown only when the item is checked and carries a coupon with
            // use_range 0 or 2. For example, a checked item whose coupon has use_range 1 keeps the
            // price hidden.
            childViewHolder.couponPrice.setVisibility(View.GONE);

            if (isCommodityCheck && coupon != null) {
                int useRange = coupon.getUse_range();
                if (useRange == 0 || useRange == 2) {
                    childViewHolder.couponPrice.setVisibility(View.VISIBLE);
                    childViewHolder.couponPrice.setText(coupon.getDiscount_after());
                }
            }

            // The editor and the amount button are mutually exclusive by the editing flag.
            childViewHolder.amountView.setVisibility(amountEditing ? View.VISIBLE : View.GONE);
            childViewHolder.amountBtn.setVisibility(amountEditing ? View.GONE : View.VISIBLE);

            // This runs after the coupon decision, so the editor always wins: while editing, the
            // discounted price is hidden even if the coupon rule above showed it.
            if (childViewHolder.amountView.getVisibility() == View.VISIBLE) {
                childViewHolder.couponPrice.setVisibility(View.GONE);
            }

            double rebate = child.getRebate();
            // Only a positive rebate shows the earnings line. It is built as three spans: the
            // label at size 10, the currency sign at 9 and the number at 12. For example, a rebate
            // of 3.5 ends with the text 3.5.
            if (rebate > 0) {
                childViewHolder.commission.setVisibility(View.VISIBLE);
                SpanUtils.with(childViewHolder.commission)
                        .append("预估可赚")
                        .setFontSize(10, true)
                        .append("￥")
                        .setFontSize(9, true)
                        .append(String.valueOf(rebate))
                        .setFontSize(12, true)
                        .create();
            } else {
                childViewHolder.commission.setVisibility(View.GONE);
            }
        } else if (status == 2) {//失效
            // The quantity controls, price, coupon, stock reminder and commission are all hidden.
            // Only the invalid marker, the fixed cannot-buy text and the find-similar link stay.
            childViewHolder.selLayout.setVisibility(View.GONE);
            childViewHolder.commoditySpecification.setVisibility(View.GONE);
            childViewHolder.yang.setVisibility(View.GONE);
            childViewHolder.commodityPrice.setVisibility(View.GONE);

            childViewHolder.couponPrice.setVisibility(View.GONE);
            childViewHolder.amountView.setVisibility(View.GONE);
            childViewHolder.amountBtn.setVisibility(View.GONE);
            childViewHolder.stockReminder.setVisibility(View.GONE);
            childViewHolder.commission.setVisibility(View.GONE);

            childViewHolder.invalidation.setVisibility(View.VISIBLE);
            childViewHolder.findSimilar.setVisibility(View.VISIBLE);
            childViewHolder.remainingInventory.setVisibility(View.VISIBLE);

            childViewHolder.remainingInventory.setText("商品已不能购买");
            childViewHolder.findSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-click guard is keyed by the findSimilar id. The similar-goods
                    // screen gets the cart entry's id (getId), not the goods gid.
                    if (!ButtonUtils.isFastDoubleClick(R.id.findSimilar)) {//多次点击问题
                        Intent intent = new Intent(context, FindSimilarActivity.class);
                        intent.putExtra("iCid", child.getId());
                        context.startActivity(intent);
                    }
                }
            });

        } else if (status == 3) {//库存不足
            childViewHolder.selLayout.setVisibility(View.GONE);
            childViewHolder.yang.setVisibility(View.GONE);
            childViewHolder.commodityPrice.setVisibility(View.GONE);
            childViewHolder.couponPrice.setVisibility(View.GONE);
            childViewHolder.findSimilar.setVisibility(View.GONE);

            childViewHolder.commoditySpecification.setVisibility(View.VISIBLE);
            // Made visible here, but the amountEditing line further down decides its final
            // visibility.
            childViewHolder.amountView.setVisibility(View.VISIBLE);
            childViewHolder.invalidation.setVisibility(View.VISIBLE);
            childViewHolder.remainingInventory.setVisibility(View.VISIBLE);
            childViewHolder.stockReminder.setVisibility(View.VISIBLE);

            childViewHolder.commoditySpecification.setText(child.getCondition());

            // Builds the label followed by canBuy in parentheses. For example, canBuy 5 gives the
            // label plus (5).
            String stockReminderText = "剩余库存".concat("(").concat(String.valueOf(canBuy)).concat(")");
            childViewHolder.remainingInventory.setText(stockReminderText);

            String numText = String.valueOf(child.getNum());
            childViewHolder.commodityNum.setText(numText);
            childViewHolder.amountBtn.setText(numText);

            // Colours the span from the opening parenthesis up to and including the closing one,
            // which is why the end index is increased by 1. With the four-character label and
            // canBuy 5, the '(' is at 4 and the ')' at 6, so the span covers 4 to 7 and colours
            // exactly (5). The spanned text replaces the plain text set just before.
            SpannableString spanStr = new SpannableString(stockReminderText);
            int start = stockReminderText.indexOf('(');
            int end = stockReminderText.indexOf(')');

            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffD0A147")), start,
                    end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            childViewHolder.remainingInventory.setText(spanStr);

            childViewHolder.couponPrice.setVisibility(View.GONE);

            // For low stock, only a coupon with use_range 2 shows the discounted price. Use_range
            // 0 shows it only for status 0.
            if (isCommodityCheck && coupon != null) {
                int useRange = coupon.getUse_range();
                if (useRange == 2) {
                    childViewHolder.couponPrice.setVisibility(View.VISIBLE);
                    childViewHolder.couponPrice.setText(coupon.getDiscount_after());
                }
            }

            childViewHolder.amountView.setVisibility(amountEditing ? View.VISIBLE : View.GONE);
            childViewHolder.amountBtn.setVisibility(amountEditing ? View.GONE : View.VISIBLE);
            // As in the normal branch, the editor hides the coupon price.
            if (childViewHolder.amountView.getVisibility() == View.VISIBLE) {
                childViewHolder.couponPrice.setVisibility(View.GONE);
            }

            double rebate = child.getRebate();
            if (rebate > 0) {
                childViewHolder.commission.setVisibility(View.VISIBLE);
                SpanUtils.with(childViewHolder.commission)
                        .append("预估可赚")
                        .setFontSize(10, true)
                        .append("￥")
                        .setFontSize(9, true)
                        .append(String.valueOf(rebate))
                        .setFontSize(12, true)
                        .create();
            } else {
                childViewHolder.commission.setVisibility(View.GONE);
            }
        }

        // The footer appears only under the very last row of the whole list. For example, with 3
        // groups where the last has 2 goods, that is group 2, child 1.
        if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            childViewHolder.footerView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.footerView.setVisibility(View.GONE);
        }

        // The image and name are set for every status, including unknown ones.
        GlideTools.loadPfeFilletUnDiskImage(context, child.getImage(), childViewHolder.commodityImage);
        childViewHolder.commodityName.setText(child.getGoods_name());

        // An is_astrict value of 1 hides the limit. Otherwise the limit label shows when canBuy is
        // non-zero and differs from skuNum. For example, skuNum 10 with canBuy 3 shows a limit of
        // 3, while canBuy 0 or canBuy equal to skuNum hides it.
        if (is_astrict == 1) {
            childViewHolder.purchaseLimitation.setVisibility(View.GONE);
        } else {
            int commodityNum = child.getSkuNum();
            if (commodityNum != canBuy && canBuy != 0) {
                childViewHolder.purchaseLimitation.setVisibility(View.VISIBLE);
                childViewHolder.purchaseLimitation.setText("限购".concat(String.valueOf(canBuy)).concat("件"));
            } else {
                childViewHolder.purchaseLimitation.setVisibility(View.GONE);
            }
        }

        childViewHolder.commodityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 0 rows open the detail screen, which is keyed by gid. The tap shares
                // the findSimilar id's double-click guard.
                if (!ButtonUtils.isFastDoubleClick(R.id.findSimilar) && status == 0) {
                    Intent intent = new Intent(context, CommodityDetailsActivity.class);
                    intent.putExtra("CommodityDetailsActivity_id", child.getGid());
                    context.startActivity(intent);
                }
            }
        });

        childViewHolder.commoditySpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with no null check, so the host must set this callback before
                // specification text can be tapped.
                commoditySpecificationCallback.commoditySpecification(groupPosition, childPosition);
            }
        });

        childViewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the visible number view and the bean's current count. Changing the count
                // and updating the view are left to the host.
                modifyCountInterface.doIncrease(groupPosition, childPosition, childViewHolder.commodityNum, child.getNum()); //暴露增加接口
            }
        });

        childViewHolder.commodityNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new QuantityPopup is made on every tap. The confirmed number goes to doUpdate
                // in the currentCount slot as the new desired quantity.
                QuantityPopup quantityPopup = new QuantityPopup(context);
                quantityPopup.showPopupWindow();
                quantityPopup.setOnConfirmCallback(new QuantityPopup.OnConfirmCallback() {
                    @Override
                    public void confirm(int num) {
                        modifyCountInterface.doUpdate(groupPosition, childPosition, childViewHolder.commodityNum, num);
                    }
                });
            }
        });

        childViewHolder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(groupPosition, childPosition, childViewHolder.commodityNum, child.getNum()); //暴露删减接口
            }
        });

        childViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only a tap on the view with id left_btn deletes,
                // but any tap in the popup closes the swipe menu, so the row never stays open
                // after answering.
                new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.left_btn) {
                            modifyCountInterface.childDelete(groupPosition, childPosition);
                        }
                        childViewHolder.sml.quickClose();
                    }
                }, ResourcesUtil.getString(context, R.string.confirmToDeleteThisItem), "",
                        ResourcesUtil.getString(context, R.string.delete),
                        ResourcesUtil.getString(context, R.string.considerAgain)).showPopupWindow();
            }
        });

        childViewHolder.amountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters editing mode at once, without notifying the adapter. The flag is set
                // first so that later rebinds keep the editor open. The coupon price is hidden
                // together with the button, to match what a rebind would show.
                child.setAmountEditing(true);
                XavierViewUtils.INSTANCE.setGone(childViewHolder.amountBtn, childViewHolder.couponPrice);
                childViewHolder.amountView.setVisibility(View.VISIBLE);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as a whole. All interaction goes through the inner views' own
        // listeners.
        return false;
    }

    /**
     * Swaps in the new list and redraws. Per-item flags come along with whatever beans the new
     * list holds.
     */
    public void flashData(List<CarListResult.CarBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Each setter replaces a single callback slot. Only the check, count and specification slots
     * are invoked without null checks.
     */
    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public void setCommoditySpecificationCallback(CommoditySpecificationCallback commoditySpecificationCallback) {
        this.commoditySpecificationCallback = commoditySpecificationCallback;
    }

    public void setDeleteLapsedBabyCallback(DeleteLapsedBabyCallback deleteLapsedBabyCallback) {
        this.deleteLapsedBabyCallback = deleteLapsedBabyCallback;
    }

    public void setTakeCouponCallback(TakeCouponCallback takeCouponCallback) {
        this.takeCouponCallback = takeCouponCallback;
    }

    public interface TakeCouponCallback {
        void takeCoupon();
    }

    public interface CommoditySpecificationCallback {
        void commoditySpecification(int groupPosition, int childPosition);
    }

    /**
     * showCountView is always the row's commodityNum view. currentCount is the bean's count for
     * increase and decrease, and the newly chosen number for doUpdate.
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, TextView showCountView, int currentCount);//增加

        void doDecrease(int groupPosition, int childPosition, TextView showCountView, int currentCount);//删减

        void doUpdate(int groupPosition, int childPosition, TextView showCountView, int currentCount);//修改

        void childDelete(int groupPosition, int childPosition);//删除
    }

    /**
     * Both methods are called after the matching bean flag has already been written, so the host
     * reads the new state from the data.
     */
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);//组选框状态改变触发的事件

        void checkChild(int groupPosition, int childPosition, boolean isChecked);//子选框状态改变时触发的事件
    }

    /**
     * Fired from the lapsed header's delete button, with no group position, so the host works out
     * which goods to remove.
     */
    public interface DeleteLapsedBabyCallback {
        void deleteLapsedBaby();
    }

    /**
     * Caches the views of the shoping_group layout. Both the active-store and lapsed sections live
     * in this one layout and are switched by visibility.
     */
    public static class GroupViewHolder {
        public View rootView;
        public CheckBox check;
        public LinearLayout selLayout;
        public ImageView shopIcon;
        public TextView shopName;
        public ImageView goPager;

        public TextView takeCoupon;
        public LinearLayout shopLayout;

        public TextView lapseShopName;
        public TextView lapseDelBtn;
        public LinearLayout lapse;

        public GroupViewHolder(View rootView) {
            this.rootView = rootView;
            check = rootView.findViewById(R.id.check);
            selLayout = rootView.findViewById(R.id.selLayout);
            shopIcon = rootView.findViewById(R.id.shopIcon);
            shopName = rootView.findViewById(R.id.shopName);
            goPager = rootView.findViewById(R.id.goPager);

            takeCoupon = rootView.findViewById(R.id.takeCoupon);
            shopLayout = rootView.findViewById(R.id.shopLayout);

            lapseShopName = rootView.findViewById(R.id.lapseShopName);
            lapseDelBtn = rootView.findViewById(R.id.lapseDelBtn);
            lapse = rootView.findViewById(R.id.lapse);
        }
    }

    /**
     * Caches the views of the shoping_child layout. sml is the swipe menu that reveals btnDelete,
     * and amountView and amountBtn are the expanded and collapsed quantity controls.
     */
    public static class ChildViewHolder {
        public View rootView;

        public CheckBox check;
        public LinearLayout selLayout;
        public TextView invalidation;

        public ImageView commodityImage;
        public TextView commodityName;
        public TextView commoditySpecification;
        public TextView purchaseLimitation;
        public TextView yang;
        public TextView commodityPrice;
        public TextView couponPrice;
        public TextView commission;

        public TextView remainingInventory;
        public TextView stockReminder;
        public TextView findSimilar;

        public TextView reduce;
        public TextView commodityNum;
        public TextView add;
        public Button amountBtn;
        public RelativeLayout amountView;

        public View footerView;
        public SwipeMenuLayout sml;
        public Button btnDelete;

        public ChildViewHolder(View rootView) {
            this.rootView = rootView;

            check = rootView.findViewById(R.id.check);
            selLayout = rootView.findViewById(R.id.selLayout);
            invalidation = rootView.findViewById(R.id.invalidation);
            commodityImage = rootView.findViewById(R.id.commodityImage);
            commodityName = rootView.findViewById(R.id.commodityName);
            commoditySpecification = rootView.findViewById(R.id.commoditySpecification);
            purchaseLimitation = rootView.findViewById(R.id.purchaseLimitation);
            yang = rootView.findViewById(R.id.yang);
            commodityPrice = rootView.findViewById(R.id.commodityPrice);
            couponPrice = rootView.findViewById(R.id.couponPrice);
            commission = rootView.findViewById(R.id.commission);

            remainingInventory = rootView.findViewById(R.id.remainingInventory);
            stockReminder = rootView.findViewById(R.id.stockReminder);
            findSimilar = rootView.findViewById(R.id.findSimilar);

            reduce = rootView.findViewById(R.id.reduce);
            commodityNum = rootView.findViewById(R.id.commodityNum);
            add = rootView.findViewById(R.id.add);
            amountBtn = rootView.findViewById(R.id.amountBtn);
            amountView = rootView.findViewById(R.id.amountView);

            footerView = rootView.findViewById(R.id.footerView);
            btnDelete = rootView.findViewById(R.id.btnDelete);
            sml = rootView.findViewById(R.id.sml);
        }
    }
}
