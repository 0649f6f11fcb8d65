package com.example.livelibrary;

/**
 * Receives the live room's events.
 */
public interface TRTCLiveRoomDelegate {
}
