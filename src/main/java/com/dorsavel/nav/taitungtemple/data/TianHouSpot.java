/*
 * One spot parsed by Gson from the tianhou_temple JSON. It holds a number, name, hall, picture
 * file name, link, content text, and beacon and NFC identifier strings. FloorFragment reads the
 * number, name, picture and content.
 */
package com.dorsavel.nav.taitungtemple.data;

public class TianHouSpot {
    /**
     * Text that FloorFragment compares, ignoring case, with the decimal form of its int argument.
     */
    private String number;
    private String name;
    private String hall;
    /**
     * Expected to end in ".png" and to name a drawable once that suffix is removed, for example
     * "hall.png" gives the drawable "hall".
     */
    private String picture;
    private String url;
    private String content;
    /**
     * Field names such as beacon_majoy must match the JSON keys exactly, because Gson fills fields
     * by name; renaming one leaves it null after parsing.
     */
    private String beacon_majoy;
    private String beacon_minor;
    private String beacon_id;
    private String nfc_id;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeacon_majoy() {
        return beacon_majoy;
    }

    public void setBeacon_majoy(String beacon_majoy) {
        this.beacon_majoy = beacon_majoy;
    }

    public String getBeacon_minor() {
        return beacon_minor;
    }

    public void setBeacon_minor(String beacon_minor) {
        this.beacon_minor = beacon_minor;
    }

    public String getBeacon_id() {
        return beacon_id;
    }

    public void setBeacon_id(String beacon_id) {
        this.beacon_id = beacon_id;
    }

    public String getNfc_id() {
        return nfc_id;
    }

    public void setNfc_id(String nfc_id) {
        this.nfc_id = nfc_id;
    }
}
