/*
 * Runs one of five read requests on the host's MeasurementService, chosen by the integer action,
 * and passes the callback to the service so the service can send the answer. Cancelling sends null
 * through the same callback, so a waiting caller still gets a reply. The host's service field is
 * read only when run executes, so it must be set by then or the null check fails.
 */
package com.cyronor.libs.shared;

public final class CallbackTask extends ServiceTask {
    public final int action;
    public final ResultCallback callback;
    public final MeasurementHost service;

    public CallbackTask(MeasurementHost host, ResultCallback resultCallback, int cmd) {
        super(host, true);
        this.action = cmd;
        this.callback = resultCallback;
        this.service = host;
    }

    @Override
    public final void cancel() {
        // Every branch sends null, so cancelling gives the same empty result whatever the action
        // is.
        switch (this.action) {
            case 0:
                this.callback.sendResult(null);
                break;
            case 1:
                this.callback.sendResult(null);
                break;
            case 2:
                this.callback.sendResult(null);
                break;
            case 3:
                this.callback.sendResult(null);
                break;
            default:
                this.callback.sendResult(null);
                break;
        }
    }

    @Override
    public final void run() {
        // Actions 0 to 3 each pick a fixed getter. Any other value, including a negative one,
        // falls through to getCurrentScreenClass.
        switch (this.action) {
            case 0:
                MeasurementService target = this.service.service;
                com.cyronor.libs.checks.Checks.notNull(target);
                target.getCachedAppInstanceId(this.callback);
                break;
            case 1:
                MeasurementService target2 = this.service.service;
                com.cyronor.libs.checks.Checks.notNull(target2);
                target2.getGmpAppId(this.callback);
                break;
            case 2:
                MeasurementService target3 = this.service.service;
                com.cyronor.libs.checks.Checks.notNull(target3);
                target3.getCurrentScreenName(this.callback);
                break;
            case 3:
                MeasurementService target4 = this.service.service;
                com.cyronor.libs.checks.Checks.notNull(target4);
                target4.generateEventId(this.callback);
                break;
            default:
                MeasurementService target5 = this.service.service;
                com.cyronor.libs.checks.Checks.notNull(target5);
                target5.getCurrentScreenClass(this.callback);
                break;
        }
    }
}
