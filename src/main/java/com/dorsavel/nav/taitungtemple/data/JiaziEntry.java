/*
 * One entry of the list held by SixtyJiaziList. It has a number, a head, content, the_ancients_say
 * and the texts intepretation1, intepretation2 and intepretation2e, all stored as strings.
 */
package com.dorsavel.nav.taitungtemple.data;

public class JiaziEntry {
    /**
     * Number is kept as a String, like TianHouSpot.number, so any lookup by number compares text
     * rather than ints.
     */
    private String number;
    private String head;
    private String content;
    /**
     * Names such as the_ancients_say and intepretation1 stay as written, since getters, setters
     * and any reader that maps data by field name all follow them.
     */
    private String the_ancients_say;
    private String intepretation1;
    private String intepretation2;
    private String intepretation2e;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThe_ancients_say() {
        return the_ancients_say;
    }

    public void setThe_ancients_say(String the_ancients_say) {
        this.the_ancients_say = the_ancients_say;
    }

    public String getIntepretation1() {
        return intepretation1;
    }

    public void setIntepretation1(String intepretation1) {
        this.intepretation1 = intepretation1;
    }

    public String getIntepretation2() {
        return intepretation2;
    }

    public void setIntepretation2(String intepretation2) {
        this.intepretation2 = intepretation2;
    }

    public String getIntepretation2e() {
        return intepretation2e;
    }

    public void setIntepretation2e(String intepretation2e) {
        this.intepretation2e = intepretation2e;
    }
}
