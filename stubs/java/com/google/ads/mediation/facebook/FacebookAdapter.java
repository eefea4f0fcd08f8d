// Stand-in for the AdMob Facebook mediation adapter, which no registry here serves; only its class is named.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
