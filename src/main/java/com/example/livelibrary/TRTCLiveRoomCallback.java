/*
 * Groups the callback shapes for live-room calls. Each reports an int code and a message, and the
 * room and user variants also pass back a list of TRTCLiveRoomDef records.
 */
package com.example.livelibrary;

import java.util.List;

/**
 * The answers of the live room's calls.
 */
public class TRTCLiveRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    public interface RoomInfoCallback {
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list);
    }

    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveUserInfo> list);
    }
}
