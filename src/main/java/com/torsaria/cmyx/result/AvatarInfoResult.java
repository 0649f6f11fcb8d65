/*
 * Holds one profile record as plain mutable fields: an id, avatar and nickname strings, a set of
 * int counters, an introduction of any type and a nested LevelBean for level data. Every field is
 * private and has a getter and a void setter, so values are assigned one call at a time and cannot
 * be chained. The class does no checks or conversion, so getters return exactly what a caller or
 * mapper stored.
 */
package com.torsaria.cmyx.result;

public class AvatarInfoResult {

    private int id;
    private String avatar;
    private String nickname;
    /**
     * All counters are int, so a value that was never set reads as 0 and cannot be told apart from
     * a real zero.
     */
    private int views;
    /**
     * Field names keep their underscores, so a mapper that binds by field name fills each field
     * only from a key spelled exactly the same way, and renaming a field changes which key it
     * reads.
     */
    private int fans_num;
    private int live_broadcast_num;
    private int awesome_num;
    /**
     * Declared as Object, so it may hold a String, a map or any other type and is null until set;
     * callers must check the runtime type before casting it.
     */
    private Object introduction;
    private int attention_num;
    private int like_num;
    private int live_goods_num;
    private int likes;
    /**
     * Stored as an int rather than a boolean, and this class gives no meaning to any particular
     * value.
     */
    private int is_open_fans;
    /**
     * Null until setLevel is called, so a chain such as getLevel().getIcon() needs a null check
     * first.
     */
    private LevelBean level;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getLive_broadcast_num() {
        return live_broadcast_num;
    }

    public void setLive_broadcast_num(int live_broadcast_num) {
        this.live_broadcast_num = live_broadcast_num;
    }

    public int getAwesome_num() {
        return awesome_num;
    }

    public void setAwesome_num(int awesome_num) {
        this.awesome_num = awesome_num;
    }

    public Object getIntroduction() {
        return introduction;
    }

    public void setIntroduction(Object introduction) {
        this.introduction = introduction;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(int attention_num) {
        this.attention_num = attention_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getLive_goods_num() {
        return live_goods_num;
    }

    public void setLive_goods_num(int live_goods_num) {
        this.live_goods_num = live_goods_num;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIs_open_fans() {
        return is_open_fans;
    }

    public void setIs_open_fans(int is_open_fans) {
        this.is_open_fans = is_open_fans;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    /**
     * Being static, it can be created without an outer instance, and it uses the same getter and
     * void setter pattern as the outer class.
     */
    public static class LevelBean {

        private int wait_point;
        private int fraction;
        private int follow;
        private int receive;
        /**
         * level is a String while level_id is an int; the two are stored separately and nothing
         * here keeps them consistent.
         */
        private String level;
        private String icon;
        /**
         * starting_point and end_of_points are plain ints with no check on how one relates to the
         * other.
         */
        private int starting_point;
        private int end_of_points;
        private int level_id;
        private String color;

        public int getWait_point() {
            return wait_point;
        }

        public void setWait_point(int wait_point) {
            this.wait_point = wait_point;
        }

        public int getFraction() {
            return fraction;
        }

        public void setFraction(int fraction) {
            this.fraction = fraction;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getReceive() {
            return receive;
        }

        public void setReceive(int receive) {
            this.receive = receive;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getStarting_point() {
            return starting_point;
        }

        public void setStarting_point(int starting_point) {
            this.starting_point = starting_point;
        }

        public int getEnd_of_points() {
            return end_of_points;
        }

        public void setEnd_of_points(int end_of_points) {
            this.end_of_points = end_of_points;
        }

        public int getLevel_id() {
            return level_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
