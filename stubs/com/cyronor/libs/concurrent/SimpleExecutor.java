// Stand-in for Firebase Firestore's direct executor class (renamed com.cyronor.libs.concurrent):
// runs each task at once on the calling thread.
package com.cyronor.libs.concurrent;

import java.util.concurrent.Executor;

public class SimpleExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
