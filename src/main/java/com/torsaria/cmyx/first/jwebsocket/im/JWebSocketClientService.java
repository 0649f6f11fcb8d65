/*
 * Keeps one WebSocket connection alive in a started Android service and turns its traffic into
 * broadcasts and notifications. onStartCommand builds the client and starts a 30-second heartbeat
 * chain on the service's handler. Depending on API level, it then calls startForeground or posts a
 * notification. Each beat pings an open socket, reconnects a closed one for a logged-in user, or
 * rebuilds a missing one. The client callbacks store the last connection status in SPStaticUtils
 * under one key and send a local broadcast only when that status changes; they also log the user
 * in on each open and forward each valid JSON message as a package broadcast. Comment notices
 * become a system notification, with the screen lit first when it is locked and dark.
 */
package com.torsaria.cmyx.first.jwebsocket.im;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.torsaria.cmyx.app.api.Constants;
import com.torsaria.cmyx.CmyxApplication;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.greendao.daobean.UserModel;
import com.torsaria.cmyx.result.CustomerAuthenticationRTS;
import com.torsaria.cmyx.result.ServiceReturnResult;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.code.JsonUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SPStaticUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.notifi.NotificationService;
import com.torsaria.cmyx.utils.notifi.VibrateUtil;

import java.net.URI;

import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket service
 */
@SuppressLint("NewApi")
public class JWebSocketClientService extends Service {

    //通知类型
    private  static  final int MESSAGE_TYPE_COMMENT_NOTICE = 1101;  //评论

    //用户连接状态
    private  static  final String APP_BADA = "JWebSocketConnectionStatus";
    /**
     * Reused for every forwarded message, so each send overwrites the previous "message" extra.
     */
    private Intent intent;
    /**
     * Reused for every status change; the new status is written to "localMessage" just before each
     * send.
     */
    private Intent localIntent;
    /**
     * Set once by acquireWakeLock; because its null check keeps the old object, later starts never
     * acquire it again.
     */
    PowerManager.WakeLock wakeLock;
    String TAG = "JWebSocketClientServiceLifeCycle";

    //第一次启动的标记
    private final boolean isFirstStartCommand = true;
    /**
     * Null means no connection; both onStartCommand and the heartbeat build a new one when they
     * find it null, and closeConnect and sendHeartbeat set it back to null.
     */
    public JWebSocketClient client;
    /**
     * Returned by onBind so bound components can reach this instance through getService.
     */
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    /**
     * Foreground notification id shared by this service and GrayInnerService.
     */
    private static final int GRAY_SERVICE_ID = 9503;
    private Thread thread;

    /**
     * Delay between heartbeats: 1000 * 30 = 30000 ms.
     */
    private static final long HEART_BEAT_RATE = 1000 * 30;
    /**
     * Created on the thread that constructs the service, so heartBeatRunnable runs on that
     * thread's looper.
     */
    public Handler mHandler = new Handler();

    /**
     * Checked at the start of each beat; once it is true, the runnable neither works nor posts
     * itself again.
     */
    public volatile boolean exit = false;


