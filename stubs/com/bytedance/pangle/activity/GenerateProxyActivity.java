// Stand-in for the Pangle/CSJ SDK plugin host Activity GenerateProxyActivity: a type only.
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyActivity extends Activity {
}
