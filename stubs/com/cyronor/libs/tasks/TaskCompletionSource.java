// Stand-in for the GMS Tasks TaskCompletionSource (renamed com.cyronor.libs.tasks): only the
// members this project calls.
package com.cyronor.libs.tasks;

public class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e);
    }
}
