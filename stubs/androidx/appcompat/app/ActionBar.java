// Stand-in for androidx.appcompat.app.ActionBar: only the members this project calls, over the
// platform action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    public void hide() {
        platform.hide();
    }
}
