/*
 * Holds a user's account data: identity and contact strings, card and wallet fields, investment
 * and interest totals, coupon and message counts, and integer status and risk codes. It is built
 * either by Gson through the no-argument constructor or by hand through the constructor that takes
 * every field. It is then read or changed through the public fields or the matching getters and
 * setters, which all touch the same storage. getTypeString turns type into a label from a static
 * table built when the class loads.
 */
package net.garrelin.app.rest.model;

import android.util.SparseArray;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Shared by all instances and filled once on class load, with the same five entries as the
     * table in RiskAssessment. Static fields are not part of Java serialization, so the table is
     * never written out with a User.
     */
    public static final SparseArray<String> sTypeSparseArray = new SparseArray<>();
    /**
     * Keeping this fixed lets a serialized User be read back after compatible changes, such as
     * adding a field.
     */
    private static final long serialVersionUID = 1861291250378264875L;

    static {
        sTypeSparseArray.put(1, "保守型");
        sTypeSparseArray.put(2, "稳健型");
        sTypeSparseArray.put(3, "平衡型");
        sTypeSparseArray.put(4, "积极型");
        sTypeSparseArray.put(5, "激进型");
    }

    /**
     * A long here, while PreInvest and PreWalletRecharge hold the user id as an int, so passing
     * this value to them needs a narrowing cast that drops the bits above 32.
     */
    public long id;
    public String token;
    public String avatar;
    public String username;
    public String realName;
    public String mobile;
    public String bankCardNum;
    public String cardNo;
    public int cardNoAuth;
    public String payPassword;
    public String walletInfo;
    public double walletTotle;
    public int toWallet;
    /**
     * These totals are binary doubles, so decimal amounts are held inexactly: 1.1 * 3 gives
     * 3.3000000000000003.
     */
    public double investTotal;
    public double allInterest;
    public double currentInterest;
    public double vipMinInvest;
    public double dueSumCapital;
    public double dueSumInterest;
    public double withdrawal;
    public int couponNum;
    public int soonToExpireCoupon;
    public int pmCount;
    public int wStatus;
    public int loginType;
    /**
     * riskEvaluationText and riskEvaluationUrl are ints, so Gson accepts JSON numbers or numeric
     * strings for them and fails the parse on any other string.
     */
    public int riskEvaluationText;
    public int riskEvaluationUrl;
    public int type;

    /**
     * Takes all 28 fields in declaration order. Seven doubles run from investTotal to withdrawal
     * and eight ints from couponNum to type, so swapping two of those arguments still compiles but
     * stores the values in the wrong fields.
     */
    public User(long id, String token, String avatar, String username, String realName, String mobile, String bankCardNum, String cardNo, int cardNoAuth, String payPassword, String walletInfo, double walletTotle, int toWallet, double investTotal, double allInterest, double currentInterest, double vipMinInvest, double dueSumCapital, double dueSumInterest, double withdrawal, int couponNum, int soonToExpireCoupon, int pmCount, int wStatus, int loginType, int riskEvaluationText, int riskEvaluationUrl, int type) {
        this.id = id;
        this.token = token;
        this.avatar = avatar;
        this.username = username;
        this.realName = realName;
        this.mobile = mobile;
        this.bankCardNum = bankCardNum;
        this.cardNo = cardNo;
        this.cardNoAuth = cardNoAuth;
        this.payPassword = payPassword;
        this.walletInfo = walletInfo;
        this.walletTotle = walletTotle;
        this.toWallet = toWallet;
        this.investTotal = investTotal;
        this.allInterest = allInterest;
        this.currentInterest = currentInterest;
        this.vipMinInvest = vipMinInvest;
        this.dueSumCapital = dueSumCapital;
        this.dueSumInterest = dueSumInterest;
        this.withdrawal = withdrawal;
        this.couponNum = couponNum;
        this.soonToExpireCoupon = soonToExpireCoupon;
        this.pmCount = pmCount;
        this.wStatus = wStatus;
        this.loginType = loginType;
        this.riskEvaluationText = riskEvaluationText;
        this.riskEvaluationUrl = riskEvaluationUrl;
        this.type = type;
    }

    /**
     * Gson builds Users through this constructor, so fields absent from the JSON keep Java
     * defaults: null for strings, 0 for numbers.
     */
    public User() {
    }

    /**
     * Each getter returns the field as stored. The fields are also public, so code can write them
     * directly and skip the setters; nothing can rely on setters being the only writers.
     */
    public long getId() {
        return id;
    }

    /**
     * No check is made, so any long, including 0 or a negative value, is stored as given. Every
     * setter below does the same plain assignment.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public int getCardNoAuth() {
        return cardNoAuth;
    }

    public void setCardNoAuth(int cardNoAuth) {
        this.cardNoAuth = cardNoAuth;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public String getWalletInfo() {
        return walletInfo;
    }

    public void setWalletInfo(String walletInfo) {
        this.walletInfo = walletInfo;
    }

    public double getWalletTotle() {
        return walletTotle;
    }

    public void setWalletTotle(double walletTotle) {
        this.walletTotle = walletTotle;
    }

    public int getToWallet() {
        return toWallet;
    }

    public void setToWallet(int toWallet) {
        this.toWallet = toWallet;
    }

    public double getInvestTotal() {
        return investTotal;
    }

    public void setInvestTotal(double investTotal) {
        this.investTotal = investTotal;
    }

    public double getAllInterest() {
        return allInterest;
    }

    public void setAllInterest(double allInterest) {
        this.allInterest = allInterest;
    }

    public double getCurrentInterest() {
        return currentInterest;
    }

    public void setCurrentInterest(double currentInterest) {
        this.currentInterest = currentInterest;
    }

    public double getVipMinInvest() {
        return vipMinInvest;
    }

    public void setVipMinInvest(double vipMinInvest) {
        this.vipMinInvest = vipMinInvest;
    }

    public double getDueSumCapital() {
        return dueSumCapital;
    }

    public void setDueSumCapital(double dueSumCapital) {
        this.dueSumCapital = dueSumCapital;
    }

    public double getDueSumInterest() {
        return dueSumInterest;
    }

    public void setDueSumInterest(double dueSumInterest) {
        this.dueSumInterest = dueSumInterest;
    }

    public double getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(double withdrawal) {
        this.withdrawal = withdrawal;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getSoonToExpireCoupon() {
        return soonToExpireCoupon;
    }

    public void setSoonToExpireCoupon(int soonToExpireCoupon) {
        this.soonToExpireCoupon = soonToExpireCoupon;
    }

    public int getPmCount() {
        return pmCount;
    }

    public void setPmCount(int pmCount) {
        this.pmCount = pmCount;
    }

    /**
     * Reads wStatus. The setter after it takes a parameter named status and assigns wStatus, since
     * User has no field named status.
     */
    public int getWStatus() {
        return wStatus;
    }

    public void setWStatus(int status) {
        wStatus = status;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getRiskEvaluationText() {
        return riskEvaluationText;
    }

    public void setRiskEvaluationText(int riskEvaluationText) {
        this.riskEvaluationText = riskEvaluationText;
    }

    public int getRiskEvaluationUrl() {
        return riskEvaluationUrl;
    }

    public void setRiskEvaluationUrl(int riskEvaluationUrl) {
        this.riskEvaluationUrl = riskEvaluationUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Looks up type with an empty-string default. Type 3 returns the third label, while 0 (left by
     * a missing key) or 9 returns "".
     */
    public String getTypeString() {
        return sTypeSparseArray.get(type, "");
    }

    /**
     * Any int is accepted; a value outside 1 to 5 makes getTypeString return "".
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Concatenates every instance field. A null string prints as null inside the quotes, e.g.
     * token='null', and a double prints in Double form, such as 100.0.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", username='" + username + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", bankCardNum='" + bankCardNum + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", cardNoAuth=" + cardNoAuth +
                ", payPassword='" + payPassword + '\'' +
                ", walletInfo='" + walletInfo + '\'' +
                ", walletTotle=" + walletTotle +
                ", toWallet=" + toWallet +
                ", investTotal=" + investTotal +
                ", allInterest=" + allInterest +
                ", currentInterest=" + currentInterest +
                ", vipMinInvest=" + vipMinInvest +
                ", dueSumCapital=" + dueSumCapital +
                ", dueSumInterest=" + dueSumInterest +
                ", withdrawal=" + withdrawal +
                ", couponNum=" + couponNum +
                ", soonToExpireCoupon=" + soonToExpireCoupon +
                ", pmCount=" + pmCount +
                ", wStatus=" + wStatus +
                ", loginType=" + loginType +
                ", riskEvaluationText=" + riskEvaluationText +
                ", riskEvaluationUrl=" + riskEvaluationUrl +
                ", type=" + type +
                '}';
    }
}
