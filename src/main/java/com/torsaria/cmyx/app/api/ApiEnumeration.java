package com.torsaria.cmyx.app.api;

/**
 * The fixed choices of the after-sale screens: goods states, reasons by case and service types.
 */
public class ApiEnumeration {
    public static final String[] 商品状态数组 = {"未收到货", "已收到货"};
    public static final String[] 实物未发货退款原因数组 = {"拍错/多拍/不想要", "协商一致退款", "未按约定时间发货", "其他"};
    public static final String[] 实物已收到货退换货原因数组 = {"商品与描述不符", "质量问题", "少件/漏发", "包装/商品破损", "其他"};
    public static final String[] 实物未收到货退换货原因数组 = {"快递一直未送到", "快递无跟踪记录", "货物破损已拒签", "其他"};
    public static final String[] 虚拟退换原因数组 = {"卡密无法使用", "充值未到账", "拍错/不想要", "其他"};
    public static final String[] 实物换货原因 = {"尺码/规格不合适", "质量问题", "商品与描述不符", "其他"};
    public static final String[] 服务类型 = {"仅退款", "退货退款", "换货"};
}
