/*
 * Holds a user's profile: a creation timestamp, an Android id string, and country, login type,
 * language, age and gender as int codes, plus an email. The constructor stamps the current time
 * and sets LoginType to 0.
 */
package com.dorsavel.nav.taitungtemple.data;

import android.support.annotation.Keep;

import java.util.Date;

/**
 * Keeps this class and its members from being removed or renamed by code shrinking. That matters
 * if the fields are read or written by name through reflection.
 */
@Keep
public class UserInput {
    private long timeStamp;
    private String android_id;
    /**
     * Country, Language, Age and Gender stay 0 until set, so 0 is also what an unset value reads
     * as.
     */
    private int Country;
    private int LoginType;
    private String Email;
    private int Language;
    private int Age;
    private int Gender;

    public UserInput() {
        this.timeStamp = new Date().getTime();
        LoginType = 0;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public int getCountry() {
        return Country;
    }

    public void setCountry(int country) {
        Country = country;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getLanguage() {
        return Language;
    }

    public void setLanguage(int language) {
        Language = language;
    }
}
