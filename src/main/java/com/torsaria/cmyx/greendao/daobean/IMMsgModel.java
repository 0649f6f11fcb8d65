/*
 * Immutable chat message record mapped one-to-one onto a row of IM_MSG_MODEL. Every field is set
 * by the constructor and has only a getter, so changing a stored message means building a new
 * object and saving it again. id becomes the row's _id, so saving a message whose id is already
 * stored replaces the old row. mid is the shop key used to page a conversation.
 */
package com.torsaria.cmyx.greendao.daobean;

/**
 * One cached chat message with a shop (mid), keyed by the server's message id; one row of the
 * IM_MSG_MODEL table (see IMMsgModelUtils).
 */
public class IMMsgModel {
    /**
     * Boxed so it may be null. A null id is written as NULL into the INTEGER PRIMARY KEY column,
     * and SQLite then assigns the next rowid.
     */
    private final Long id;
    private final int uid;
    private final int itemType;
    private final int action;
    private final int mid;
    private final String mNickName;
    private final String mAvatar;
    private final String content;
    private final int type;
    private final int chatStatus;
    private final String sendTime;
    private final int is_revoke;

    /**
     * The parameter order matches the column order read back in pagingQueryDescModels. Swapping
     * two int arguments still compiles but puts values into the wrong fields.
     */
    public IMMsgModel(Long id, int uid, int itemType, int action, int mid, String mNickName, String mAvatar,
                      String content, int type, int chatStatus, String sendTime, int is_revoke) {
        this.id = id;
        this.uid = uid;
        this.itemType = itemType;
        this.action = action;
        this.mid = mid;
        this.mNickName = mNickName;
        this.mAvatar = mAvatar;
        this.content = content;
        this.type = type;
        this.chatStatus = chatStatus;
        this.sendTime = sendTime;
        this.is_revoke = is_revoke;
    }

    public Long getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getItemType() {
        return itemType;
    }

    public int getAction() {
        return action;
    }

    public int getMid() {
        return mid;
    }

    public String getMNickName() {
        return mNickName;
    }

    public String getMAvatar() {
        return mAvatar;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getIs_revoke() {
        return is_revoke;
    }
}
