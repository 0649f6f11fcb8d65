/*
 * Holds one result record: int codes for action, type, from and live, a viewer count, and
 * nickname, message, send time and number strings. Each setter returns this so values can be
 * chained, and toString prints every field for logging.
 */
package com.torsaria.cmyx.livebroadcast.entity;

public class HostResult {

        private int action;
        private String nickname;
        /**
         * Starts as an empty string, so getMessage returns "" rather than null unless setMessage
         * is given null. The other strings start as null and the ints as 0.
         */
        private String message = "";
        private String sendTime;
        private int viewers;
        private int type;
        private int from;
        private int live;
        private String number;

        public int getAction() {
            return action;
        }

        public HostResult setAction(int action) {
            this.action = action;
            return this;
        }

        public String getNickname() {
            return nickname;
        }

        public HostResult setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public String getMessage() {
            return message;
        }

        public HostResult setMessage(String message) {
            this.message = message;
            return this;
        }

        public String getSendTime() {
            return sendTime;
        }

        public HostResult setSendTime(String sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public int getViewers() {
            return viewers;
        }

        public HostResult setViewers(int viewers) {
            this.viewers = viewers;
            return this;
        }

        public int getType() {
            return type;
        }

        public HostResult setType(int type) {
            this.type = type;
            return this;
        }

        public int getFrom() {
            return from;
        }

        public HostResult setFrom(int from) {
            this.from = from;
            return this;
        }

        public int getLive() {
            return live;
        }

        public HostResult setLive(int live) {
            this.live = live;
            return this;
        }

        public String getNumber() {
            return number;
        }

        public HostResult setNumber(String number) {
            this.number = number;
            return this;
        }

        /**
         * Strings are wrapped in single quotes and ints are printed bare, so a null string prints
         * as 'null'. Example: new HostResult().setViewers(3) gives "HostResult{action=0,
         * nickname='null', message='', sendTime='null', viewers=3, ..." with the remaining ints at
         * 0.
         */
        @Override
        public String toString() {
            return "HostResult{" +
                    "action=" + action +
                    ", nickname='" + nickname + '\'' +
                    ", message='" + message + '\'' +
                    ", sendTime='" + sendTime + '\'' +
                    ", viewers=" + viewers +
                    ", type=" + type +
                    ", from=" + from +
                    ", live=" + live +
                    ", number='" + number + '\'' +
                    '}';
        }
    }
