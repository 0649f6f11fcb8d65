// Part of the shop's stand-in server (see ShopServer): the shop's state in memory, seeded from a
// small data file.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ShopState {

    /** A registered user, as the seed file holds it. */
    public static final class User {
        public int id;
        public String phone;
        public String password;
        public String nickname;
        public String avatar;
        public String balance;
        public int is_anchor;
        public int anchor_type;
        public int commission_customers;
        public String commission_code;
        public int commission_num;
    }

    /** A category; pid 0 for a top category. */
    public static final class Category {
        public int id;
        public int pid;
        public String name;
        public String image;
    }

    public static final class Store {
        public int id;
        public String name;
        public String logo;
        /** The picture at the top of the store's page; none when null. */
        public String topImage;
        /** The user who broadcasts for the store (its page shows their room while on air); 0 none. */
        public int anchor;
    }

    /** One choice of a product's specifications ("颜色:红色;尺码:M"), its price and stock. */
    public static final class Sku {
        public String sku;
        public String price;
        public int num;
    }

    public static final class Goods {
        public int id;
        public int store;
        public int category;
        public String name;
        public String image;
        public String price;
        public int sales;
        public List<Sku> skus;
        /** The product page's pictures, video (with its cover), description (HTML), services and parameters. */
        public List<String> images;
        public String video;
        public String video_image;
        public String content;
        public List<Service> services;
        public List<Parameter> parameters;
        /** 0 shipped goods; otherwise virtual (1 card key, 2 top-up), with the fields the buyer fills in. */
        public int shipping_method;
        public List<Needle> needle;
        /** 1 when buying virtual goods starts with choosing one of its SKUs. */
        public int virtual_sku;
    }

    /** A field the buyer of virtual goods fills in (title_alias is its form name). */
    public static final class Needle {
        public int need;
        public String title;
        public String title_alias;
        public String placeholder;
        public int itemType;
    }

    /** A home banner slide of a category (pid 0: the featured tab). */
    public static final class Slide {
        public int pid;
        public String image;
        public int type;
        public int goodsId;
    }

    /** A home ad; the last one of the seed is the end slot. */
    public static final class Ad {
        public String image;
        public int type;
        public int gid;
        public int mid;
    }

    /** A line of a user's cart. */
    public static final class Cart {
        public int id;
        public int user;
        public int goods;
        public String sku;
        public int num;
    }

    private static final class Seed {
        List<User> users;
        List<Category> categories;
        List<Store> stores;
        List<Goods> goods;
        List<Slide> slides;
        List<Ad> ads;
        List<Cart> carts;

        List<Chat> chats;
        List<Order> orders;
        List<SearchWord> searchWords;

        List<Follow> follows;
        List<StoreBanner> storeBanners;
        List<StorePicture> storePictures;
        List<StoreSearchWord> storeSearchWords;
        List<Address> addresses;
        List<Coupon> coupons;
        List<OrderItem> orderItems;
        List<Comment> comments;
        List<Courier> couriers;
        List<Shipment> shipments;
        List<LogisticNotice> logisticNotices;
        List<Complaint> complaints;
        List<UserCoupon> userCoupons;
        List<RoomCoupons> roomCoupons;
        List<Intimacy> intimacies;
    }

    private final SecureRandom random = new SecureRandom();
    private final List<User> users;
    public final List<Category> categories;
    public final List<Store> stores;
    public final List<Goods> goods;
    public final List<Slide> slides;
    public final List<Ad> ads;
    public final List<Cart> carts;
    /** The words searched for and how often; the most searched are the hot words. */
    public final List<SearchWord> searchWords;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();

    ShopState(String seedFile) throws IOException {
        try (Reader in = new FileReader(seedFile)) {
            Seed seed = new Gson().fromJson(in, Seed.class);
            users = seed.users;
            categories = seed.categories;
            stores = seed.stores;
            goods = seed.goods;
            slides = seed.slides;
            ads = seed.ads;
            carts = seed.carts;

            chats = seed.chats;
            orders = seed.orders;
            searchWords = seed.searchWords;

            follows = seed.follows;
            storeBanners = seed.storeBanners;
            storePictures = seed.storePictures;
            storeSearchWords = seed.storeSearchWords;
            addresses = seed.addresses != null ? seed.addresses : new ArrayList<>();
            coupons = seed.coupons != null ? seed.coupons : new ArrayList<>();
            orderItems = seed.orderItems;
            comments = seed.comments;
            couriers = seed.couriers != null ? seed.couriers : new ArrayList<>();
            shipments = seed.shipments;
            logisticNotices = seed.logisticNotices;
            complaints = seed.complaints;
            userCoupons = seed.userCoupons != null ? seed.userCoupons : new ArrayList<>();
            roomCoupons = seed.roomCoupons != null ? seed.roomCoupons : new ArrayList<>();
            intimacies = seed.intimacies != null ? seed.intimacies : new ArrayList<>();
        }
    }

    public synchronized User userByPhone(String phone) {
        for (User user : users) {
            if (user.phone.equals(phone)) return user;
        }
        return null;
    }

    /** The user whose session the token names; null for a missing or unknown token. */
    public synchronized User userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** A new four-digit code for the phone (the app's code boxes take four), kept until it is used. */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone and not yet used; there is no phone to read it here. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True, and the code is used up, when it is the one last sent to the phone. */
    synchronized boolean useSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    /** True when the code is the one last sent to the phone; it stays usable. */
    synchronized boolean isSmsCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** A new user with the next id. */
    synchronized User addUser(String phone, String password, String nickname, String avatar) {
        User user = new User();
        user.id = users.stream().mapToInt(u -> u.id).max().orElse(1000) + 1;
        user.phone = phone;
        user.password = password;
        user.nickname = nickname;
        user.avatar = avatar;
        user.balance = "0.00";
        user.commission_code = "";
        users.add(user);
        return user;
    }

    /** QQ and WeChat accounts (openid) bound to a user. */
    final Map<String, User> openids = new HashMap<>();
    /** Third-party sign-ins waiting for a phone: auth_token to the openid, nickname and avatar. */
    final Map<String, String[]> authTokens = new HashMap<>();

    synchronized String newSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized Goods goods(int id) {
        for (Goods item : goods) {
            if (item.id == id) return item;
        }
        return null;
    }

    /** A user's chat with a shop (mid), its last message and the messages the user has not read. */
    public static final class Chat {
        public int id;
        public int user;
        public int mid;
        public int type;
        public String content;
        public int unread;
    }

    /**
     * An order; status 1 to pay, 2 to ship, 3 to receive, 4 to review, 5 in after-sales, 6
     * cancelled, 7 completed. Its number, goods lines, consignee, times (seconds) and, for virtual
     * goods, the card keys and whether the user has taken them.
     */
    public static final class Order {
        public int id;
        public int user;
        public int store;
        public int status;
        public String order_sn;
        public boolean virtual;
        public List<OrderLine> lines;
        public String truename;
        public String phone;
        public String address;
        public String remark;
        public long createtime;
        public long paytime;
        public List<Cdk> cdks;
        public boolean cdkTaken;
        /** Set for the orders placed here (confirm and pay): money, the address chosen. */
        public String amount;
        public Address shipping;
        /** alipay or wechat; the payment (pay sn) that covers the order; true once paid. */
        public String payMethod;
        public String paySn;
        public boolean paid;
        /** What the buyer filled in for virtual goods (the account to top up). */
        public String account;
    }

    /** A goods line of an order, as bought: the goods, its name and specifications, price and number. */
    public static final class OrderLine {
        public int id;
        public int goods;
        public String name;
        public String sku;
        public String price;
        public int num;
    }

    /** The card keys of one unit of virtual goods; each key is copied once (copied). */
    public static final class Cdk {
        public int id;
        public List<CdkKey> keys;
    }

    public static final class CdkKey {
        public int type;
        public String name;
        public String value;
        public boolean copied;
    }

    public final List<Chat> chats;
    public final List<Order> orders;

    public synchronized List<Chat> chatsOf(User user) {
        List<Chat> list = new ArrayList<>();
        for (Chat chat : chats) {
            if (chat.user == user.id) list.add(chat);
        }
        return list;
    }

    /** Removes the user's chat with the shop; false when there is none. */
    public synchronized boolean deleteChat(User user, int mid) {
        return chats.removeIf(chat -> chat.user == user.id && chat.mid == mid);
    }

    public synchronized Store store(int id) {
        for (Store store : stores) {
            if (store.id == id) return store;
        }
        return null;
    }

    /** How many of the user's orders have the status. */
    public synchronized int orderCount(User user, int status) {
        int count = 0;
        for (Order order : orders) {
            if (order.user == user.id && order.status == status) count++;
        }
        return count;
    }

    /** A word searched for in the shop and how many times. */
    public static final class SearchWord {
        public String word;
        public int count;
    }

    /** The files uploaded to the Qiniu stand-in, by key. */
    public final Map<String, byte[]> uploads = new HashMap<>();

    /** A feedback a user sent: its tag, text, contact phone and images, as sent. */
    public static final class Feedback {
        public int id;
        public int user;
        public String username;
        public String sortlist;
        public String text;
        public String phone;
        public String images;
        public String createtime;
    }

    public final List<Feedback> feedbacks = new ArrayList<>();

    /** Users who proved, with a code sent to it, that they hold their phone, and may change it. */
    final java.util.Set<Integer> phoneVerified = new java.util.HashSet<>();

    /** A user following a store. */
    public static final class Follow {
        public int user;
        public int store;
    }

    /** A slide of a store's banner: type 1 opens the goods whose id is link. */
    public static final class StoreBanner {
        public int mid;
        public String image;
        public int type;
        public int link;
    }

    /** A picture under a store's banner, opening one of its goods. */
    public static final class StorePicture {
        public int mid;
        public String image;
        public int gid;
    }

    /** A word searched for inside a store and how many times. */
    public static final class StoreSearchWord {
        public int mid;
        public String word;
        public int count;
    }

    /** Who follows which store, in the order they followed. */
    public final List<Follow> follows;
    public final List<StoreBanner> storeBanners;
    public final List<StorePicture> storePictures;
    public final List<StoreSearchWord> storeSearchWords;

    /** How many users follow the store. */
    public synchronized int followers(int store) {
        int count = 0;
        for (Follow follow : follows) {
            if (follow.store == store) count++;
        }
        return count;
    }

    public synchronized boolean follows(User user, int store) {
        for (Follow follow : follows) {
            if (follow.user == user.id && follow.store == store) return true;
        }
        return false;
    }

    /** The user follows the store from now on; false when they already did. */
    public synchronized boolean follow(User user, int store) {
        if (follows(user, store)) return false;
        Follow follow = new Follow();
        follow.user = user.id;
        follow.store = store;
        follows.add(follow);
        return true;
    }

    /** The user no longer follows the store; false when they did not. */
    public synchronized boolean unfollow(User user, int store) {
        return follows.removeIf(follow -> follow.user == user.id && follow.store == store);
    }

    /** The stores the user follows, the latest followed first. */
    public synchronized List<Store> followedStores(User user) {
        List<Store> list = new ArrayList<>();
        for (Follow follow : follows) {
            Store store = follow.user == user.id ? store(follow.store) : null;
            if (store != null) list.add(0, store);
        }
        return list;
    }
    /** A store's coupon (use_range 1): coupon_money off once the store's goods reach conditions_of_use. */
    public static final class Coupon {
        public String id;
        public int mid;
        public String coupon_name;
        public int use_range;
        public int coupon_money;
        public String conditions_of_use;
        /**
         * How it is handed out: 2 (or 0) claimed at once, 3 claimed with following the store, 4
         * claimed once need_user friends have opened the user's share; it can be claimed from
         * receive_start_time to receive_end_time (seconds; 0 no limit).
         */
        public int coupon_type;
        public int need_user;
        public long receive_start_time;
        public long receive_end_time;
    }

    public final List<Coupon> coupons;
    /** A service a product comes with (free returns, genuine goods...) and what it promises. */
    public static final class Service {
        public String name;
        public String introduce;
    }

    /** A product parameter: its name and value. */
    public static final class Parameter {
        public String n;
        public String v;
    }

    /** Adds a line to the user's cart, or adds to the line of the same goods and SKU. */
    public synchronized Cart addToCart(User user, Goods goods, String sku, int num) {
        for (Cart cart : carts) {
            if (cart.user == user.id && cart.goods == goods.id && cart.sku.equals(sku)) {
                cart.num += num;
                return cart;
            }
        }
        Cart cart = new Cart();
        cart.id = carts.stream().mapToInt(c -> c.id).max().orElse(7000) + 1;
        cart.user = user.id;
        cart.goods = goods.id;
        cart.sku = sku;
        cart.num = num;
        carts.add(cart);
        return cart;
    }

    /** A coupon of a store: off discount when the price reaches conditions; goods 0 for all the store's goods. */

    /** The coupons the goods can be bought with. */
    public synchronized List<Coupon> couponsFor(Goods goods) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.mid == goods.store) list.add(coupon);
        }
        return list;
    }
    /** A line of an order: the goods, its specification, how many and the unit price. */
    public static final class Line {
        public int gid;
        public String sku;
        public int num;
        public String price;
        public String name;
    }

    /** A user's shipping address; is_default 1 for the one orders go to unless another is chosen. */
    public static final class Address {
        public int id;
        public int user;
        public String name;
        public String mobile;
        public String province;
        public String city;
        public String county;
        public String address;
        public int is_default;
    }

    public final List<Address> addresses;

    public synchronized List<Address> addressesOf(User user) {
        List<Address> list = new ArrayList<>();
        for (Address address : addresses) {
            if (address.user == user.id) list.add(address);
        }
        return list;
    }
    /** A line of an order: the goods and the choice bought, the amount paid for it. */
    public static final class OrderItem {
        public int id;
        public int order;
        public int goods;
        public String sku;
        public String sku_condition;
        public String realmoney;
    }

    /**
     * A user's evaluation of an order's line: text, media (image urls comma-separated, one video
     * url), the three scores, when (seconds), how often it was viewed and liked.
     */
    public static final class Comment {
        public int id;
        public int user;
        public int goods;
        public int order;
        public int item;
        public String sku;
        public String content;
        public String images;
        public String video;
        public int baby_score;
        public int logistics_score;
        public int service_score;
        public long createtime;
        public int pageview;
        public int applaud;
    }

    public final List<OrderItem> orderItems;
    public final List<Comment> comments;
    /** The likes of comments, as "user id:comment id". */
    public final java.util.Set<String> commentLikes = new java.util.HashSet<>();

    public synchronized Order order(int id) {
        for (Order order : orders) {
            if (order.id == id) return order;
        }
        return null;
    }

    public synchronized Order orderBySn(String sn) {
        for (Order order : orders) {
            if (sn != null && sn.equals(order.order_sn)) return order;
        }
        return null;
    }

    public synchronized Comment comment(int id) {
        for (Comment comment : comments) {
            if (comment.id == id) return comment;
        }
        return null;
    }

    /** The comment of an order's line; null while it has none. */
    public synchronized Comment commentOfItem(int item) {
        for (Comment comment : comments) {
            if (item != 0 && comment.item == item) return comment;
        }
        return null;
    }

    public synchronized User user(int id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    /** A courier the buyer can send returned goods with. */
    public static final class Courier {
        public int id;
        public String names;
    }

    /**
     * An after-sale application on an order's line: kind 1 refund, 2 return with refund, 3
     * exchange; refund_status as the app reads it (1 applied for refund, 6 for exchange, 11 for
     * return; 5 cancelled by the buyer); the order's status before (restored on cancelling); what
     * was asked (cause, money, remark, images comma-separated, the goods state, the exchange's sku
     * and number, the address); the return shipment once the buyer fills it in; the steps of its
     * history (who: 1 buyer, 2 shop; what; when in seconds).
     */
    public static final class Refund {
        public int id;
        public int user;
        public int order;
        public int line;
        public int kind;
        public int refund_status;
        public int orderStatus;
        public String refundorder;
        public String cause;
        public String money;
        public String remark;
        public String images;
        public String sku;
        public int num;
        public int address;
        public long createtime;
        /** When the shop paid the money back (seconds); 0 until it does. */
        public long refundtime;
        public int courier;
        public String refund_logistics;
        public String mobile;
        public String logisticsRemark;
        public String logisticsImages;
        public final List<RefundStep> steps = new ArrayList<>();
    }

    public static final class RefundStep {
        public int who;
        public String value;
        public long createtime;
    }

    public List<Courier> couriers;
    public final List<Refund> refunds = new ArrayList<>();

    public synchronized Refund refund(int id) {
        for (Refund refund : refunds) {
            if (refund.id == id) return refund;
        }
        return null;
    }

    /** The parcel of a shipped order: the courier, its number and logo, the state and the traces. */
    public static final class Shipment {
        public int order;
        public String company;
        public String shipper;
        public String code;
        public String logo;
        public String state;
        public List<Trace> traces;
    }

    /** One step of a parcel: when (text, as the courier gives it) and where. */
    public static final class Trace {
        public String time;
        public String station;
    }

    /** A logistics notice in the user's messages: the order whose parcel moved, a title and a line. */
    public static final class LogisticNotice {
        public int id;
        public int user;
        public int order;
        public String title;
        public String content;
        public long createtime;
    }

    /**
     * A complaint about an order's shop: type, reason (title), text, contact, the goods lines,
     * status (0 untreated, 2 revoked, 3 in progress, 1 closed) and its history, newest last.
     */
    public static final class Complaint {
        public int id;
        public int user;
        public String order_sn;
        public int mid;
        public String type;
        public String title;
        public String content;
        public String mobile;
        public String goods;
        public int status;
        public long createtime;
        public List<ComplaintStep> history;
    }

    /** A step of a complaint: who (user or shop), what was said, images (comma-separated), when. */
    public static final class ComplaintStep {
        public int who;
        public String content;
        public String images;
        public long createtime;
    }

    public final List<Shipment> shipments;
    public final List<LogisticNotice> logisticNotices;
    public final List<Complaint> complaints;

    public synchronized Shipment shipment(int order) {
        for (Shipment shipment : shipments) {
            if (shipment.order == order) return shipment;
        }
        return null;
    }

    public synchronized Complaint complaint(int id) {
        for (Complaint complaint : complaints) {
            if (complaint.id == id) return complaint;
        }
        return null;
    }

    /** Goods on offer in the bargain event ("bargain and take it free"): its id and the goods. */
    public static final class Active {
        public int id;
        public int goods;
    }

    /**
     * A user's bargain on an event's goods: the choice (sku), where it goes (address, or what the
     * buyer filled in for virtual goods), the full price, when it ends (seconds), status 1 in
     * progress, 2 expired, 3 succeeded (then order is the free order placed), and its cuts, oldest first.
     */
    public static final class Bargain {
        public int id;
        public int user;
        public int active;
        public String sku;
        public int address;
        public String account;
        public String price;
        public long endtime;
        public int status;
        public int order;
        public List<BargainCut> cuts = new ArrayList<>();
    }

    /** One cut of a bargain: who cut (the owner's own first cut is the shop's), how much, when. */
    public static final class BargainCut {
        public int user;
        public String price;
        public long createtime;
    }

    /** The bargain events' goods and bargains (seeded by EventApi from the keys "actives", "bargains"). */
    public final List<Active> actives = new ArrayList<>();
    public final List<Bargain> bargains = new ArrayList<>();
    /** Share codes handed out for bargains: the code to the bargain's id. */
    public final Map<String, Integer> bargainCodes = new HashMap<>();
    /**
     * A commission member: the user, the member whose invitation code they joined with (0 none),
     * when they joined (seconds) and the Alipay account their withdrawals go to (empty: unbound).
     */
    public static final class Member {
        public int user;
        public int superior;
        public long bindTime;
        public String trueName = "";
        public String alipay = "";
    }

    /** A member's withdrawal to their Alipay account: its number, money, when and status (0 processing, 1 paid out). */
    public static final class Withdrawal {
        public int id;
        public int user;
        public String order_sn;
        public String money;
        public long createtime;
        public int status;
    }

    /** The commission members by user id, their withdrawals, the goods whose names are hidden. */
    public final Map<Integer, Member> members = new HashMap<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final java.util.Set<Integer> sensitiveGoods = new java.util.HashSet<>();
    public final List<String> shareImages = new ArrayList<>();
    /**
     * A coupon a user holds: status 0 to use, 1 used, 2 expired (one still 0 past its expiration
     * is expired too); when it was claimed and until when it can be used (seconds).
     */
    public static final class UserCoupon {
        public int id;
        public int user;
        public String coupon;
        public int status;
        public long collection_time;
        public long expiration;
    }

    /** A user's share of a share coupon: the code friends open and who has opened it. */
    public static final class CouponShare {
        public String code;
        public int user;
        public String coupon;
        public final List<Integer> helpers = new ArrayList<>();
    }

    public final List<UserCoupon> userCoupons;
    public final List<CouponShare> couponShares = new ArrayList<>();

    public synchronized Coupon coupon(String id) {
        for (Coupon coupon : coupons) {
            if (coupon.id.equals(id)) return coupon;
        }
        return null;
    }

    /** The coupons an anchor hands out in a live room (by its number). */
    public static final class RoomCoupons {
        public String number;
        public int anchor;
        public List<String> coupons;
    }

    /** A viewer's intimacy with an anchor: points gained and points waiting to be taken. */
    public static final class Intimacy {
        public int user;
        public int anchor;
        public int points;
        public int wait_point;
    }

    public final List<RoomCoupons> roomCoupons;
    public final List<Intimacy> intimacies;
    /** The live area's state (LiveApi), seeded from seed.json's "live" key. */
    public Live live;

    /**
     * Anchors' applications, the supply demands professional anchors broadcast for, the rooms (on
     * air and finished), personal anchors' own goods, follows, the orders placed from live rooms,
     * and anchors' accounts with their withdrawals.
     */
    public static final class Live {
        public List<AnchorApplication> applications;
        public List<Demand> demands;
        public List<Room> rooms;
        public List<RoomGoods> personalGoods;
        public List<AnchorFollow> follows;
        public List<LiveOrder> orders;
        public List<LiveAccount> accounts;
        public List<AnchorWithdrawal> withdrawals;
    }

    /** An application to become an anchor: type 1 professional, 3 personal; status 2 under review, 3 rejected. */
    public static final class AnchorApplication {
        public int user;
        public int type;
        public int status;
        public String name;
        public String id_card;
        public String id_card_positive;
        public String id_card_reverse;
        public String phone;
        public String alipay;
        public String cover_picture;
    }

    /** A supply demand: goods a merchant wants a professional anchor to show. */
    public static final class Demand {
        public int id;
        public String title;
        public List<Integer> goods;
    }

    /** A live room: on air while end_time is 0; its viewers now, barrage and goods on show. */
    public static final class Room {
        public int id;
        public int anchor;
        public int character;
        public int demand;
        public String number;
        public String cover_picture;
        public long start_time;
        public long end_time;
        public int views;
        public int maximum;
        public int likes;
        public int new_fans;
        public int product_clicks;
        public long watch_seconds;
        public List<Integer> viewers = new ArrayList<>();
        public List<String[]> messages = new ArrayList<>();
        public List<RoomGoods> goods = new ArrayList<>();
    }

    /** A product on show: status 1 on sale, 2 off sale; explain_status 1 while the anchor explains it. */
    public static final class RoomGoods {
        public int id;
        public int anchor;
        public int goods;
        public int status;
        public int explain_status;
        public String commission;
    }

    public static final class AnchorFollow {
        public int user;
        public int anchor;
    }

    /**
     * An order placed from a live room: status 1 paid and 2 shipped (waiting to settle), 3 settled,
     * 4 failed; the anchor's income from it.
     */
    public static final class LiveOrder {
        public int id;
        public int anchor;
        public int goods;
        public String order_sn;
        public String order_money;
        public String income;
        public int status;
        public long create_time;
        public long settlement_time;
        public long failure_time;
    }

    public static final class LiveAccount {
        public int anchor;
        public String balance;
        public String alipay;
        public String true_name;
    }

    /** An anchor's withdrawal; status 0 processing, 1 paid out. */
    public static final class AnchorWithdrawal {
        public int id;
        public int anchor;
        public String money;
        public String before;
        public String after;
        public long create_time;
        public int status;
    }
}
