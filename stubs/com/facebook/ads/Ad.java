// Stand-in for Facebook Audience Network (not the real SDK): only the members this app calls.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
