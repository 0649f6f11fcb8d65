package com.torsaria.cmyx.first.jwebsocket.model;

public class ReplyData {
}
