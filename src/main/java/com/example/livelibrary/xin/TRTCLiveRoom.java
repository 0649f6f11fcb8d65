package com.example.livelibrary.xin;

import android.content.Context;
import android.os.Handler;

import com.example.livelibrary.TRTCLiveRoomCallback.ActionCallback;
import com.example.livelibrary.TRTCLiveRoomCallback.RoomInfoCallback;
import com.example.livelibrary.TRTCLiveRoomCallback.UserListCallback;
import com.example.livelibrary.TRTCLiveRoomDef.TRTCCreateRoomParam;
import com.example.livelibrary.TRTCLiveRoomDef.TRTCLiveRoomConfig;
import com.example.livelibrary.TRTCLiveRoomDelegate;
import com.example.livelibrary.audio.TRTCAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Abstract facade for the live room. sharedInstance returns an anonymous subclass defined inside
 * that method.
 */
public abstract class TRTCLiveRoom {

    /**
     * Protected, so code outside the package can only build an instance through a subclass, like
     * the anonymous one in sharedInstance.
     */
    protected TRTCLiveRoom() {
    }

    /**
     * 侦听事件回调
     */
    public abstract void setDelegate(TRTCLiveRoomDelegate delegate);

    /**
     * 设置delegate回调所在的handler，如果不设置，则回调是在内部线程，不是UI线程
     */
    public abstract void setDelegateHandler(Handler handler);

    /**
     * Only sharedInstance sets this, lazily, and only destroySharedInstance resets it to null.
     */
    private static TRTCLiveRoom sInstance;

    /**
     * 返回sdk实例对象，该实例是一个单例
     *
     * @return sdk实例对象
     */
    public synchronized static TRTCLiveRoom sharedInstance(Context context) {
        // The first call builds the object, and every later call returns that same object until
        // destroySharedInstance clears it. The context is never read or stored, so passing a
        // different or null context later changes nothing.
        if (sInstance == null) {
            // Every override below either has an empty body or returns null. ActionCallback,
            // RoomInfoCallback and UserListCallback arguments are never invoked, so code that
            // waits for their result gets none.
            sInstance = new TRTCLiveRoom() {
                // The delegate is not kept, so no TRTCLiveRoomDelegate event is delivered from
                // this instance, whatever handler is set.
                @Override
                public void setDelegate(TRTCLiveRoomDelegate delegate) {

                }

                @Override
                public void setDelegateHandler(Handler handler) {

                }

                @Override
                public void login(int sdkAppID, String userID, String userSign, TRTCLiveRoomConfig config, ActionCallback callback) {

                }

                @Override
                public void logout(ActionCallback callback) {

                }

                @Override
                public void setSelfProfile(String userName, String avatarURL, ActionCallback callback) {

                }

                @Override
                public void createRoom(int roomID, TRTCCreateRoomParam param, ActionCallback callback) {

                }

                @Override
                public void destroyRoom(ActionCallback callback) {

                }

                @Override
                public void getRoomInfos(List<Integer> roomIDList, RoomInfoCallback callback) {

                }

                @Override
                public void enterRoom(int roomID, ActionCallback callback) {

                }

                @Override
                public void requestRoomPK(int roomID, String userID, ActionCallback callback) {

                }

                @Override
                public void responseRoomPK(String userID, boolean agree, String reason) {

                }

                @Override
                public void quitRoomPK(ActionCallback callback) {

                }

                @Override
                public void exitRoom(ActionCallback callback) {

                }

                @Override
                public void startCameraPreview(boolean frontCamera, TXCloudVideoView txCloudVideoView, ActionCallback callback) {

                }

                @Override
                public void stopCameraPreview() {

                }

                @Override
                public void startPublish(String streamName, ActionCallback callback) {

                }

                @Override
                public void setMirror(boolean isMirror) {

                }

                @Override
                public void stopPublish(ActionCallback callback) {

                }

                @Override
                public void switchCamera() {

                }

                // Unlike the void methods, this one has a result callers may use directly.
                @Override
                public TXBeautyManager getBeautyManager() {
                    // Always null here. Callers must check the result before using it, or they hit
                    // a NullPointerException.
                    return null;
                }

                @Override
                public void muteLocalAudio(boolean mute) {

                }

                @Override
                public void muteRemoteAudio(String userID, boolean mute) {

                }

                @Override
                public void muteAllRemoteAudio(boolean mute) {

                }

                @Override
                public void getAnchorList(UserListCallback callback) {

                }

                @Override
                public void getAudienceList(UserListCallback callback) {

                }

                @Override
                public void kickoutJoinAnchor(String userID, ActionCallback callback) {

                }

                @Override
                public void requestJoinAnchor(String reason, ActionCallback callback) {

                }

                @Override
                public void responseJoinAnchor(String userID, boolean agree, String reason) {

                }

                @Override
                public void sendRoomTextMsg(String message, ActionCallback callback) {

                }

                @Override
                public void sendRoomCustomMsg(String cmd, String message, ActionCallback callback) {

                }

                @Override
                public void startPlay(String userID, TXCloudVideoView view, ActionCallback callback) {

                }

                @Override
                public void stopPlay(String userID, ActionCallback callback) {

                }

                @Override
                public void showVideoDebugLog(boolean isShow) {

                }

                @Override
                public TRTCAudioEffectManager getAudioEffectManager() {
                    // Always null from this instance, like getBeautyManager, so the same null
                    // check applies.
                    return null;
                }
            };
        }
        // Two calls with no destroySharedInstance between them return the same reference.
        return sInstance;
    }

