// Stand-in for Firebase Auth's phone credential: it carries the verified number.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String phone;

    PhoneAuthCredential(String phone) {
        this.phone = phone;
    }
}
