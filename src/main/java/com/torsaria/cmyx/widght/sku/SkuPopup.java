/*
 * Bottom popup where the user picks a product's specification combination and a quantity, then
 * confirms a purchase or adds to cart. The constructor works out each SKU's stock and purchase
 * limit, builds the attribute adapter, picks a default SKU and fills the header. The adapter then
 * reports each choice through select, which rebuilds the prompt, resolves the matching SKU and
 * calls setCommodity to refresh price and stock and to clamp the quantity. Plus, minus and the
 * keyboard Done key go through setPurchaseQuantity, steered by the behavior field. The confirm and
 * add-to-cart buttons check the quantity once more, then pass it and the SKU to the callback and
 * dismiss.
 */
package com.torsaria.cmyx.widght.sku;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.api.TreeApis;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.result.DetailsResult;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.popup.AttributesBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Handles its own button clicks and the adapter's selection events, so both paths read and write
 * the same sku and purchaseQuantity state.
 */
public class SkuPopup extends BasePopupWindow  implements View.OnClickListener, SkuPropertyAdapter.GoodsSelectListener {
	private  String TAG = "SkuPopup";
	 /**
	  * key, unKey and resultKey are scratch buffers cleared and rebuilt on every select call. key
	  * holds the chosen values with trailing commas, unKey holds the attribute names not yet
	  * chosen, and resultKey holds the chosen values joined by semicolons for the adapter.result
	  * lookup.
	  */
	 private  StringBuilder key = new StringBuilder();//
	 private  StringBuilder unKey = new StringBuilder(); //没选中的属性
	 private RelativeLayout commodity;
	 public TextView couponTips = (TextView) findViewById(R.id.couponTips);
	 StringBuilder resultKey = new StringBuilder();
	 private EditText commodityNum;
	 private TextView purchase;
	 private LinearLayout btnLayout;//开启判断是addCart
	 public Button determine;
	 private TextView addToShoppingCart;
	 private Context context;
	 private ImageView image;
	 private TextView price;
	 private TextView inventory;
	 private TextView prompt;
	 private TextView name;
	 private RecyclerView recyclerView;
	 private  int operationType;
	 /**
	  * Last quantity action (ENTER, PLUS or CUT). While it is still -1, setPurchaseQuantity
	  * returns without changing anything.
	  */
	 private int behavior = -1;//操作类型
	 private static final int ENTER = 1;
	 private static final int PLUS = 2;
	 private static final int CUT = 3;

	 /**
	  * Both strings start the prompt text, and the confirm buttons and select test for them to
	  * tell a finished selection from an unfinished one, so editing either one changes that
	  * detection.
	  */
	 private  String pleaseChoose = "请选择";
	 private  String checked = "已选中";
	 private  List<String> list = new ArrayList<>();
	 private  StringBuffer sb = new StringBuffer();
	 private  List<DetailsResult.RowsBean.AttrBean.DataSourceBean> dataSource;
	 private  List<DetailsResult.RowsBean.AttrBean.SkuDataBean> skuData;
	 /**
	  * Filled by processingSpecificationData with only the SKUs whose purchase limit is above
	  * zero; used for the default choice and as the fallback match in select.
	  */
	 private  List<DetailsResult.RowsBean.AttrBean.SkuDataBean> checkedSku = new ArrayList<>();//可选中的库存状态
	 private SkuPropertyAdapter adapter;
	 public String commodityName = "";
	 private boolean activiSku;
	 private int is_astrict_num ;//好物的限购数量
	 private DetailsResult.RowsBean.AttrBean.SkuDataBean sku;
	 private int num ;//库存
	 private int canBuy ;//限购数量
	 private int start_selling ;//起售数量
	 private int is_astrict ;//是否限购
	 private ArrayList<LocalMedia> selectList;
	 private  int purchase_type ;//限购类型 1 为好物  2为折扣
	 private  DetailsResult.RowsBean.AttrBean attr  ;
	 /**
	  * Quantity the popup currently holds. It starts at 1 and is the value handed to the callback
	  * even when no quantity box was added.
	  */
	 private int purchaseQuantity = 1 ;
	 /**
	  * Upper bound for operation type 2, used in place of the stock limit; defaults to 1 until
	  * setMaxCanBuy changes it.
	  */
	 private int returnCanBuy = 1;


