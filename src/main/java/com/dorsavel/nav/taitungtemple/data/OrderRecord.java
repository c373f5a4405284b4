/*
 * Stores one order: the person's name, bless name, contact and address details, gender, birth
 * type, LuckCat, payment method, amount, status and two timestamps. The constructor stamps the
 * creation time and sets the defaults. compareTo orders records by OrderTime alone, so sorting a
 * list puts earlier orders first. getUid, getCity and getCounty return "" instead of null.
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.Date;

public class OrderRecord implements Comparable<OrderRecord> {
    /**
     * Two table name strings, one with the ByUid suffix and one without, offered as constants for
     * code that stores or reads these records.
     */
    public final static String TABLENAME = "OrderInfoByUid";
    public final static String TABLENAME_FLAT = "OrderInfo";

    private String OrderID;
    private String uid;
    private String deviceId;
    /**
     * Set to 0 by the constructor and stays 0 until setUpLoadTime gives it a value.
     */
    private long upLoadTime;
    /**
     * Starts at 0. The constructor also sets it to 0, so the value is the same whichever
     * initialiser runs last.
     */
    private int status = 0;
    private int Gender;
    private int BirthType;
    private int LuckCat;
    private int PayMethod;
    private int Amount;
    private long OrderTime;

    // User Personal Information
    private String Address;
    private String Name;
    private String BlessName;
    private String Mobile;
    private String Tel;
    private String Birthday;
    private String city;
    private String county;

    /**
     * OrderTime becomes the current time in epoch milliseconds, and Amount defaults to 600.
     * Gender, BirthType, LuckCat and PayMethod keep the int default 0, and all strings start as
     * null.
     */
    public OrderRecord() {
        this.OrderTime = new Date().getTime();
        Amount = 600;
        status = 0;
        upLoadTime = 0;
    }

    @Override
    public int compareTo(OrderRecord orderRecord) {
        // Compares explicitly instead of returning a difference, because subtracting two longs and
        // narrowing to int can flip the sign for far-apart times. For example, 1000 against 2000
        // gives -1. Equal times give 0 whatever the other fields hold.
        if (OrderTime > orderRecord.OrderTime)
            return 1;
        else if (OrderTime < orderRecord.OrderTime)
            return -1;
        else
            return 0;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getLuckCat() {
        return LuckCat;
    }

    public void setLuckCat(int luckCat) {
        LuckCat = luckCat;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBlessName() {
        return BlessName;
    }

    public void setBlessName(String blessName) {
        BlessName = blessName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public int getBirthType() {
        return BirthType;
    }

    public void setBirthType(int birthType) {
        BirthType = birthType;
    }

    public int getPayMethod() {
        return PayMethod;
    }

    public void setPayMethod(int payMethod) {
        PayMethod = payMethod;
    }

    public long getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(long orderTime) {
        OrderTime = orderTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getUid() {
        // A null uid reads as "", so string operations on the result need no null check.
        return uid != null ? uid : "";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUpLoadTime() {
        return upLoadTime;
    }

    public void setUpLoadTime(long upLoadTime) {
        this.upLoadTime = upLoadTime;
    }

    public String getCity() {
        // City and county follow the same null-to-"" rule as uid. The other string getters pass
        // null through.
        return city != null ? city : "";
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county != null ? county : "";
    }

    public void setCounty(String county) {
        this.county = county;
    }
}
