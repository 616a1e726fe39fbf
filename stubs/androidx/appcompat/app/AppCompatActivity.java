// Stand-in for androidx.appcompat.app.AppCompatActivity: only the members this project calls;
// the support action bar wraps the platform one (null under a theme without an action bar).
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
