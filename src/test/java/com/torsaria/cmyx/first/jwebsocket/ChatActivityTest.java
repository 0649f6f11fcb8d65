/*
 * Robolectric tests of the customer-service chat, run against the stub chat server ChatApi and the
 * shop server's state. Before each test the user logs in and the websocket service is created and
 * started by hand. Its binder is also registered, so binding to JWebSocketClientService reaches
 * this instance. Tests open a chat from the messages tab (openChat) or straight from an intent
 * (start), and make the stub shop speak with shopSays. They then poll the activity's messageList,
 * where index 0 is the newest item, and ChatApi's messages, where the last entry is the newest.
 * After each test the started chats are destroyed, the service is destroyed, the user is
 * disconnected, the test's messages are trimmed, and the shop chat's unread count and text are
 * restored.
 */
package com.torsaria.cmyx.first.jwebsocket;

import static com.torsaria.cmyx.TestSupport.toastText;
import static com.torsaria.cmyx.TestSupport.waitUntil;
import static com.torsaria.cmyx.first.MineFragmentTest.logIn;
import static com.torsaria.cmyx.first.MineFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.PicturePreviewActivity;
import com.torsaria.cmyx.VideoPreviewActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.ShopTestRunner;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivityTest;
import com.torsaria.cmyx.evaluate.Reviews;
import com.torsaria.cmyx.order.OrderDetailsActivity;
import com.torsaria.cmyx.order.SeeCardActivity;
import com.torsaria.cmyx.first.IMFragment;
import com.torsaria.cmyx.first.MineFragmentTest;
import com.torsaria.cmyx.first.jwebsocket.im.JWebSocketClient;
import com.torsaria.cmyx.first.jwebsocket.im.JWebSocketClientService;
import com.torsaria.cmyx.first.jwebsocket.model.MultipleItem;
import com.torsaria.cmyx.greendao.daobean.IMMsgModel;
import com.torsaria.cmyx.greendao.daobean.IMMsgModelUtils;
import com.torsaria.cmyx.greendao.daobean.MsgItemModelUtls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torsaria.cmyx.stubserver.ChatApi;
import com.torsaria.cmyx.stubserver.ShopServer;
import com.torsaria.cmyx.stubserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The customer-service chat over the websocket, opened from the messages tab. */
@RunWith(ShopTestRunner.class)
public class ChatActivityTest {

    /**
     * Seed user's id, used to ask ChatApi whether the user is online and to address the shop's
     * messages.
     */
    private static final int USER = 1001;
    /**
     * Store id of the chat under test, matched against Chat.mid.
     */
    private static final int SHOP = 501;
    /**
     * Controller of the service created for each test and destroyed in stopSocketService.
     */
    private ServiceController<JWebSocketClientService> socket;
    /**
     * Static because the static openChat and start add to it. It holds every chat started during a
     * test so they can all be destroyed afterwards.
     */
    private static final List<ActivityController<ChatActivity>> chats = new ArrayList<>();
    /**
     * Size of ChatApi's message list at setup. Everything from this index on was added by the test
     * and is cleared afterwards.
     */
    private int firstMessage;
    /**
     * The server's own chat record with the shop, held by reference so tests can poll its unread
     * count as the app changes it.
     */
    private ShopState.Chat shopChat;
    /**
     * Copies of the shop chat's unread count and content, taken at setup and written back after
     * each test.
     */
    private ShopState.Chat before = new ShopState.Chat();

