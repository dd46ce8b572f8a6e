// Stand-in for the 360 SDK's login screen (sign-in service, not rebuilt): a plain activity.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
