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

        List<OrderItem> orderItems;
        List<Comment> comments;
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

            orderItems = seed.orderItems;
            comments = seed.comments;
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

    /** An order; status 1 to pay, 2 to ship, 3 to receive, 4 to review, 5 in after-sales, 6 reviewed. */
    public static final class Order {
        public int id;
        public int user;
        public int store;
        public int status;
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
}
