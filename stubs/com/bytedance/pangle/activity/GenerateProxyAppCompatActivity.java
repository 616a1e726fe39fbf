// Stand-in for the Pangle/CSJ SDK plugin host Activity GenerateProxyAppCompatActivity: a type only.
package com.bytedance.pangle.activity;

import android.app.Activity;

public class GenerateProxyAppCompatActivity extends Activity {
}
