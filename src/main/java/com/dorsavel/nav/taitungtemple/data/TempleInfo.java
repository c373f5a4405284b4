/*
 * Holds a temple's title, address and link, with _en variants of the title and address. Only the
 * English address has null handling.
 */
package com.dorsavel.nav.taitungtemple.data;

public class TempleInfo {
    private String Title;
    private String Title_en;
    private String Address;
    private String Address_en;
    private String Url;

    public String getTitle_en() {
        return Title_en;
    }

    public void setTitle_en(String title_en) {
        Title_en = title_en;
    }

    public String getAddress_en() {
        // The English address never comes back as null. The setter stores "" for null, and the
        // getter also maps a null field to "", for example one left unset.
        return Address_en != null ? Address_en : "";
    }

    public void setAddress_en(String address_en) {
        Address_en = (address_en == null) ? "" : address_en;
    }

    /**
     * Title, Title_en, Address and Url pass null through when unset.
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
