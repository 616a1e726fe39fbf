// Stand-in for the GMS Tasks TaskExecutors (renamed com.cyronor.libs.tasks): only the members this
// project calls.
package com.cyronor.libs.tasks;

public class TaskExecutors {
    public static final MainExecutor MAIN_THREAD = new MainExecutor();
}
