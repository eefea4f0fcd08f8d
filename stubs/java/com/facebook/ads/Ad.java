// Stand-in for Facebook Audience Network, which no registry here serves: no ad network is reached, so every load fails.
package com.facebook.ads;

public interface Ad {
}
