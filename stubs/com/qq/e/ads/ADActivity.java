// Stand-in for the Tencent GDT SDK class ADActivity: a type for instanceof checks only.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
