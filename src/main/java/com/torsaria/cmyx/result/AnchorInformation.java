/*
 * Carries an anchor's identity and review details as a plain bean, with one getter and setter per
 * field and no logic. The sample record lists only five of the fields. cover_picture,
 * audit_status, both id card image fields, the rejection reason and alipay have no sample values.
 */
package com.torsaria.cmyx.result;

public class AnchorInformation {

    /**
     * character : 0
     * avatar : 头像
     * phone : 电话
     * username : 姓名
     * id_card : 身份证
     */

    private String cover_picture;

    public String getCover_picture() {
        return cover_picture;
    }

    public void setCover_picture(String cover_picture) {
        this.cover_picture = cover_picture;
    }

    /**
     * Sample value 0; it is held as an int, so a missing value also reads as 0.
     */
    private int character;
    private String avatar;
    private String phone;
    private String username;
    private String id_card;




    /**
     * An int status whose values are not defined in this class; it defaults to 0 when unset.
     */
    private int audit_status;

    /**
     * The reverse and positive values are held as separate strings, each with its own accessor
     * pair.
     */
    private String id_card_reverse;
    private String id_card_positive;
    /**
     * Stored as given; nothing here clears it when audit_status changes.
     */
    private String refuse_for_rejection;
    private String alipay;



    public int getCharacter() {
        return character;
    }

    public void setCharacter(int character) {
        this.character = character;
    }





    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }
    public String getId_card_reverse() {
        return id_card_reverse;
    }

    public void setId_card_reverse(String id_card_reverse) {
        this.id_card_reverse = id_card_reverse;
    }

    public String getId_card_positive() {
        return id_card_positive;
    }

    public void setId_card_positive(String id_card_positive) {
        this.id_card_positive = id_card_positive;
    }

    public String getRefuse_for_rejection() {
        return refuse_for_rejection;
    }

    public void setRefuse_for_rejection(String refuse_for_rejection) {
        this.refuse_for_rejection = refuse_for_rejection;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }
}
