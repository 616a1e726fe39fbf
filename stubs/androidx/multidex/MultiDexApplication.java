// Stand-in for androidx.multidex.MultiDexApplication: only what this project uses.
package androidx.multidex;

import android.app.Application;

/**
 * Unlike the library class, this does not call MultiDex.install when the base context is attached.
 */
public class MultiDexApplication extends Application {
}
