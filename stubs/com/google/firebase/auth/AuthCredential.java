// Stand-in for Firebase Authentication's credential (see FirebaseAuth): the Google id token it carries.
package com.google.firebase.auth;

/**
 * Holds only the id token, without the real credential's provider and sign-in method.
 */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
