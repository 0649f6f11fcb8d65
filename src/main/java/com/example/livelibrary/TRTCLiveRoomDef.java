/*
 * Plain field holders with no behaviour: a room config (CDN preference and play domain), the
 * parameters for creating a room, and the room and user records that RoomInfoCallback and
 * UserListCallback return in lists.
 */
package com.example.livelibrary;

/**
 * The live room's settings and the records its callbacks carry.
 */
public class TRTCLiveRoomDef {
    public static class TRTCLiveRoomConfig {
        public boolean useCDNFirst;
        public String cdnPlayDomain;
    }

    public static class TRTCCreateRoomParam {
        public String roomName;
        public String coverUrl;
    }

    public static class TRTCLiveRoomInfo {
        public int roomId;
        public String roomName;
    }

    public static class TRTCLiveUserInfo {
        public String userId;
        public String userName;
    }
}
