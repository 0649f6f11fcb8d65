package com.torsaria.cmyx.greendao.daobean;

/**
 * One message waiting to be sent to a shop (mid); one row of the OFFLINE_MESSAGE_MODEL table (see
 * OfflineMessageModelUtils). Its row id goes out as the message's msgId.
 */
public class OfflineMessageModel {
    private final Long id;
    private final int uid;
    private final int mid;
    private final int msgType;
    private final String sendTime;
    private final long sendMillis;
    private final String content;

    public OfflineMessageModel(Long id, int uid, int mid, int msgType, String sendTime, long sendMillis, String content) {
        this.id = id;
        this.uid = uid;
        this.mid = mid;
        this.msgType = msgType;
        this.sendTime = sendTime;
        this.sendMillis = sendMillis;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getMid() {
        return mid;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getSendMillis() {
        return sendMillis;
    }

    public String getContent() {
        return content;
    }
}
