/*
 * Plain data holder for one purchase as read from the REST layer, with a getter and setter per
 * field and no logic between them. Dates such as created and startDate stay as unparsed strings,
 * so callers must parse them and handle time zones.
 */
package com.melnerio.stmutils.restapi.data;

public class PurchaseRecord {
    private String affiliateCode;

    private String cor;

    private String created;

    /**
     * Boxed so that an absent value stays null instead of turning into zero; callers that unbox it
     * must check for null first.
     */
    private Integer days;

    private String guid;

    /**
     * Primitive, so it reads false until set, and an unset value cannot be told apart from false.
     */
    private boolean paymentTaken;

    private String pin;

    private String platform;

    private String startDate;

    private String token;

    public String getAffiliateCode() {
        return affiliateCode;
    }

    public String getCor() {
        return cor;
    }

    public String getCreated() {
        return created;
    }

    public Integer getDays() {
        return days;
    }

    public String getGuid() {
        return guid;
    }

    public String getPin() {
        return pin;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getToken() {
        return token;
    }

    public boolean isPaymentTaken() {
        return paymentTaken;
    }

    public void setAffiliateCode(String affiliateCode) {
        this.affiliateCode = affiliateCode;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPaymentTaken(boolean paymentTaken) {
        this.paymentTaken = paymentTaken;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
