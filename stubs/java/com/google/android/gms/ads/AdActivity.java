// Stand-in for AdMob, which no registry here serves: no ad network is reached, so every load fails.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
