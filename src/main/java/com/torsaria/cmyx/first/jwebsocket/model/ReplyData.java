package com.torsaria.cmyx.first.jwebsocket.model;

/**
 * The answer to an auto-reply question (v3/im/setAnswer): the id of the stored question message.
 */
public class ReplyData {
    private long id;

    public long getId() {
        return id;
    }
}
