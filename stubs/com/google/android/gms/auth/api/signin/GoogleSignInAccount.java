// Stand-in for Google Sign-In's account (see GoogleSignIn). The account chooser's result Intent holds these
// extras; an id token it hands out is known afterwards, as Google's servers would know it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class GoogleSignInAccount {
    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_EMAIL = "googleSignInAccount.email";
    public static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    public static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";
    public static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";

    /**
     * A registry the real class lacks: every account built from an Intent is kept under its id
     * token, for FirebaseAuth to look up.
     */
    private static final Map<String, GoogleSignInAccount> issued = new HashMap<>();

    private final String id, email, displayName, idToken;
    private final Uri photoUrl;

    private GoogleSignInAccount(Intent data) {
        id = data.getStringExtra(EXTRA_ID);
        email = data.getStringExtra(EXTRA_EMAIL);
        displayName = data.getStringExtra(EXTRA_DISPLAY_NAME);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        photoUrl = photo == null ? null : Uri.parse(photo);
        idToken = data.getStringExtra(EXTRA_ID_TOKEN);
    }

    static synchronized GoogleSignInAccount fromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            return null;
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data);
        issued.put(account.idToken, account);
        return account;
    }

    /** The account that was handed this id token, or null. */
    public static synchronized GoogleSignInAccount forIdToken(String idToken) {
        return idToken == null ? null : issued.get(idToken);
    }

    public String getId() { return id; }
    public String getEmail() { return email; }
    public String getDisplayName() { return displayName; }
    public Uri getPhotoUrl() { return photoUrl; }
    public String getIdToken() { return idToken; }
}
