package com.torsaria.cmyx.result;

import com.torsaria.cmyx.livemarketing.data.CommodityCouponBean;
import com.torsaria.cmyx.widght.popup.AttributesBean;

import java.util.List;

/**
 * A product page: the product (rows), its reviews, its store, the goods recommended with it and
 * the coupon it can be bought with.
 */
public class DetailsResult {

    private RowsBean rows;
    private CommentBean comment;
    private ShopBean shop;
    private List<RecommendedBean> recommended;
    private CommodityCouponBean coupon;

    public RowsBean getRows() {
        return rows;
    }

    public CommentBean getComment() {
        return comment;
    }

    public ShopBean getShop() {
        return shop;
    }

    public List<RecommendedBean> getRecommended() {
        return recommended;
    }

    public CommodityCouponBean getCoupon() {
        return coupon;
    }

    public static class RowsBean {
        private int id;
        private int shop_id;
        private String name;
        private String price;
        private String image;
        private List<String> images;
        private String video;
        private String video_image;
        private String content;
        private String courier_fee;
        private double rebate;
        private int type;
        private int shipping_method;
        private int virtual_sku;
        private int is_astrict;
        private int is_astrict_num;
        private int num;
        private int canBuy;
        private int start_selling;
        private int purchase_type;
        private List<CommittedBean> committed;
        private List<CateAttrTextBean> cate_attr_text;
        private List<SkuListBean> skuList;
        private AttrBean attr;

        public int getId() {
            return id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        public List<String> getImages() {
            return images;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_image() {
            return video_image;
        }

        public String getContent() {
            return content;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public double getRebate() {
            return rebate;
        }

        public int getType() {
            return type;
        }

        public int getShipping_method() {
            return shipping_method;
        }

        public int getVirtual_sku() {
            return virtual_sku;
        }

        public int getIs_astrict() {
            return is_astrict;
        }

        public int getIs_astrict_num() {
            return is_astrict_num;
        }

        public int getNum() {
            return num;
        }

        public int getCanBuy() {
            return canBuy;
        }

        public int getStart_selling() {
            return start_selling;
        }

        public int getPurchase_type() {
            return purchase_type;
        }

        public List<CommittedBean> getCommitted() {
            return committed;
        }

        public List<CateAttrTextBean> getCate_attr_text() {
            return cate_attr_text;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public AttrBean getAttr() {
            return attr;
        }

        /** A service the store guarantees. */
        public static class CommittedBean {
            private String ensure_name;
            private String ensure_introduce;

            public String getEnsure_name() {
                return ensure_name;
            }

            public String getEnsure_introduce() {
                return ensure_introduce;
            }
        }

        /** A product parameter: name and value. */
        public static class CateAttrTextBean {
            private String n;
            private String v;

            public String getN() {
                return n;
            }

            public String getV() {
                return v;
            }
        }

        /** A virtual product's SKU. */
        public static class SkuListBean {
            private int sku;
            private String condition;
            private String price;

            public int getSku() {
                return sku;
            }

            public String getCondition() {
                return condition;
            }

            public String getPrice() {
                return price;
            }
        }

        /** The specifications (dataSource) and the SKUs they make (skuData). */
        public static class AttrBean {
            private List<DataSourceBean> dataSource;
            private List<SkuDataBean> skuData;

            public List<DataSourceBean> getDataSource() {
                return dataSource;
            }

            public List<SkuDataBean> getSkuData() {
                return skuData;
            }

            /** A specification and its values. */
            public static class DataSourceBean {
                private String key;
                private List<String> value;

                public String getKey() {
                    return key;
                }

                public List<String> getValue() {
                    return value;
                }
            }

            /**
             * A SKU: its values joined by "," in dataSource order (condition), price, stock and
             * purchase limit; restrictedPurchase, purchaseLimit and attributes are worked out by
             * the SKU popup.
             */
            public static class SkuDataBean {
                private String sku;
                private String condition;
                private String price;
                private String preview;
                private int num;
                private int purchase_num;
                private double rebate;
                private boolean restrictedPurchase;
                private int purchaseLimit;
                private List<AttributesBean> attributes;

                public String getSku() {
                    return sku;
                }

                public String getCondition() {
                    return condition;
                }

                public String getPrice() {
                    return price;
                }

                public String getPreview() {
                    return preview;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getPurchase_num() {
                    return purchase_num;
                }

                public double getRebate() {
                    return rebate;
                }

                public boolean isRestrictedPurchase() {
                    return restrictedPurchase;
                }

                public SkuDataBean setRestrictedPurchase(boolean restrictedPurchase) {
                    this.restrictedPurchase = restrictedPurchase;
                    return this;
                }

                public int getPurchaseLimit() {
                    return purchaseLimit;
                }

                public SkuDataBean setPurchaseLimit(int purchaseLimit) {
                    this.purchaseLimit = purchaseLimit;
                    return this;
                }

                public void setAttributes(List<AttributesBean> attributes) {
                    this.attributes = attributes;
                }
            }

            // The product's purchase limit as the live room's SKU popup reads it.
            private int is_astrict;
            private int purchase_type;
            private int is_astrict_num;

            public int getIs_astrict() {
                return is_astrict;
            }

            public int getPurchase_type() {
                return purchase_type;
            }

            public int getIs_astrict_num() {
                return is_astrict_num;
            }
        }
    }

    /** The number of reviews and the first of them. */
    public static class CommentBean {
        private int count;
        private List<CommentListBean> comment_list;

        public int getCount() {
            return count;
        }

        public List<CommentListBean> getComment_list() {
            return comment_list;
        }

        public static class CommentListBean {
            private int id;
            private String content;
            private String u_avatar;
            private String u_nickname;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getU_avatar() {
                return u_avatar;
            }

            public String getU_nickname() {
                return u_nickname;
            }
        }
    }

    /** The product's store: its head image, name, number of goods and some of them. */
    public static class ShopBean {
        private String headImage;
        private String store_name;
        private int count;
        private List<GoodsBean> goods;

        public String getHeadImage() {
            return headImage;
        }

        public String getStore_name() {
            return store_name;
        }

        public int getCount() {
            return count;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private int id;
            private String image;
            private String name;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class RecommendedBean {
        private int id;
        private String image;
        private String name;
        private String price;
        private int sales;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getSales() {
            return sales;
        }
    }
}
