/*
 * Carries one order line's after-sale options between screens as a nested graph of four Parcelable
 * types: the top object holds status, an AddressBean and an OrderBean, and OrderBean holds a list
 * of DataListBean, each with its own list of DataBean. Each type writes its fields in a fixed
 * order in writeToParcel, and its protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Nested objects go through writeParcelable and readParcelable, and
 * lists through writeTypedList and createTypedArrayList, so each level hands off to the next
 * level's own code.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What v3/order/matter/showExchange answers for one order line: the services it allows ("1,2,3"), the line and the default address.
 */
public class RefundIndexResult implements Parcelable {
    private String status;
    private AddressBean address;
    private OrderBean order;

    public String getStatus() {
        return status;
    }

    public AddressBean getAddress() {
        return address;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * Declared because the Parcel constructor would otherwise remove the implicit one; it leaves
     * status, address and order null. With no setters, these fields can only be filled
     * reflectively when the response is parsed.
     */
    public RefundIndexResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: status, then address, then order. Swapping
     * two steps would read one field's bytes as another's. readParcelable needs the nested class's
     * loader to find its CREATOR, and it returns null wherever a null was written.
     */
    protected RefundIndexResult(Parcel in) {
        status = in.readString();
        address = in.readParcelable(AddressBean.class.getClassLoader());
        order = in.readParcelable(OrderBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested class name ahead of its fields, which is how
        // readParcelable finds the right CREATOR. A null address or order is written as a null
        // marker and comes back as null.
        dest.writeString(status);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(order, flags);
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields hold file descriptors; the same holds for every nested
        // type here.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the object; it only
     * forwards to the Parcel constructor.
     */
    public static final Creator<RefundIndexResult> CREATOR = new Creator<RefundIndexResult>() {
        @Override
        public RefundIndexResult createFromParcel(Parcel in) {
            return new RefundIndexResult(in);
        }
        @Override
        public RefundIndexResult[] newArray(int size) {
            return new RefundIndexResult[size];
        }
    };

    /**
     * Only the address id is kept, so this parcel carries a single int.
     */
    public static class AddressBean implements Parcelable {
        private int id;

        public int getId() {
            return id;
        }

        public AddressBean() {
        }

        protected AddressBean(Parcel in) {
            id = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
            @Override
            public AddressBean createFromParcel(Parcel in) {
                return new AddressBean(in);
            }
            @Override
            public AddressBean[] newArray(int size) {
                return new AddressBean[size];
            }
        };
    }

    /**
     * The order line, with its delivery fields copied in, so the after-sale form can be filled
     * without another request.
     */
    public static class OrderBean implements Parcelable {
        private int id;
        private int goods_id;
        private String goods_image;
        private String goods_name;
        private String sku;
        private String sku_condition;
        private int num;
        private String realmoney;
        private int shipping_method;
        private int single_status;
        private int address_id;
        private String truename;
        private String phone;
        private String address;
        /**
         * Each DataListBean groups rows of name/value pairs under its own id.
         */
        private List<DataListBean> dataList;

        public int getId() {
            return id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSku() {
            return sku;
        }

        public String getSku_condition() {
            return sku_condition;
        }

        public int getNum() {
            return num;
        }

        public String getRealmoney() {
            return realmoney;
        }

        public int getShipping_method() {
            return shipping_method;
        }

        public int getSingle_status() {
            return single_status;
        }

        public int getAddress_id() {
            return address_id;
        }

        /**
         * The four delivery fields (address_id, truename, phone, address) are the only mutable
         * ones in OrderBean. Setting them after parsing changes what the next writeToParcel sends.
         */
        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public OrderBean() {
        }

        /**
         * Fifteen reads in the same order as the fifteen writes in writeToParcel: ints and strings
         * interleaved, with the list last. A new field has to be added at the same position in
         * both methods.
         */
        protected OrderBean(Parcel in) {
            id = in.readInt();
            goods_id = in.readInt();
            goods_image = in.readString();
            goods_name = in.readString();
            sku = in.readString();
            sku_condition = in.readString();
            num = in.readInt();
            realmoney = in.readString();
            shipping_method = in.readInt();
            single_status = in.readInt();
            address_id = in.readInt();
            truename = in.readString();
            phone = in.readString();
            address = in.readString();
            // createTypedArrayList reads the count written by writeTypedList and builds each
            // element with DataListBean.CREATOR. A null list, written as -1, comes back as null.
            dataList = in.createTypedArrayList(DataListBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(goods_id);
            dest.writeString(goods_image);
            dest.writeString(goods_name);
            dest.writeString(sku);
            dest.writeString(sku_condition);
            dest.writeInt(num);
            dest.writeString(realmoney);
            dest.writeInt(shipping_method);
            dest.writeInt(single_status);
            dest.writeInt(address_id);
            dest.writeString(truename);
            dest.writeString(phone);
            dest.writeString(address);
            // writeTypedList writes a count and each element's fields but no class names, so the
            // reader has to name the element type, as it does here with DataListBean.CREATOR.
            dest.writeTypedList(dataList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel in) {
                return new OrderBean(in);
            }
            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };

        public static class DataListBean implements Parcelable {
            private int id;
            private List<DataBean> data;

            public int getId() {
                return id;
            }

            public List<DataBean> getData() {
                return data;
            }

            public DataListBean() {
            }

            /**
             * Uses the same pattern one level down: the id first, then the DataBean list built
             * with DataBean.CREATOR.
             */
            protected DataListBean(Parcel in) {
                id = in.readInt();
                data = in.createTypedArrayList(DataBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeTypedList(data);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }
                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };

            public static class DataBean implements Parcelable {
                private String name;
                private String value;
                private int is_copy;
                private int type;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public int getIs_copy() {
                    return is_copy;
                }

                /**
                 * is_copy is the only DataBean field with a setter, so it is the only row value
                 * that can change after parsing.
                 */
                public void setIs_copy(int is_copy) {
                    this.is_copy = is_copy;
                }

                public int getType() {
                    return type;
                }

                public DataBean() {
                }

                /**
                 * Reads four fields, two strings and then two ints, mirroring the order in
                 * writeToParcel.
                 */
                protected DataBean(Parcel in) {
                    name = in.readString();
                    value = in.readString();
                    is_copy = in.readInt();
                    type = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(value);
                    dest.writeInt(is_copy);
                    dest.writeInt(type);
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                    @Override
                    public DataBean createFromParcel(Parcel in) {
                        return new DataBean(in);
                    }
                    @Override
                    public DataBean[] newArray(int size) {
                        return new DataBean[size];
                    }
                };
            }
        }
    }
}
