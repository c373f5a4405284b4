// Stand-in for Firebase's quota-exceeded exception.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
}
