// Stand-in for FirebaseInstanceId (firebase-iid): the real one registers with Firebase Cloud
// Messaging, a push service that does not exist here. The token is a fixed local string.
package com.google.firebase.iid;

public final class FirebaseInstanceId {

    /** The token every install gets here; no push message is ever sent to it. */
    public static final String LOCAL_TOKEN = "local-fcm-token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return LOCAL_TOKEN;
    }
}