    @Override
    public IBinder onBind(Intent intent) {

        Log.w(TAG, "onBind: ");

        return mBinder;
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {


        super.onCreate();

        Log.w(TAG, "onCreate: " );

        intent = new Intent();
        intent.setAction("com.torsaria.cmyx.message.content");
        // setPackage keeps the message broadcast inside this app's package.
        intent.setPackage(getPackageName());

        localIntent = new Intent();
        localIntent.setAction("com.torsaria.cmyx.jWebSocketConnectionStatusReceiver");
        // A new service has no connection yet, whatever the last run left in SP.
        SPStaticUtils.put(APP_BADA, 0);


    }

    /**
     * START_STICKY：服务被系统杀死后会尝试重新创建
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command. A client that is already there is kept, and the heartbeat
        // chain is restarted, so a repeated start adds neither.
        Log.w(TAG, "onStartCommand: " );
        if (client == null) initSocketClient();
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

        // API 19 to 24 start GrayInnerService and go foreground with an empty Notification. API 25
        // only goes foreground. API 26 and up post the action notification with empty text
        // instead. Below 19 none of these run.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT == 25) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                sendActionNotification(getBaseContext(), manager,"");
            }
        }

       // Runs on every start, but only the first call for this instance actually acquires a lock.
       acquireWakeLock();
        return START_STICKY;
    }

    /**
     * 唤醒锁，需要 android.permission.WAKE_LOCK
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {

            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // A partial wake lock keeps the CPU running with the screen off; if pm is null,
                // wakeLock stays null and the next start tries again.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            }
            if (wakeLock != null) {
                // The timed acquire ends on its own after 30 * 1000 = 30000 ms.
                wakeLock.acquire(30 * 1000);
            }
        }

    }


    @Override
    public void onDestroy() {

        // Stopping the heartbeat first matters: closeConnect sets client to null, and a later beat
        // would see null and build a new connection.
        mHandler.removeCallbacks(heartBeatRunnable);
        closeConnect();

        Log.w(TAG, "onDestroy: " );
        super.onDestroy();
    }

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    /**
     * init
     */
    public void initSocketClient() {
        // The address comes from CmyxUtils; URI.create throws IllegalArgumentException if it is
        // not a valid URI.
        URI uri = URI.create(CmyxUtils.getInstance().getWs());

        // Anonymous subclass: onOpen, onClose and onError still call super, so the base class logs
        // too, while onMessage does not. Inside it, client means this service's field.
        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {

                Log.w(TAG, "JWebSocketClient: "+message );

                // Status bookkeeping runs before the empty and PONG checks, so even a PONG marks
                // the status as MESSAGE. Example: SP holds OPEN and a PONG arrives; SP becomes
                // MESSAGE and one broadcast goes out. The next message finds MESSAGE and sends
                // none.
                int status =  SPStaticUtils.getInt(APP_BADA, 0);

                if (status!=Constants.MESSAGE){
                    SPStaticUtils.put(APP_BADA,Constants.MESSAGE);
                    localIntent.putExtra("localMessage", Constants.MESSAGE);
                    LocalBroadcastManager.getInstance(CmyxApplication.getAppContext()).sendBroadcast(localIntent);
                }

                if (StringUtils.isEmpty(message))
                    return;

                //获取服务器过来的消息，做业务判断
                if (message.equals("PONG")) return;

                // Text that JsonUtil rejects is dropped here, after the status update.
                if (JsonUtil.getInstance().validate(message)) {

                    if (client != null && client.isOpen()) {
                        intent.putExtra("message", message);
                        sendBroadcast(intent);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Messages with a "live" key are forwarded above but never parsed into
                        // ServiceReturnResult or shown as a notification.
                        boolean has = jsonObject.has("live");
                        if (!has) {
                        ServiceReturnResult result = new Gson().fromJson(message, ServiceReturnResult.class);

                        // Only action 103 with type MESSAGE_TYPE_COMMENT_NOTICE (1101), on an open
                        // socket and for a logged-in user, reaches the notification path.
                        if (result.getAction() == 103) {

                            if (client != null && client.isOpen() && result.getType() == MESSAGE_TYPE_COMMENT_NOTICE) {    //暂时只要评论通知

                                UserModel userModel = GreenDaoUtils.getInstance().unique();
                                boolean isLogin = userModel.getIsLogin();
                                if (isLogin) {
                                    checkLockAndShowNotification(result.getContent());
                                }

                            }
                        }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {

                super.onOpen(handshakedata);
                Log.w("JWebSocketClient", "onOpen: " );
                // Authenticating here means every successful open, including a reconnect, sends
                // the token again.
                login();
                int status= SPStaticUtils.getInt(APP_BADA, 0);

                // Same change-only rule as in onMessage: OPEN is stored and broadcast only when SP
                // held another value.
                if (status!=Constants.OPEN){
                    SPStaticUtils.put(APP_BADA,Constants.OPEN);
                    localIntent.putExtra("localMessage", Constants.OPEN);
                    LocalBroadcastManager.getInstance(CmyxApplication.getAppContext()).sendBroadcast(localIntent);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);

                LogUtils.e("JWebSocketClient：onClose");

                int status= SPStaticUtils.getInt(APP_BADA, 0);

                // Close and error follow the same rule, each with its own status value.
                if (status!=Constants.CLOSE){
                    SPStaticUtils.put(APP_BADA,Constants.CLOSE);
                    localIntent.putExtra("localMessage", Constants.CLOSE);
                    LocalBroadcastManager.getInstance(CmyxApplication.getAppContext()).sendBroadcast(localIntent);
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                LogUtils.e("JWebSocketClient：onError" + ex.getMessage());
                int status= SPStaticUtils.getInt(APP_BADA, 0);

                if (status!=Constants.ERROR){
                    SPStaticUtils.put(APP_BADA,Constants.ERROR);
                    localIntent.putExtra("localMessage", Constants.ERROR);
                    LocalBroadcastManager.getInstance(CmyxApplication.getAppContext()).sendBroadcast(localIntent);
                }
            }
        };



        // The connection is made on a background thread, so initSocketClient returns before the
        // handshake ends and client may not be open yet.
        connectBlocking();
    }


    /**
     * 连接服务器
     */
    /** Logs the open connection in with the user's token, when a user is logged in. */
    public void login() {
        UserModel user = GreenDaoUtils.getInstance().unique();
        // Nothing is sent when the socket is closed or the token is empty, and no error is raised.
        // The frame is the Gson JSON of a CustomerAuthenticationRTS named "login" that wraps the
        // token.
        if (client != null && client.isOpen() && user.getIsLogin() && !StringUtils.isEmpty(user.getToken())) {
            client.send(new Gson().toJson(new CustomerAuthenticationRTS("login", new CustomerAuthenticationRTS.Params(user.getToken()))));
        }
    }

    public void connectBlocking() {
        // client.connectBlocking waits for the handshake to end, so it runs on a new thread to
        // keep the service thread free; each call starts another thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // client is read when the thread runs, so it may be a client that replaced the
                    // one present at the call.
                    if (client != null) {

                        client.connectBlocking();
                    }
                } catch (Exception e) {
                    // Any exception is only logged; the next beat inspects client again.
                    LogUtils.e(e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 发送心跳
     *
     * @param msg 心跳内容
     */


    public void sendHeartbeat(String msg) {
        // A missing or closed client makes this do nothing; the heartbeat handles those cases
        // itself.
        if (client != null && client.isOpen()) {
            try {

                client.send(msg);
            }catch (WebsocketNotConnectedException e) {

                Log.w(TAG, "sendHeartbeat: "+e.getMessage() );

                client=null;
                initSocketClient();
            }
        }
    }


    private void closeConnect() {
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally clears client even when close throws, so the next onStartCommand or beat
            // starts from a new client.
            client = null;
        }
    }



    private void checkLockAndShowNotification(String text) {
        //管理锁屏的一个服务
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        // On a locked keyguard with the screen off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP
        // is taken and released at once to turn the screen on; both branches then post the same
        // notification.
        if (km.inKeyguardRestrictedInputMode()) {//锁屏

            //获取电源管理器对象
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                @SuppressLint("InvalidWakeLockTag")     //requires 'android.permission.WAKE_LOCK'
                        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();  //点亮屏幕
                wl.release();  //任务结束后释放
            }

            setNotifi(text);
        } else {
            //未锁屏
            setNotifi(text);
        }
    }
    /**
     * schedule task
     * heartbeat mechanism
     */


    public Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (!exit) {
                // Each beat has four cases. With no client, it builds one. A closed client
                // reconnects only for a logged-in user with a token. An open client gets "PING",
                // and any other state starts connectBlocking.
                if (client != null) {
                    if (client.isClosed()) {
                        UserModel unique = GreenDaoUtils.getInstance().unique();
                        boolean isLogin = unique.getIsLogin();
                        String token = unique.getToken();

                        // With no logged-in user or no token, a closed client stays closed, and
                        // the beat checks again 30 s later.
                        if (isLogin && !StringUtils.isEmpty(token)) {
                            // 重连
                            reconnectWs();
                        }
                    } else {
                        if (client.isOpen()) {

                            // Any "PONG" that comes back is dropped by onMessage after its status
                            // update.
                            sendHeartbeat("PING");

                        } else {
                            //连接尚未建立，发起连接
                            connectBlocking();
                        }
                    }
                } else {
                    //如果client已为空，重新初始化连接
                    initSocketClient();
                }
                //每隔一定的时间，对长连接进行一次心跳检测
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            }
        }
    };

    /**
     * Goes foreground under the shared GRAY_SERVICE_ID, leaves foreground and removes its
     * notification, then stops itself, all in one command. onStartCommand starts it only on API 19
     * to 24.
     */
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * 通知
     */

    public void sendActionNotification(Context context, NotificationManager notificationManager,String content) {

        // Uses channel "default"; tapping the notification opens MainActivity, and its YES and NO
        // actions start NotificationService. The three PendingIntents share request code 0 but
        // differ in action, so they stay distinct.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction("com.example.notificationdemo.ACTION_ACTION");
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        Notification.Builder builder = new Notification.Builder(context, "default")
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("好物商城")
                .setContentText(content)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setContentIntent(mainPendingIntent);

        Intent yesIntent = new Intent(context, NotificationService.class);
        yesIntent.setAction("com.example.notificationdemo.ACTION_YES");
        PendingIntent yesPendingIntent = PendingIntent.getService(context, 0, yesIntent, 0);
        Notification.Action yesAction = new Notification.Action.Builder(
                Icon.createWithResource("", R.mipmap.ic_yes)
                , "YES"
                , yesPendingIntent).build();

        Intent noIntent = new Intent(context, NotificationService.class);
        noIntent.setAction("com.example.notificationdemo.ACTION_NO");
        PendingIntent noPendingIntent = PendingIntent.getService(context, 0, noIntent, 0);
        Notification.Action noAction = new Notification.Action.Builder(Icon.createWithResource("", R.mipmap.ic_no)
                , "NO"
                , noPendingIntent).build();

        builder.setActions(yesAction, noAction);
        // setNotifi also uses id 1, so each post replaces whichever of the two notifications was
        // shown last.
        notificationManager.notify(1, builder.build());

    }



    /**
     * 消息通知
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setNotifi(String text) {

        // API 26 and up need a channel, so channel "1" with high importance, lights and vibration
        // is created before each post. Below 26, NotificationCompat carries the priority, defaults
        // and visibility instead.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 通道ID
            String channelId = "1";
            // 通道名称
            String channelName = "notification channel";
            // 通道重要性
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("notification description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});
            notificationManager.createNotificationChannel(channel);

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);


            Notification notification = new Notification.Builder(getApplication(), channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("好物商城")
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setShowWhen(true)
                    .setContentIntent(pendingIntent).build();

            notificationManager.notify(1, notification);
        } else {


            // Below 26 the notification also opens MainActivity; FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing PendingIntent.
            Intent mainIntent = new Intent();
            //将跳转的页面设置在 intent
            mainIntent.setClass(JWebSocketClientService.this, MainActivity.class);
            PendingIntent mainPendingIntent = PendingIntent.getActivity(JWebSocketClientService.this,
                    0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);//创建通知

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.ic_launcher)// 设置状态栏的通知图标
                    .setContentTitle("好物商城")// 设置通知大标题
                    .setContentText(text)// 设置通知大标题内容
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis())//设置通知被创建或者被修改的时间
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(mainPendingIntent);

            Notification notification = notificationBuilder.build();// 通过构造器构造通知对象
            //震动模式：等待与震动交替的毫秒数
            VibrateUtil.vibrate(getBaseContext(), new long[]{100, 200, 100, 200}, 2);
            VibrateUtil.virateCancle(getBaseContext());
            //通过系统服务管理通知
            notificationManager.notify(1, notification);// id:通知的唯一标识


        }
    }


    /**
     * 重连
     */
    public  void reconnectWs() {

        // Pending beats are removed here. When heartBeatRunnable calls this, it posts its next
        // beat after this returns, so the chain continues.
        mHandler.removeCallbacks(heartBeatRunnable);

        try {
            // One Thread object is kept and reused, and a second start() on it throws
            // IllegalThreadStateException; the catch clears thread so the following call builds a
            // new one. Example: the first closed beat starts the thread, the second hits the
            // exception, and the third builds and starts a fresh thread.
            if (null == thread) {
                thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Log.e("onMessage", "开启重连");
                            // reconnectBlocking resets the same client, connects again and waits
                            // for the result, so it runs off the service thread.
                            client.reconnectBlocking();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            thread.start();
        } catch (IllegalThreadStateException e) {
            e.printStackTrace();
            thread = null;
        }
    }



}
