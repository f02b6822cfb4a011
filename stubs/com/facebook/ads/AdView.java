// Stand-in for Facebook Audience Network's banner (an ad service): the type and destroy(), as the app uses.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