    /**
     * 注销TRTCLiveRoom实例对象，该接口需与 sharedInstance 接口配对使用，可以确保 TRTCLiveRoom 实例的资源被清理
     */
    public static void destroySharedInstance() {
        // Only drops the static reference, and no method is called on the old object. Callers
        // still holding it keep using it. The next sharedInstance call creates a fresh, separate
        // instance.
        sInstance = null;
    }

    // 1.通用接口，包括登录登出房间
    /**
     * 登录视频云平台
     *
     * @param sdkAppID 应用的唯一标识，由腾讯视频云系统分配
     * @param userID   用户 ID，由您来分配和管理
     * @param userSign 对于每一个 userID，sdkAppID 会提供一个验证的签名，确保每个 userID 都都是真实有效的（与当前的 userID 唯一对应）。
     * @param config   初始配置 TRTCLiveRoomConfig
     * @param callback 异步回调
     */
    public abstract void login(int sdkAppID, String userID, String userSign, TRTCLiveRoomConfig config, ActionCallback callback);

    /**
     * 注销登录
     *
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void logout(ActionCallback callback);

    /**
     * 用户昵称与头像
     *
     * @param userName 昵称
     * @param avatarURL 头像url
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void setSelfProfile(String userName, String avatarURL, ActionCallback callback);

    /**
     * 创建房间
     *
     * @param roomID   房间 ID，由您来分配和管理，需要保证相同 SDKAppID 下的唯一性
     * @param param    创建房间时需要的参数
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void createRoom(int roomID, TRTCCreateRoomParam param, ActionCallback callback);

    /**
     * 销毁房间
     *
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void destroyRoom(ActionCallback callback);

    /**
     * 获取房间信息
     *
     * @param roomIDList  需要获取房间信息的房间号列表
     * @param callback    获取信息回调
     */
    public abstract void getRoomInfos(List<Integer> roomIDList, RoomInfoCallback callback);

    /**
     * 进入房间
     *
     * @param roomID   房间 ID，由您来分配和管理
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void enterRoom(int roomID, ActionCallback callback);

    /**
     * 向其他房间发出连麦请求
     * <p>
     * 连麦请求一般由主播角色发出，如果此时观众角色想要上麦，需要观众申请主持人，在主持人同意后使用该接口发起连麦请求。
     *
     * @param roomID   房间号
     * @param userID   用户id
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void requestRoomPK(int roomID, String userID, ActionCallback callback);

    /**
     * 应答向其他房间发出的连麦请求
     * <p>
     * 收到 onRoomPKRequest 回调后，代表有连麦请求，此时主播通过此接口对连麦请求进行应答
     *
     * @param userID 发出连麦请求用户的 id
     * @param agree  是否同意连麦请求
     * @param reason 不同意进行连麦的理由
     */
    public abstract void responseRoomPK(String userID, boolean agree, String reason);

    /**
     * 结束与其他房间的连麦状态
     *
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void quitRoomPK(ActionCallback callback);

    /**
     * 退出房间
     *
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void exitRoom(ActionCallback callback);

    //2.主播相关的接口
    /**
     * 启动摄像头预览
     *
     * @param isFrontCamera 是否是前置摄像头
     * @param view          承载视频画面的 trtcViewLayout 对象
     * @param callback      存在的 TRTCLiveRoomCallback
     */
    public abstract void startCameraPreview(boolean isFrontCamera, TXCloudVideoView view, ActionCallback callback);

    /**
     * 关闭摄像头预览
     */
    public abstract void stopCameraPreview();