	public SkuPopup(Context context, DetailsResult.RowsBean.AttrBean attr, int num, int canBuy, int start_selling, int is_astrict, int purchase_type, int is_astrict_num, DetailsResult.RowsBean.AttrBean.SkuDataBean sku, CommodityCouponBean coupon,
	                TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack, int operationType, boolean activiSku, String commodityName, int order) {
		super(context);
		this.context = context;
		this.attr = attr;
		this.num = num;
		// -1 means no cap, so it becomes Integer.MAX_VALUE and later comparisons need no special
		// case.
		this.canBuy = canBuy == -1 ? Integer.MAX_VALUE : canBuy;
		// The start_selling argument is not used: the minimum quantity is always 1.
		this.start_selling = 1 ;
		this.is_astrict = is_astrict;
		this.purchase_type = purchase_type;
		this.is_astrict_num = is_astrict_num;
		this.sku = sku;
		this.coupon = coupon;
		this.determineCallBack = determineCallBack;
		this.operationType = operationType;
		this.activiSku = activiSku;
		this.commodityName = commodityName;

		// Views must be bound before the visibility and style changes below can touch them.
		findbyid();

		if (activiSku ) {
			name.setVisibility(View.VISIBLE);
			name.setText(commodityName);
			inventory.setVisibility(View.GONE);
			determine.setBackground(ResourceUtils.getDrawable(R.mipmap.event_botton_bg));
			determine.setTextColor(ColorUtils.getColor(R.color.white));
		}
		// Type 4 swaps the single confirm button for the layout holding the add-to-cart button.
		if (operationType == 4) {//操作类型4 显示加入购物车的布局
			determine.setVisibility(View.INVISIBLE);
			btnLayout.setVisibility(View.VISIBLE);
			addToShoppingCart.setOnClickListener(this);
			// This resets only the constructor parameter. The later checks in this constructor
			// treat the call as type 0, while the operationType field keeps 4.
			operationType = 0 ;
		} else {
			btnLayout.setVisibility(View.GONE);
			determine.setVisibility(View.VISIBLE);
			determine.setOnClickListener(this);
		}
		//处理数据
		processingSpecificationData();

		// Runs after processingSpecificationData, so the adapter receives the filled dataSource
		// and checkedSku lists. The activity variant also passes its own item drawable and
		// highlight colour.
		if (activiSku) {
			 adapter = new SkuPropertyAdapter(context, dataSource, checkedSku, R.layout.item_goods, R.drawable.sku_sel_activi, ColorUtils.string2Int("#FF4D8C"));
		} else {
			 adapter = new SkuPropertyAdapter(context, dataSource, checkedSku, R.layout.item_goods);
		}
		recyclerView.setAdapter(adapter);
		adapter.setGoodsSelectListener(this);
		// Order 0 adds the order-notes footer, which starts hidden; the short constructor passes 1
		// and skips it.
		if (order == 0){
			adapter.addFooterView(getOrderNotesView());
		}
		//设置默认值
		if (SkuPopup.this.sku == null) {
			// With no SKU passed in, the first SKU with a positive limit becomes the default. If
			// none has one, the first entry of skuData is used, which needs skuData to be
			// non-empty.
			if (checkedSku.isEmpty()) {

				SkuPopup.this.sku = skuData.get(0);
				firstChooseSku = skuData.get(0);

			} else {

				SkuPopup.this.sku = checkedSku.get(0);
				Log.i(TAG, "SkuPopup: sku =" + SkuPopup.this.sku);
				firstChooseSku = checkedSku.get(0);
				Log.i(TAG, "SkuPopup: firstChooseSku = " + firstChooseSku);
			}
			// The quantity footer is added here only when no SKU was passed and the type is 0.
			// With an SKU passed in and type 0, commodityNum stays null and the confirm buttons
			// skip their quantity checks.
			if (operationType == 0) {
				adapter.addFooterView(getFooterView());
			}
		} else {
			firstChooseSku = sku;
		}

		// Type 2 hides the product header and always adds the quantity footer, whether or not an
		// SKU was passed.
		if (operationType == 2) {//操作类型2 隐藏商品信息
			commodity.setVisibility(View.GONE);
			adapter.addFooterView(getFooterView());
		}
		//初始化商品信息
		initCommodity();

		// After a one-second delay, firstChooseSku is handed to the adapter as its default
		// selection, but only if at least one SKU has stock.
		Handler handle = new Handler();
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				//设置默认 进行SKU布局
				if (checkedSku.size() > 0) {
					adapter.setDefaultSpecification(firstChooseSku);
				}
			}
		}, 1000);   //在handler里执行要运行的程序，1000是延迟的时间,单位是毫秒


		// Input-mode adjustment is set for the quantity box and, when present, for the order-notes
		// field.
		setAdjustInputMethod(true);
		setAdjustInputMode(R.id.commodityNum, 294912);
		if (order == 0){
			setAdjustInputMode(R.id.inputOrderNotes, 294912);
		}

		setPopupGravity(Gravity.BOTTOM);
	}

	/**
	 * Short form: no activity styling, empty name, and order 1, so no order-notes footer.
	 */
	public SkuPopup(Context context, DetailsResult.RowsBean.AttrBean attr, int num, int canBuy, int start_selling, int is_astrict, int purchase_type, int is_astrict_num, DetailsResult.RowsBean.AttrBean.SkuDataBean sku, CommodityCouponBean coupon, TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack, int operationType) {
		this(context, attr, num, canBuy, start_selling, is_astrict, purchase_type, is_astrict_num, sku, coupon, determineCallBack, operationType, false, "",1);
	}

	private CommodityCouponBean coupon;

	/**
	 * Default SKU chosen in the constructor. setCommodity falls back to its price when select
	 * leaves sku null.
	 */
	private DetailsResult.RowsBean.AttrBean.SkuDataBean firstChooseSku;


	/**
	 * Builds the plus/minus quantity row. It reads sku, so it must run after the constructor has
	 * assigned a default SKU.
	 */
	private View getFooterView() {//数量选择的底部布局
		View view = LayoutInflater.from(context).inflate(R.layout.view_amount_layout, null);

		TextView reduce = (TextView) view.findViewById(R.id.reduce);
		reduce.setOnClickListener(this);
		TextView add = (TextView) view.findViewById(R.id.add);
		add.setOnClickListener(this);
		purchase = (TextView) view.findViewById(R.id.purchase);
		commodityNum = (EditText) view.findViewById(R.id.commodityNum);
		commodityNum.setText(String.valueOf(num));
		// Type 2 makes the box read-only, so only the plus and minus buttons change the value.
		if(operationType == 2){//操作类型2 时不能输入数量
			commodityNum.setFocusable(false);
			commodityNum.setCursorVisible(false);
		}
		//设置是否限购
		boolean flog = sku.isRestrictedPurchase();
		// The limit label shown here comes from the SKU active when the footer is built;
		// setCommodity rewrites it after each selection.
		if (flog == true) {
			purchase.setVisibility(View.VISIBLE);
			String purchaseNumber = String.valueOf(sku.getPurchaseLimit());
			purchase.setText("每人限购" + purchaseNumber.concat("件"));
		} else {
			purchase.setVisibility(View.GONE);
		}
		// Replaces the stock value written above, so the box always starts at start_selling, which
		// is 1.
		commodityNum.setText(String.valueOf(start_selling));
		Log.i(TAG, "getFooterView: " + commodityNum.length());
		// The keyboard Done key applies the typed number with the ENTER rules.
		commodityNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE://点击确定按钮
						behavior = ENTER;
						// setPurchaseQuantity always returns false, so the Done action is not
						// consumed and the keyboard handles it as usual.
						return setPurchaseQuantity();
					default:
						return false;
				}
			}
		});
		commodityNum.setSelection(commodityNum.length());
		return view;
	}

	/**
	 * Reads the box and clamps or steps the value according to behavior and operationType, then
	 * writes the result back. Type 2 bounds the value by returnCanBuy, all other types by the
	 * SKU's purchase limit, or by stockRestrictedPurchases when no SKU is resolved. An empty box
	 * returns at once and leaves the value untouched.
	 */
	private boolean setPurchaseQuantity() {
		String NumStr = commodityNum.getText().toString();
		if (TextUtils.isEmpty(NumStr)) {
			return false;
		}
		commodityNum.setSelection(NumStr.length());
		try {
			purchaseQuantity = Integer.parseInt(NumStr);
			Log.w(TAG, "parseInt: "+purchaseQuantity);
		} catch (NumberFormatException e) {
			// Non-numeric or out-of-range text becomes Integer.MAX_VALUE, so the upper clamp below
			// pulls it down to the limit.
			purchaseQuantity = Integer.MAX_VALUE;
		}
		//最大可买的数量
		int limit;
		boolean flog;
		if (sku == null){//sku 为空时按商品的限购规则计算
			Stock stockRestrictedPur = stockRestrictedPurchases();
			limit = stockRestrictedPur.getLimit();
			flog = stockRestrictedPur.isFlog();
		}else {
			limit = sku.getPurchaseLimit();
			flog = sku.isRestrictedPurchase();
		}

		if (behavior == ENTER) {
			//用户输入数字确定
			if(operationType == 2){
				// Type 2 clamps the typed value into the range from start_selling to returnCanBuy.
				if (purchaseQuantity < start_selling){
					ToastUtils.showShort("数量不可小于一件哦~~");
					purchaseQuantity = start_selling;
				}
				if (purchaseQuantity > returnCanBuy){
					ToastUtils.showShort("已超过最大可选数量,已自动为您置为当前可选数量");
					purchaseQuantity = returnCanBuy;
				}

			}else{
				// Clamps into the range from start_selling to limit. For example, typing 0 with a
				// limit of 5 gives 1, and typing 9 gives 5.
				if (purchaseQuantity < start_selling) {
					if (start_selling == 1) {
						ToastUtils.showShort("最少购买一件哦~~");
					} else {
						ToastUtils.showShort("此商品最少" + start_selling + "件起拍哦~~");
					}
					purchaseQuantity = start_selling;
				}
				if (purchaseQuantity > limit) {
					if (flog) {
						ToastUtils.showShort("已达到最大限购数，不能再多了哦~");
					} else {
						ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
					}
					purchaseQuantity = limit;
				}
			}


		} else if (behavior == CUT) {
			// Minus steps down by one only when the value is above start_selling. A value already
			// above the cap snaps to the cap instead: with a limit of 3, 5 becomes 3, not 4. At
			// start_selling only a toast appears.
			if(operationType == 2){
				if (purchaseQuantity > start_selling) {
					if (purchaseQuantity > returnCanBuy) {
						ToastUtils.showShort("已超过最大可选数量,已自动为您置为当前可选数量");
						purchaseQuantity = returnCanBuy;
					} else {
						purchaseQuantity = (purchaseQuantity - 1);
					}
				} else {
					ToastUtils.showShort("不能再减了哦~");
				}
			}else{
				if (purchaseQuantity > start_selling) {
					if (purchaseQuantity > limit) {
						if (flog) {
							ToastUtils.showLong("检测到商品数量已超过最大限购数，已自动为您置为当前可购买数量~");
						} else {
							ToastUtils.showLong("检测到商品数量已超过最大库存数，已自动为您置为当前可购买数量~");
						}
						purchaseQuantity = limit;
					} else {
						purchaseQuantity = (purchaseQuantity - 1);
					}
				} else {
					ToastUtils.showShort("不能再减了哦~");
				}
			}


		} else if (behavior == PLUS) {
			// Plus raises a value below start_selling to start_selling, adds one while under the
			// cap, and only shows a toast at the cap. A value above the cap snaps back down to it.
			if(operationType == 2){
				if (purchaseQuantity < start_selling){
					ToastUtils.showShort("数量不可小于一件哦~~");
					purchaseQuantity = start_selling;
				}else{
					if (returnCanBuy > purchaseQuantity) {
						purchaseQuantity = (purchaseQuantity + 1);
					} else {
						if (returnCanBuy == purchaseQuantity ){
							ToastUtils.showShort("已达到最大可选数量了哦~");
						}else{
							ToastUtils.showShort("已超过最大可选数量,已自动为您置为当前可选数量");
							purchaseQuantity = returnCanBuy;
						}

					}
				}

			}else{

				if (purchaseQuantity < start_selling) {
					ToastUtils.showLong("检测到商品数量小于起买数量，已自动为您置为起卖数量~");
					purchaseQuantity = start_selling;
				} else {
					if (limit > purchaseQuantity) {
						purchaseQuantity = (purchaseQuantity + 1);
					} else if (limit == purchaseQuantity) {
						// At the limit this toast is followed by a second one chosen by flog, so
						// two messages are queued.
						ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
						if (flog) {
							ToastUtils.showShort("已达到最大限购数，不能再加了哦~");
						} else {
							ToastUtils.showShort("已经加到最多了，赶紧下单吧~");
						}
					} else {
						if (flog) {
							ToastUtils.showLong("检测到商品数量已超过最大限购数，已自动为您置为当前可购买数量~");
						} else {
							ToastUtils.showLong("检测到商品数量已超过最大库存数，已自动为您置为当前可购买数量~");
						}
						purchaseQuantity = limit;
					}
				}
			}
		} else {
			// With behavior still -1 nothing has been chosen, so the box is not rewritten.
			return false;
		}
		commodityNum.setText(String.valueOf(purchaseQuantity));
		return false;
	}

	/**
	 * Sets the cap used by the type 2 rules in setPurchaseQuantity.
	 */
	public void setMaxCanBuy(int num) {
		returnCanBuy = num;
	}

	/**
	 * Refreshes price, stock text and the limit label for the current sku, or for the
	 * product-level rules when sku is null. It then clamps purchaseQuantity to the range from
	 * start_selling to limit, showing a toast for each correction.
	 */
	private void setCommodity() {Stock stockRestrictedPurchases ;//库存状态
		int limit;//最大可买的数量
		boolean flog;
		if (sku == null){
			 stockRestrictedPurchases = stockRestrictedPurchases();
			 limit = stockRestrictedPurchases.getLimit();
			 flog = stockRestrictedPurchases.isFlog();
			// The product-level limit is raised to at least start_selling, so the clamp below
			// never goes under the minimum.
			if (limit < start_selling){
				limit = start_selling;
			}
			// With no resolved SKU, the price falls back to the default SKU and the stock shown is
			// the popup's own num.
			price.setText(firstChooseSku.getPrice());
			if (num == Integer.MAX_VALUE) {
				inventory.setText("库存充足");
			} else {
				inventory.setText("库存".concat(String.valueOf(num)).concat("件"));
			}
			if (purchase != null) {

				if (flog == true) {
					purchase.setVisibility(View.VISIBLE);

					String purchaseNumber = String.valueOf(limit);
					purchase.setText("每人限购" + purchaseNumber.concat("件"));
				} else {
					purchase.setVisibility(View.GONE);
				}
			}
		}else {
			// A resolved SKU supplies the limit and restriction flag that
			// processingSpecificationData computed for it.
			limit = sku.getPurchaseLimit();
			 flog = sku.isRestrictedPurchase();
			price.setText(sku.getPrice());
			if (sku.getNum() == Integer.MAX_VALUE) {
				inventory.setText("库存充足");
			} else {
				inventory.setText("库存".concat(String.valueOf(sku.getNum())).concat("件"));
			}
			if (purchase != null) {

				if (flog == true) {
					purchase.setVisibility(View.VISIBLE);
					String purchaseNumber = String.valueOf(sku.getPurchaseLimit());
					purchase.setText("每人限购" + purchaseNumber.concat("件"));
				} else {
					purchase.setVisibility(View.GONE);
				}
			}

		}

		Log.e(TAG, "setCommodity: limit =" + limit + " --- purchaseQuantity = " + purchaseQuantity);
		if(purchaseQuantity < start_selling){
			if (start_selling == 1) {
				ToastUtils.showShort("最少购买一件哦~~");
			} else {
				ToastUtils.showShort("此商品最少" + start_selling + "件起拍哦~~");
			}
			purchaseQuantity = start_selling ;
		}
			if (purchaseQuantity > limit) {
				if (flog) {
					ToastUtils.showLong("检测到商品数量已超过最大限购数，已自动为您置为当前可购买数量~");
				} else {
					ToastUtils.showLong("检测到商品数量已超过最大库存数，已自动为您置为当前可购买数量~");
				}
				purchaseQuantity = limit;
			}

		// Only type 0 writes the clamped value back to the box. The field is checked here, so a
		// popup built with type 4 does not write it back.
		if (operationType == 0) {
			if (commodityNum != null) {
				commodityNum.setText(String.valueOf(purchaseQuantity));
			}

		}
		// Type 2 replaces the limit label with the canBuy count, which reads as Integer.MAX_VALUE
		// when -1 was passed.
		if (operationType == 2) {

			if (purchase != null) {
				purchase.setVisibility(View.VISIBLE);
				purchase.setText("最多可换" + String.valueOf(canBuy).concat("件"));
			}
		}
		if (sku != null) Glide.with(context).load(sku.getPreview()).into(image);

		// The activity variant prefixes the price with a grey label and appends a red price with a
		// currency suffix.
		if (activiSku) {
			SpanUtils.with(price)
					.append("活动价：").setForegroundColor(ColorUtils.string2Int("#333333"))
					.append(price.getText().toString().concat("元")).setForegroundColor(ColorUtils.string2Int("#F42C2E"))
					.create();

		}

	}

	/**
	 * Pair of restriction flag and maximum quantity returned by stockRestrictedPurchases.
	 */
	private class Stock{
		private boolean flog ;
		private int limit ;

		public Stock(boolean flog, int limit) {
			this.flog = flog;
			this.limit = limit;
		}

		public boolean isFlog() {
			return flog;
		}

		public void setFlog(boolean flog) {
			this.flog = flog;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}
	}


	/**
	 * 未选中具体 sku 时的限购状态和最大可买数量
	 * @return
	 */
	private Stock stockRestrictedPurchases(){
		int limit ;
		boolean flog ;
		// The test is on is_astrict_num, not is_astrict. When it equals 2, type 1 takes that value
		// as its limit, so the limit is 2; other types use canBuy. In every other case the result
		// is unrestricted and uses canBuy.
		if (is_astrict_num == 2) {//限购数量以商品为准
			flog = true ;
			if (purchase_type == 1) {//是好物
				limit = is_astrict_num ;
			}else {
				limit = this.canBuy ;
			}
		} else {
			flog = false ;
			limit = this.canBuy ;

		}
		return new Stock(flog,limit);
	}


	/**
	 * Fills the header from the default sku, which the constructor sets before this call, so sku
	 * is non-null here.
	 */
	private void initCommodity() {

		Glide.with(context).load(this.sku.getPreview()).into(image);

		if (activiSku) {
			price.setText(sku.getPrice());
		} else {
			SpanUtils.with(price)
					.append("活动价：").setForegroundColor(ColorUtils.string2Int("#333333"))
					.append(sku.getPrice().concat("元")).setForegroundColor(ColorUtils.string2Int("#F42C2E"))
					.create();
		}

		// Replaces whichever price text the branch above set, so the header always shows the plain
		// price at first.
		price.setText(sku.getPrice());//默认的sku
		inventory.setText("库存".concat(String.valueOf(sku.getNum())).concat("件"));
		// The prompt starts with the checked prefix, so the confirm buttons accept the default SKU
		// without any selection event.
		prompt.setText(checked.concat(sku.getCondition()));
	}

	private TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> determineCallBack;

	/**
	 * Pulls the attribute groups and SKUs from attr and gives each SKU its restriction flag,
	 * purchase limit and key/value attribute pairs.
	 */
	private void processingSpecificationData() {

		dataSource = attr.getDataSource();
		skuData = attr.getSkuData();

		selectList = new ArrayList<>();

		for (DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean : skuData) {
			String condition = skuDataBean.getCondition();
			// -1 stock means unlimited and is stored as Integer.MAX_VALUE on the SKU itself.
			if (skuDataBean.getNum() == -1) {
				skuDataBean.setNum(Integer.MAX_VALUE);
			}
			int stockNum = skuDataBean.getNum();
			int purchaseNum = skuDataBean.getPurchase_num();
			//判断是否限购了，还有多少库存
			boolean restrictedPurchase = false;
			int purchaseLimit = stockNum;//最大库存
			List<AttributesBean> attributes = new ArrayList<>();
			//判断是否限购

			if (is_astrict == 2) {//限购
				if (purchase_type == 1) {//好物使用商品的限购数量
					purchaseNum = is_astrict_num;
					// The limit replaces the stock only when it is smaller. With stock 10 and
					// limit 3, the SKU is restricted to 3. With stock 2 and limit 3, it stays
					// unrestricted with limit 2.
					if (stockNum <= purchaseNum) {//库存不大于限购数量 不需要进行限购
						restrictedPurchase = false;
					} else {
						restrictedPurchase = true;
						purchaseLimit = purchaseNum;
					}
				} else {//折扣使用 sku 的限购数量
					if (stockNum <= purchaseNum) {
						restrictedPurchase = false;
					} else {
						restrictedPurchase = true;
						purchaseLimit = purchaseNum;
					}
				}
			} else {
				restrictedPurchase = false;
			}


			// The condition string is split on commas and matched to the attribute groups by
			// position, so it needs at least as many parts as dataSource has groups.
			String[] conditions = condition.split(",");
			for (int i = 0; i < dataSource.size(); i++) {
				String key = dataSource.get(i).getKey();
				AttributesBean attributesBean = new AttributesBean(key, conditions[i]);
				attributes.add(attributesBean);
			}
			skuDataBean.setRestrictedPurchase(restrictedPurchase).setPurchaseLimit(purchaseLimit).setAttributes(attributes);
			// A limit of zero, such as stock 0, keeps the SKU out of checkedSku and so out of the
			// default choice and the fallback matching.
			if (purchaseLimit > 0) {
				checkedSku.add(skuDataBean);
			}
		}
	}

	/**
	 * Binds header views and the confirm controls. Only the image, close, confirm and add-to-cart
	 * views get click listeners here.
	 */
	private void findbyid() {
		image = (ImageView) findViewById(R.id.image);
		image.setOnClickListener(this);
		ImageView close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		prompt = (TextView) findViewById(R.id.prompt);
		inventory = (TextView) findViewById(R.id.inventory);
		price = (TextView) findViewById(R.id.price);
		commodity = (RelativeLayout) findViewById(R.id.commodity);

		determine = (Button) findViewById(R.id.determine);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerViewBack);
		SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);//判断是否是addCart布局
		addToShoppingCart = (TextView) findViewById(R.id.addToShoppingCart);
	}


	@Override
	protected Animation onCreateShowAnimation() {
		// Slides up from below over 700 ms and back down over 300 ms.
		return getTranslateVerticalAnimation(1, 0, 700);
	}

	@Override
	protected Animation onCreateDismissAnimation() {
		return getTranslateVerticalAnimation(0, 1, 300);
	}

	@Override
	public View onCreateContentView() {
		return createPopupById(R.layout.popup_sku);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.close:
				dismiss();
				break;

			case R.id.seeDetails:
				if(!ButtonUtils.isFastDoubleClick(id)){
					ToastUtils.showShort("查看详情");
					Intent intent = new Intent(context, CommodityDetailsActivity.class);
					intent.putExtra("CommodityDetailsActivity_id", this.gid);
					// FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			case R.id.image:
				// Slot 0 is replaced rather than appended on later taps, so the preview list
				// always holds one image: the current sku's preview.
				if (selectList.isEmpty()) {
					selectList.add(0, LocalMedia.parseLocalMedia(0L, this.sku.getPreview(), "", "", "", 0L, 1, "image/jpeg", 0, 0, 0L, -1L, 0L));
				} else {
					selectList.set(0, LocalMedia.parseLocalMedia(0L, this.sku.getPreview(), "", "", "", 0L, 1, "image/jpeg", 0, 0, 0L, -1L, 0L));
				}
				PictureSelector.create(ActivityUtils.getActivityByContext(context))
						.themeStyle(R.style.picture_default_style)
						.openExternalPreview(0, selectList);
				break;
			case R.id.determine:
				if(!ButtonUtils.isFastDoubleClick(id)){
					// A prompt still holding the pleaseChoose prefix means at least one attribute
					// is unchosen.
					if (prompt.getText().toString().contains(pleaseChoose)) {
						ToastUtils.showShort("请选择完成之后再点击确定哦~");
						return;
					} else {
						if (commodityNum != null) {
							String commodityNumStr = commodityNum.getText().toString();
							// Each correction below rewrites the box and returns without
							// confirming, so the user sees the fixed value and must tap again.
							if (TextUtils.isEmpty(commodityNumStr)) {
								ToastUtils.showShort("商品数量不能为空哦,已自动将商品数量置为起买数量");
								purchaseQuantity = start_selling;
								commodityNum.setText(String.valueOf(purchaseQuantity));
								return;
							}
							purchaseQuantity = Integer.parseInt(commodityNumStr);

							if (purchaseQuantity < start_selling) {
								ToastUtils.showShort("检测到商品数量少于起买数量，已自动将商品数量置为起买数量");
								purchaseQuantity = start_selling;
								commodityNum.setText(String.valueOf(purchaseQuantity));
								return;
							}


							// Restricted and unrestricted SKUs are both capped by
							// getPurchaseLimit; only the toast text differs.
							if (sku.isRestrictedPurchase()) {//是否进行限购
								int purchaseLimit = sku.getPurchaseLimit();//限购的数量
								if (purchaseQuantity > purchaseLimit) {
									ToastUtils.showShort("检测到商品数量大于限购数量，已自动将商品数量置为可购买数量");
									purchaseQuantity = purchaseLimit;
									commodityNum.setText(String.valueOf(purchaseQuantity));
									return;
								}
							} else {
								if (purchaseQuantity > sku.getPurchaseLimit()) {
									ToastUtils.showShort("检测到商品数量大于库存数量，已自动将商品数量置为可购买数量");
									purchaseQuantity = sku.getPurchaseLimit();
									commodityNum.setText(String.valueOf(purchaseQuantity));
									return;
								}
							}

						}
						// Reached with the checked quantity, or with the held purchaseQuantity
						// when no quantity box exists. The callback receives it with the resolved
						// sku.
						determineCallBack.onDetarmine(purchaseQuantity, sku);
						dismiss();
					}
				}
				break;
			case R.id.addToShoppingCart://加入购物车

				// Runs the same checks as the confirm button and reports through the same
				// callback; only the button differs.
				if(!ButtonUtils.isFastDoubleClick(id)){
					if (prompt.getText().toString().contains(pleaseChoose)) {
						ToastUtils.showShort("请选择完成之后再点击确定哦");
						return;
					} else {
						//检测所选货品的数量是否少于起购数量

						if (commodityNum != null) {
							String commodityNumStr = commodityNum.getText().toString();
							if (TextUtils.isEmpty(commodityNumStr)) {
								ToastUtils.showShort("商品数量不能为空哦,已自动将商品数量置为起买数量");
								purchaseQuantity = start_selling;
								commodityNum.setText(String.valueOf(purchaseQuantity));
								return;
							}
							purchaseQuantity = Integer.parseInt(commodityNumStr);

							if (purchaseQuantity < start_selling) {
								ToastUtils.showShort("检测到商品数量少于起买数量，已自动将商品数量置为起买数量");
								purchaseQuantity = start_selling;
								commodityNum.setText(String.valueOf(purchaseQuantity));
								return;
							}

							if (sku.isRestrictedPurchase()) {//是否进行限购
								int purchaseLimit = sku.getPurchaseLimit();//限购的数量
								if (purchaseQuantity > purchaseLimit) {
									ToastUtils.showShort("检测到商品数量大于限购数量，已自动将商品数量置为可购买数量");
									purchaseQuantity = purchaseLimit;
									commodityNum.setText(String.valueOf(purchaseQuantity));
									return;
								}
							} else {
								if (purchaseQuantity > sku.getPurchaseLimit()) {
									ToastUtils.showShort("检测到商品数量大于库存数量，已自动将商品数量置为可购买数量");
									purchaseQuantity = sku.getPurchaseLimit();
									commodityNum.setText(String.valueOf(purchaseQuantity));
									return;
								}
							}

						}
						determineCallBack.onDetarmine(purchaseQuantity, sku);
						dismiss();
					}
				}

				break;

			// Plus and minus set behavior first, because setPurchaseQuantity chooses its rule from
			// it.
			case R.id.add:
				behavior = PLUS;
				setPurchaseQuantity();
				break;

			case R.id.reduce:
				behavior = CUT;
				setPurchaseQuantity();
				break;

			default:
				break;
		}

	}



	private int gid;

	/**
	 * Receives the adapter's choices as group position to value, with an empty or absent value for
	 * an unchosen group. With groups Color and Size and only Red chosen, the prompt becomes
	 * pleaseChoose + "Size " + checked + "Red", and resultKey is "Red". sku is then resolved only
	 * when every group has a value; otherwise it is set to null. setCommodity runs last in every
	 * case.
	 */
	@Override
	public void select(HashMap<Integer, String> map) {
		list.clear();
		sb.setLength(0);
		 key.setLength(0);
		 unKey.setLength(0);
		 resultKey.setLength(0);
		for (int i = 0; i < dataSource.size(); i++) {
			String k = dataSource.get(i).getKey();
			String v = map.get(i);
			if (TextUtils.isEmpty(v)) {
				unKey.append(k).append(",");
			} else {
				list.add(v);
				if (resultKey.length() != 0) {
					resultKey.append(";");
				}
				resultKey.append(v);
				key.append(v).append(",");
			}
		}
		String k = "";
		// A trailing comma is cut from each buffer. When nothing is chosen, k stays empty and only
		// the unchosen names are shown.
		if (unKey.length() == 0) {
			k = key.toString().substring(0, key.toString().length() - 1);
			sb.append(checked).append(k);
		} else {
			if (key.length() > 0) {
				k = key.toString().substring(0, key.toString().length() - 1);
			}
			String dis = unKey.toString().substring(0, unKey.toString().length() - 1);
			if (TextUtils.isEmpty(k)) {
				sb.append(pleaseChoose).append(dis);
			} else {
				sb.append(pleaseChoose).append(dis).append(" ").append(checked).append(k);
			}

		}


		String string = sb.toString();
		prompt.setText(string);
		// Only a complete selection, where the prompt starts with the checked prefix, looks up an
		// SKU.
		if (string.startsWith(checked)) {

			// The adapter's map is keyed by the chosen values joined with semicolons, such as
			// "Red;XL".
			DetailsResult.RowsBean.AttrBean.SkuDataBean skuDataBean = adapter.result.get(resultKey.toString());

			if (skuDataBean != null) {
				sku = skuDataBean;

				String condition = skuDataBean.getCondition();
				boolean restrictedPurchase = skuDataBean.isRestrictedPurchase();//是否限购
				int purchaseLimit = skuDataBean.getPurchaseLimit();//限购数量
				LogUtils.w("condition: " + condition,
						"restrictedPurchase: " + restrictedPurchase,
						"purchaseLimit: " + purchaseLimit);
			} else {
				LogUtils.e("skuDataBean", skuDataBean);
				boolean flog = true;
				// Fallback: compares the comma-joined values with each in-stock SKU's condition
				// string. If several match, the last one wins.
				for (DetailsResult.RowsBean.AttrBean.SkuDataBean data : checkedSku) {

					if (k.equals(data.getCondition())) {
						LogUtils.w("condition: " + data.getCondition(),
								"restrictedPurchase: " + data.isRestrictedPurchase(),
								"purchaseLimit: " + data.getPurchaseLimit());
						sku = data;
						flog = false ;//找到了匹配的 sku
					}
				}
				// With no match, sku becomes null and setCommodity falls back to the product-level
				// limits.
				if (flog) {//没有匹配的 sku
					LogUtils.e("skuDataBean", skuDataBean);
					sku = null;
				}
			}
		} else {
			sku = null;
		}
		//初始化商品信息
		setCommodity();

	}

	public void setGid(int gid) {
		this.gid = gid;
	}


	/**
	 * Exposed so the caller can read the note text. It stays null unless the order-notes footer
	 * was built.
	 */
	public TextView inputOrderNotes;

	public View getOrderNotesView() {
		View view = View.inflate(context, R.layout.event_sku_v_bz, null);
		inputOrderNotes = (TextView) view.findViewById(R.id.inputOrderNotes);
		// The notes row starts hidden; callers must make it visible to use it.
		view.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Changes the field only. The constructor's layout choices stay as built, but setCommodity and
	 * setPurchaseQuantity follow the new value.
	 */
	public void setOp(int commission) {
		operationType = commission;
	}
}
