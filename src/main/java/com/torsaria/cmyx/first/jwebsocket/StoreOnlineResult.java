package com.torsaria.cmyx.first.jwebsocket;

public class StoreOnlineResult {
}
