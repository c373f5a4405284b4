/*
 * Holds a raffle number and the time it was recorded. The constructor stamps the current epoch
 * milliseconds, and raffleNum stays 0 until it is set.
 */
package com.dorsavel.nav.taitungtemple.data;

import java.util.Date;

public class RaffleRecord {
    private int raffleNum;
    private long recordTime;

    public RaffleRecord() {
        this.recordTime = new Date().getTime();
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getRaffleNum() {
        return raffleNum;
    }

    public void setRaffleNum(int raffleNum) {
        this.raffleNum = raffleNum;
    }
}
