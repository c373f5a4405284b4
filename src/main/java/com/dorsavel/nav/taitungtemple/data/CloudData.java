/*
 * Holds one sign-in record. The constructor copies only the user's uid and display name. The push
 * token, device type and sign-in/out time are filled afterwards through the setters.
 */
package com.dorsavel.nav.taitungtemple.data;

import com.google.firebase.auth.FirebaseUser;

/**
 * One sign-in record of a user on a device, stored under UserLoginInfos/<uid>/<ANDROID_ID>.
 */
public class CloudData {
    private String uid;
    private String displayName;
    /**
     * pushToken and deviceType stay null until their setters run.
     */
    private String pushToken;
    private String deviceType;
    /**
     * Stays 0 until setSignInOutTime is called.
     */
    private long signInOutTime;

    public CloudData(FirebaseUser user) {
        this.uid = user.getUid();
        this.displayName = user.getDisplayName();
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setSignInOutTime(long signInOutTime) {
        this.signInOutTime = signInOutTime;
    }
}