    /**
     * 开始推流
     *
     * @param streamName 待推流的streamName
     * @param callback   存在的 TRTCLiveRoomCallback
     */
    public abstract void startPublish(String streamName, ActionCallback callback);

    /**
     * 设置预览画面是否镜像
     *
     * @param isMirror 是否镜像
     */
    public abstract void setMirror(boolean isMirror);

    /**
     * 停止推流
     *
     * @param callback 存在的 TRTCLiveRoomCallback
     */
    public abstract void stopPublish(ActionCallback callback);

    /**
     * 切换摄像头
     */
    public abstract void switchCamera();

    /**
     * 获取美颜管理模块
     *
     * @return TXBeautyManager 实例对象
     */
    public abstract TXBeautyManager getBeautyManager();

    /**
     * 静音/取消静音本地音频
     * <p>
     * 静音后，房间里的其他成员将会收到 {@link TRTCLiveRoomDelegate#onAnchorMuteAudio(com.example.livelibrary.TRTCLiveRoomDef.TRTCLIveRoomUserInfo, boolean)} 回调
     *
     * @param mute 是否静音
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 暂停/恢复订阅远端用户的音频流。
     *
     * @param userID 要取消静音的用户 userID
     * @param mute   是否静音
     */
    public abstract void muteRemoteAudio(String userID, boolean mute);

    /**
     * 暂停/恢复订阅所有用户的音频流
     *
     * @param mute 是否暂停
     */
    public abstract void muteAllRemoteAudio(boolean mute);

    /**
     * 获取主播列表
     * <p>
     * 主动调用该接口将拉取主播列表信息
     *
     * @param callback 拉取到主播列表之后的回调
     */
    public abstract void getAnchorList(UserListCallback callback);

    /**
     * 获取观众列表
     * <p>
     * 主动调用该接口将拉取观众列表信息
     *
     * @param callback 拉取到观众列表之后的回调
     */
    public abstract void getAudienceList(UserListCallback callback);

    /**
     * 将观众踢至下麦
     * <p>
     * 回调  onAnchorExit
     *
     * @param userID   踢至下麦观众的id
     * @param callback 回调结果
     */
    public abstract void kickoutJoinAnchor(String userID, ActionCallback callback);

    /**
     * 观众向主播请求连麦
     * <p>
     * 该接口用于观众向主播请求连麦，
     * 主播将会收到请求连麦的请求回调 {@link TRTCLiveRoomDelegate#onRequestJoinAnchor(com.example.livelibrary.TRTCLiveRoomDef.TRTCLIveRoomUserInfo)}
     *
     * @param reason   连麦理由
     * @param callback 请求连麦之后的回调
     */
    public abstract void requestJoinAnchor(String reason, ActionCallback callback);

    /**
     * 主播对观众连麦请求作出响应
     * <p>
     * 该接口用于主播响应连麦请求
     *
     * @param userID 发出请求的主播的ID
     * @param agree  是否同意连麦
     * @param reason 不同意连麦的原因
     */
    public abstract void responseJoinAnchor(String userID, boolean agree, String reason);

    /**
     * 向房间中发送文本消息
     * <p>
     * 该接口用于向房间中任何人发送文本消息，包括主播、观众
     *
     * @param message  预发送的文本消息
     * @param callback 回调结果
     */
    public abstract void sendRoomTextMsg(String message, ActionCallback callback);

    /**
     * 向房间中发送自定义消息用于扩展
     * <p>
     * 该接口用于向房间中任何人发送自定义消息，包括主播、观众
     *
     * @param cmd      命令字，可用来区分不同类型的自定义消息
     * @param message  消息字符串
     * @param callback 回调结果
     */
    public abstract void sendRoomCustomMsg(String cmd, String message, ActionCallback callback);

    /**
     * 获取音效管理类
     * <p>
     * TRTCLiveRoom中的音效接口通过 {@link TRTCAudioEffectManager} 实现，调用此函数获取  {@link TRTCAudioEffectManager} 接口。
     */
    public abstract TRTCAudioEffectManager getAudioEffectManager();

    // 3.观众相关接口
    /**
     * 开始观看
     *
     * @param userID   播放用户的 userId
     * @param view     承载视频画面的基础视图
     * @param callback 异步回调
     */
    public abstract void startPlay(String userID, TXCloudVideoView view, ActionCallback callback);

    /**
     * 停止播放
     *
     * @param userID   播放用户的 userId
     * @param callback 异步回调
     */
    public abstract void stopPlay(String userID, ActionCallback callback);

    /**
     * 是否显示视频质量相关统计数据
     *
     * @param isShow 是否显示
     */
    public abstract void showVideoDebugLog(boolean isShow);
}
