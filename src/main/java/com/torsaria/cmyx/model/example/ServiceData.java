/*
 * Holder of six public fields that its only constructor fills all at once, since there is no
 * no-arg form, with a toString that prints each field in declaration order.
 */
package com.torsaria.cmyx.model.example;

public class ServiceData {
    public String headPortrait;//头像
    public String name;//名字
    public boolean isBelongOfficial;//是否是官方运行者
    public String time;//时间
    public String action;//具体内容
    public int numberOfMessages;//消息数目


    public ServiceData(String headPortrait, String name, boolean isBelongOfficial, String time, String action, int numberOfMessages) {
        this.headPortrait = headPortrait;
        this.name = name;
        this.isBelongOfficial = isBelongOfficial;
        this.time = time;
        this.action = action;
        this.numberOfMessages = numberOfMessages;
    }

    /**
     * String fields are wrapped in single quotes while the boolean and int print bare, so a null
     * name shows as name='null'.
     */
    @Override
    public String toString() {
        return "ServiceData{" +
                "headPortrait='" + headPortrait + '\'' +
                ", name='" + name + '\'' +
                ", isBelongOfficial=" + isBelongOfficial +
                ", time='" + time + '\'' +
                ", action='" + action + '\'' +
                ", numberOfMessages=" + numberOfMessages +
                '}';
    }
}