    /** The system's part: it runs the service MainActivity starts and hands MainActivity its binder. */
    @Before
    public void startSocketService() throws Exception {
        logIn();
        firstMessage = ChatApi.get().messages.size();
        ShopState state = ShopServer.state();
        // get() throws NoSuchElementException if the seed user has no chat with store 501.
        shopChat = state.chatsOf(state.userByPhone("13800138000")).stream().filter(c -> c.mid == SHOP).findFirst().get();
        before.unread = shopChat.unread;
        before.content = shopChat.content;
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and delivers one start command with flags 0 and startId 1.
        // aSecondStartKeepsTheSocketAndTheServiceEndsItsHeartbeat sends startId 2 on top of this.
        socket = Robolectric.buildService(JWebSocketClientService.class).create().startCommand(0, 1);
        // Registering this binder means a bindService for the service's component connects to the
        // instance built here rather than to a new one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class),
                socket.get().onBind(null));
    }

    @After
    public void stopSocketService() throws Exception {
        for (ActivityController<ChatActivity> chat : chats) chat.destroy();
        chats.clear();
        socket.destroy();
        ChatApi.get().disconnect(USER);
        // Clears, in place, only the messages appended since setup. This assumes the test only
        // appended to the list.
        ChatApi.get().messages.subList(firstMessage, ChatApi.get().messages.size()).clear();
        shopChat.unread = before.unread;
        shopChat.content = before.content;
    }

    /** Opens the chat with the shop from the messages tab, once the app is logged in on the socket. */
    static ChatActivity openChat(int shop) throws Exception {
        View im = openTab(R.id.main_tab_message, IMFragment.class);
        // The chat list and all sends go over the socket, so wait until ChatApi sees the user
        // online.
        waitUntil("the websocket login", () -> ChatApi.get().online(USER));
        RecyclerView chats = im.findViewById(R.id.im_cycler);
        waitUntil("the chat list", () -> chats.getChildCount() > 0);
        String name = ShopServer.state().store(shop).name;
        int row = 0;
        // Scans the list for the row whose name is the store's name, skipping rows without a
        // tv_name. If nothing matches, getChildAt runs past the end and returns null, and the loop
        // throws a NullPointerException.
        while (chats.getChildAt(row).findViewById(R.id.tv_name) == null
                || !name.equals(((TextView) chats.getChildAt(row).findViewById(R.id.tv_name)).getText().toString())) row++;
        chats.getChildAt(row).findViewById(R.id.rl_item).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Starts the chat screen (destroyed after the test, as leaving it would). */
    static ChatActivity start(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume with the intent it was given.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        chats.add(chat);
        // History is loaded once messageList is non-empty. A chat with no history at all would
        // time out here.
        waitUntil("the chat's history", () -> !chat.get().messageList.isEmpty());
        return chat.get();
    }

    private static List<MultipleItem> items(ChatActivity chat) {
        return chat.messageList;
    }

    /** The newest item of the chat, or an empty one. */
    private static MultipleItem newest(ChatActivity chat) {
        // The empty MultipleItem(0) lets polling lambdas read fields before the first item arrives
        // instead of throwing.
        return chat.messageList.isEmpty() ? new MultipleItem(0) : chat.messageList.get(0);
    }

    @Test
    public void chatsWithTheShopInTextAndFacesAndReceivesItsReply() throws Exception {
        ChatActivity chat = openChat(SHOP);
        EditText input = chat.findViewById(R.id.input_msg);

        // An empty message is refused.
        chat.findViewById(R.id.send_btn).performClick();
        assertEquals("消息不能为空哟", toastText());

        input.setText("连衣裙有 S 码吗");
        chat.findViewById(R.id.send_btn).performClick();
        // Right after sending, the newest item has isRead 2. It turns to 0 once the server's
        // delivery receipt comes back.
        assertEquals(2, items(chat).get(0).getIsRead());
        waitUntil("the delivery receipt", () -> newest(chat).getIsRead() == 0);
        ChatApi.Message sent = lastOnServer();
        assertEquals("连衣裙有 S 码吗", sent.content);
        assertEquals(1101, sent.type);
        // The local item takes the id the server gave the message, which is how later receipts
        // find it.
        assertEquals(sent.id, items(chat).get(0).getId());

        // A face from the panel goes in as its bracketed name and is sent as a face message.
        chat.findViewById(R.id.chat_expression_btn).performClick();
        RecyclerView faces = chat.findViewById(R.id.emoticon_list);
        // Idles so the face panel lays out its children before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's second face, which goes into the input as "[龇牙]".
        faces.getChildAt(1).performClick();
        assertEquals("[龇牙]", input.getText().toString());
        chat.findViewById(R.id.send_btn).performClick();
        waitUntil("the face's delivery", () -> "[龇牙]".equals(lastOnServer().content));
        // A face is sent with type 1000, while plain text is sent with 1101.
        assertEquals(1000, lastOnServer().type);

        // The shop's reply arrives over the socket and is shown; reading it clears the shop's unread.
        ChatApi.get().shopSays(USER, SHOP, 1101, "有的亲，S 码有货");
        waitUntil("the shop's reply", () -> "有的亲，S 码有货".equals(newest(chat).getContent()));
        // Item type 1 is the layout used for the shop's messages.
        assertEquals(1, items(chat).get(0).getItemType());
        waitUntil("the read receipt", () -> shopChat.unread == 0);
        // A text from the shop also shows as a notification.
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("有的亲，S 码有货", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping it opens the app.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSecondStartKeepsTheSocketAndTheServiceEndsItsHeartbeat() {
        // After a second start command, the service must still hold the same client object.
        JWebSocketClient client = socket.get().client;
        socket.startCommand(0, 2);
        assertSame(client, socket.get().client);
        socket.destroy();
        // Once destroyed, the service's handler must have no pending heartbeat runnable left.
        assertFalse(socket.get().mHandler.hasCallbacks(socket.get().heartBeatRunnable));
    }

    @Test
    public void countsTheShopsUnreadMessagesUntilItsChatIsRead() throws Exception {
        View im = openTab(R.id.main_tab_message, IMFragment.class);
        waitUntil("the websocket login", () -> ChatApi.get().online(USER));
        // Unread count the server holds for the shop chat before the new message.
        int unread = shopChat.unread;
        // Waits until the local database's unread count for the shop agrees with the server's.
        waitUntil("the messages tab", () -> MsgItemModelUtls.getInstance().queryUnreadMessages(SHOP) == unread);
        ChatApi.get().shopSays(USER, SHOP, 1101, "新款上架啦");
        // One more shop message must raise both the database count and the count shown in the
        // tab's row to unread + 1.
        waitUntil("the messages tab's count", () -> MsgItemModelUtls.getInstance().queryUnreadMessages(SHOP) == unread + 1
                && MineFragmentTest.rowTexts(im, R.id.im_cycler, R.id.tv_unread).contains(String.valueOf(unread + 1)));
        ChatActivity chat = openChat(SHOP);
        // Opening the chat sends the read receipt, which zeroes the server's count, and the local
        // count follows.
        waitUntil("the read receipt", () -> shopChat.unread == 0);
        assertEquals(0, MsgItemModelUtls.getInstance().queryUnreadMessages(SHOP));
        assertEquals("新款上架啦", items(chat).get(0).getContent());
    }

    @Test
    public void pullingDownShowsTheOlderHistory() throws Exception {
        // Adds 25 shop messages, so the history runs past one page.
        for (int i = 1; i <= 25; i++) ChatApi.get().shopSays(USER, SHOP, 1101, "旧消息 " + i);
        // The history of an earlier visit, as the chat caches it.
        List<IMMsgModel> cached = new ArrayList<>();
        for (ChatApi.Message m : ChatApi.get().messages) {
            if (m.user == USER && m.mid == SHOP) cached.add(new IMMsgModel((long) m.id, USER, 1, 103, SHOP, "", "", m.content, m.type, 1, m.sendtime, 0));
        }
        IMMsgModelUtils.getInstance().insertModels(cached);
        ChatActivity chat = openChat(SHOP);
        // The first page shows 20 items.
        waitUntil("the first page", () -> items(chat).size() == 20);
        assertTrue(((SmartRefreshLayout) chat.findViewById(R.id.refreshLayout)).autoRefresh());
        // Gives the refresh's delayed work 300 ms of looper time to run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // 26 items in all: the 25 added here plus one earlier message. Position 25, the oldest,
        // carries the chat's saved text.
        waitUntil("the older page", () -> items(chat).size() == 26);
        ((RecyclerView) chat.findViewById(R.id.chat_cycle)).scrollBy(0, -100000);
        assertEquals(before.content, ((TextView) itemView(chat, 25).findViewById(R.id.s_send_msg)).getText().toString());
    }

    /**
     * Idles before the lookup so a pending layout has bound the position. Returns the holder's
     * view, and throws if the position has no holder.
     */
    private static View itemView(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.chat_cycle);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ChatApi.Message lastOnServer() {
        List<ChatApi.Message> messages = ChatApi.get().messages;
        // An empty Message keeps polling lambdas from throwing before anything has been sent.
        return messages.isEmpty() ? new ChatApi.Message() : messages.get(messages.size() - 1);
    }

    @Test
    public void sendsTheProductBeingAskedAboutFromItsPage() throws Exception {
        openTab(R.id.main_tab_message, IMFragment.class);
        waitUntil("the websocket login", () -> ChatApi.get().online(USER));
        // Opens the page of goods 9001 at the shop and waits for its name to show. The page's
        // customer-service button then starts the chat.
        CommodityDetailsActivity page = CommodityDetailsActivityTest.loaded(CommodityDetailsActivityTest.open(9001, SHOP), "碎花连衣裙");
        page.findViewById(R.id.customer_service_jump_button).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        ChatActivity chat = start(intent);
        // The chat opened from a product page shows that product's card, item type 3, as its
        // newest item.
        waitUntil("the product's card", () -> !items(chat).isEmpty() && newest(chat).getItemType() == 3);

        // Sending the card reaches the server as type 1103, and it is then shown as item type 2.
        itemView(chat, 0).findViewById(R.id.send_commodity_btn).performClick();
        waitUntil("the product's delivery", () -> lastOnServer().type == 1103);
        assertTrue(lastOnServer().content.contains("碎花连衣裙"));
        assertEquals(2, items(chat).get(0).getItemType());
        // The receipt has landed once the newest local item holds the server's id for the card.
        waitUntil("the delivery receipt", () -> newest(chat).getId() == lastOnServer().id);
    }

    @Test
    public void copiesTheShopsMessageAndRecallsYourOwn() throws Exception {
        ChatActivity chat = openChat(SHOP);
        ChatApi.get().shopSays(USER, SHOP, 1101, "今天下单明天发货");
        waitUntil("the shop's message", () -> "今天下单明天发货".equals(newest(chat).getContent()));
        // Long-pressing the shop's bubble opens the action popup, which appears after a 400 ms
        // idle.
        itemView(chat, 0).findViewById(R.id.s_send_msg).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The recall action is hidden for a message the shop sent.
        assertEquals(View.GONE, popup.findViewById(R.id.withdraw).getVisibility());
        popup.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天下单明天发货", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((EditText) chat.findViewById(R.id.input_msg)).setText("发错了");
        chat.findViewById(R.id.send_btn).performClick();
        waitUntil("the delivery receipt", () -> newest(chat).getIsRead() == 0);
        // The user's own bubble is c_send_msg, and its popup offers recall.
        itemView(chat, 0).findViewById(R.id.c_send_msg).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The shop answers while the popup is open: the recall still takes the pressed message.
        ChatApi.Message mine = lastOnServer();
        ChatApi.get().shopSays(USER, SHOP, 1101, "好的");
        waitUntil("the shop's answer", () -> "好的".equals(newest(chat).getContent()));
        popup.findViewById(R.id.withdraw).performClick();
        waitUntil("the recall", () -> items(chat).get(1).getIs_revoke() == 1);
        // The server's record of the recalled message has is_revoke 1 as well as the local item.
        assertEquals(1, mine.is_revoke);
    }

    @Test
    public void answersAnAutoReplyQuestionAndShowsTheLabelsData() throws Exception {
        ChatActivity chat = openChat(SHOP);
        // A type 1108 auto-reply whose problem list has one question with id 71.
        ChatApi.get().shopSays(USER, SHOP, 1108,
                "{\"answer\":\"猜您想问\",\"problem\":[{\"id\":71,\"answer\":\"几天发货？\",\"reply\":\"48 小时内发货\"}]}");
        waitUntil("the auto-reply", () -> newest(chat).getType() == 1108);
        // The question's view carries its problem id, 71, as its view id.
        itemView(chat, 0).findViewById(71).performClick();
        waitUntil("the question", () -> "几天发货？".equals(newest(chat).getContent()));
        // Idles 1600 ms so the delayed reply to the chosen question is shown and sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        assertEquals("48 小时内发货", items(chat).get(0).getContent());
        assertEquals("48 小时内发货", lastOnServer().content);

        // The label strip: 订单查询 brings the card of the user's order at the shop.
        RecyclerView labels = chat.findViewById(R.id.tagCycler);
        // The label strip has three labels. The first is 订单查询 (order inquiry), and
        // guessYouLikeLabelShowsTheShopsGoods uses the third.
        waitUntil("the labels", () -> labels.getChildCount() == 3);
        assertEquals("订单查询", ((TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        // The order card is item type 6.
        waitUntil("the order card", () -> newest(chat).getItemType() == 6);
        assertEquals("碎花连衣裙", ((TextView) itemView(chat, 0).findViewById(R.id.inquiryName)).getText().toString());
    }

    @Test
    public void guessYouLikeLabelShowsTheShopsGoods() throws Exception {
        ChatActivity chat = openChat(SHOP);
        RecyclerView labels = chat.findViewById(R.id.tagCycler);
        waitUntil("the labels", () -> labels.getChildCount() == 3);
        labels.getChildAt(2).performClick();
        // The third label brings a goods card, item type 4, whose inner list shows the shop's
        // goods.
        waitUntil("the goods card", () -> newest(chat).getItemType() == 4);
        RecyclerView goods = itemView(chat, 0).findViewById(R.id.guessRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("碎花连衣裙", ((TextView) goods.getChildAt(0).findViewById(R.id.likeName)).getText().toString());
    }

    @Test
    public void cancelsAnOrderFromItsCardAndConfirmsTheCheckOrderCard() throws Exception {
        ChatActivity chat = openChat(SHOP);
        RecyclerView labels = chat.findViewById(R.id.tagCycler);
        waitUntil("the labels", () -> labels.getChildCount() == 3);
        labels.getChildAt(0).performClick();
        waitUntil("the order card", () -> newest(chat).getItemType() == 6);
        // Seed order 8001 at store 501, whose card offers cancelling.
        ShopState.Order order = ShopServer.state().order(8001);
        TextView cancel = itemView(chat, 0).findViewById(R.id.inquiryLogisticsDetails);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        // The prompt's right button confirms the cancellation.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.right_btn).performClick();
        try {
            // Cancelling sets the server order's status to 6.
            waitUntil("the cancellation", () -> order.status == 6);
            waitUntil("the toast", () -> "已取消订单".equals(toastText()));
            // The card's JSON content is rebuilt with order 8001's new status.
            waitUntil("the card's refresh", () -> newest(chat).getContent().startsWith("[{\"id\":8001,\"mid\":501,\"status\":6"));
        } finally {
            // Puts the order back to status 1 for the other tests.
            order.status = 1;
        }

        // The shop's check-order card: confirming it marks it confirmed and opens the order.
        ChatApi.Message card = ChatApi.get().shopSays(USER, SHOP, 1114, "{\"confirm\":0,\"id\":8003,\"shipping_method\":0,\"total\":1,"
                + "\"order_sn\":\"202612090003\",\"truename\":\"李小花\",\"phone\":\"13800138000\",\"address\":\"文三路 100 号\","
                + "\"goods_image\":\"\",\"goods_name\":\"碎花连衣裙\",\"real_money\":\"129.00\"}");
        waitUntil("the check-order card", () -> newest(chat).getType() == 1114);
        itemView(chat, 0).findViewById(R.id.checkOrderLayout).performClick();
        waitUntil("the confirmation", () -> card.content.contains("\"confirm\":1"));
        // Confirming the check-order card also starts the order's detail screen.
        waitUntil("the order's page", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(OrderDetailsActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmingReceiptOfAShippedOrderWithoutRefundsGivesNoRefundWarning() throws Exception {
        ShopState.Order order = ShopServer.state().order(8001);
        // Status 3 turns the card's action into 确认收货 (confirm receipt). The order is put back to
        // status 1 afterwards.
        order.status = 3;
        try {
            ChatActivity chat = openChat(SHOP);
            RecyclerView labels = chat.findViewById(R.id.tagCycler);
            waitUntil("the labels", () -> labels.getChildCount() == 3);
            labels.getChildAt(0).performClick();
            waitUntil("the order card", () -> newest(chat).getItemType() == 6);
            TextView confirm = itemView(chat, 0).findViewById(R.id.inquiryConfirmReceipt);
            assertEquals("确认收货", confirm.getText().toString());
            confirm.performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The subtitle stays hidden, so there is no refund warning, for this order without
            // refunds.
            assertEquals(View.GONE, popup.findViewById(R.id.subtitle).getVisibility());
        } finally {
            order.status = 1;
        }
    }

    @Test
    public void aVirtualOrdersCardOpensItsCardKeys() throws Exception {
        ShopState state = ShopServer.state();
        ShopState.Order order = state.order(8006);
        // The seed user's chat with store 502, whose unread count is saved and restored.
        ShopState.Chat geek = state.chatsOf(state.userByPhone("13800138000")).stream().filter(c -> c.mid == 502).findFirst().get();
        int unread = geek.unread;
        int at = state.orders.indexOf(order);
        // The card shows the first of the user's orders at the shop: here the virtual one.
        state.orders.add(0, state.orders.remove(at));
        try {
            ChatActivity chat = openChat(502);
            RecyclerView labels = chat.findViewById(R.id.tagCycler);
            waitUntil("the labels", () -> labels.getChildCount() == 3);
            labels.getChildAt(0).performClick();
            waitUntil("the order card", () -> newest(chat).getItemType() == 6);
            TextView keys = itemView(chat, 0).findViewById(R.id.inquiryConfirmReceipt);
            // For this order the card's action reads 查看卡密 (view card keys) and opens
            // SeeCardActivity.
            assertEquals("查看卡密", keys.getText().toString());
            keys.performClick();
            waitUntil("the card keys", () -> shadowOf(chat).peekNextStartedActivity() != null);
            assertEquals(SeeCardActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Moves the order back to its old index, then resets cdkTaken and the chat's unread
            // count.
            state.orders.add(at, state.orders.remove(0));
            order.cdkTaken = false;
            geek.unread = unread;
        }
    }

    @Test
    public void sendsAPictureThroughTheUploadAndOpensItsPreview() throws Exception {
        ChatActivity chat = openChat(SHOP);
        File photo = sendPicture(chat, "jpg");
        String url = lastOnServer().content;
        // The content is the uploaded picture's URL.
        assertTrue(url, url.startsWith("http://upload.qiniup.com/chat/"));
        waitUntil("the delivery receipt", () -> newest(chat).getIsRead() == 0);
        assertTrue(url, ShopServer.state().uploads.containsKey(url.substring(url.indexOf("/chat/") + 1)));

        itemView(chat, 0).findViewById(R.id.c_send_img).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives local paths, and the sent photo's own path is among them.
        assertTrue(preview.getStringArrayListExtra("list").contains(photo.getPath()));
        PicturePreviewActivity pictures = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        androidx.viewpager.widget.ViewPager pager = pictures.findViewById(R.id.viewPager);
        assertEquals(preview.getStringArrayListExtra("list").size(), pager.getAdapter().getCount());
        // The pager holds one page per listed picture and opens at the index passed as indexOf.
        assertEquals(preview.getIntExtra("indexOf", 0), pager.getCurrentItem());
    }

    /** Picks a new picture of the given format from the gallery, and waits for its delivery. */
    private static File sendPicture(ChatActivity chat, String format) throws Exception {
        // Writes a real 64×48 RGB image in the requested format with desktop ImageIO, so the app
        // has a readable file to upload.
        File photo = new File(chat.getCacheDir(), "photo." + format);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, format, photo);
        chat.findViewById(R.id.chat_more_btn).performClick();
        Reviews.pickerPause();
        chat.findViewById(R.id.chat_photo_btn).performClick();
        // The photo button starts the picker for a result. Its intent is answered below with one
        // LocalMedia that points at the file.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        ArrayList<LocalMedia> media = new ArrayList<>();
        LocalMedia item = new LocalMedia();
        item.setPath(photo.getPath());
        item.setAndroidQToPath(photo.getPath());
        item.setMimeType("image/" + format);
        media.add(item);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));

        // A picture reaches the server as type 1102.
        waitUntil("the picture's delivery", () -> lastOnServer().type == 1102);
        return photo;
    }

    @Test
    public void aPngPictureIsSentAsAPictureToo() throws Exception {
        ChatActivity chat = openChat(SHOP);
        sendPicture(chat, "png");
        // The PNG goes through the same upload, and its URL has the same prefix as a JPEG's.
        assertTrue(lastOnServer().content, lastOnServer().content.startsWith("http://upload.qiniup.com/chat/"));
    }

    @Test
    public void sendsAShortVideoThroughQiniuAndOpensItsPlayer() throws Exception {
        ChatActivity chat = openChat(SHOP);
        File video = new File(chat.getCacheDir(), "clip.mp4");
        // Registers a 48×64 frame at time 1 for the clip's path, so the retriever has a frame to
        // return for that path.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        chat.findViewById(R.id.chat_more_btn).performClick();
        Reviews.pickerPause();
        chat.findViewById(R.id.small_video).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        // The recording's result is answered with the clip as video/mp4 media.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, Reviews.picked("video/mp4", video));

        // A short video reaches the server as type 1112.
        waitUntil("the video's delivery", () -> lastOnServer().type == 1112);
        // The upload key is whatever follows the URL's last slash.
        String key = lastOnServer().content.substring(lastOnServer().content.lastIndexOf('/') + 1);
        // The stored upload's bytes must be exactly the clip's content.
        assertEquals("clip.mp4 of the test", new String(ShopServer.state().uploads.get(key)));
        waitUntil("the delivery receipt", () -> newest(chat).getIsRead() == 0);
        itemView(chat, 0).findViewById(R.id.flImageLayout).performClick();
        Intent player = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), player.getComponent().getClassName());
        ActivityController<VideoPreviewActivity> preview = Robolectric.buildActivity(VideoPreviewActivity.class, player).setup();
        cn.jzvd.Jzvd jzvd = preview.get().findViewById(R.id.jzvd);
        assertEquals(video.getPath(), jzvd.jzDataSource.getCurrentUrl().toString());
        // Newly opened, the player points at the local file and is still preparing.
        assertEquals(cn.jzvd.Jzvd.STATE_PREPARING, jzvd.state);

        // The player ready (its surface would prepare it) and paused by the user: leaving the
        // screen, or only pausing it, and coming back leaves it paused.
        jzvd.mediaInterface.prepare();
        jzvd.onStatePause();
        preview.pause().stop();
        assertEquals(cn.jzvd.Jzvd.STATE_PAUSE, jzvd.state);
        preview.restart().start().resume();
        assertEquals(cn.jzvd.Jzvd.STATE_PAUSE, jzvd.state);
        preview.pause().resume();
        assertEquals(cn.jzvd.Jzvd.STATE_PAUSE, jzvd.state);
        // Releases all players so none carries over into the next test.
        cn.jzvd.Jzvd.releaseAllVideos();
    }
}
