package com.torsaria.cmyx.greendao.daobean;

/**
 * Unread chat messages of one shop (mid), one row of the MSG_ITEM_MODEL table (see
 * MsgItemModelUtls).
 */
public class MsgItemModel {
    private final Long mid;
    private final int unread;

    public MsgItemModel(Long mid, int unread) {
        this.mid = mid;
        this.unread = unread;
    }

    public Long getMid() {
        return mid;
    }

    public int getUnread() {
        return unread;
    }
}
