package cz.zalrazo.filestootherdevices;

/**
 * Puts the remote service's answer, or its failure, in the task's future.
 */
public final class TaskResultCallback extends FutureResultCallback {
    /**
     * Passes the task's future and request on to FutureResultCallback.
     */
    public TaskResultCallback(RemoteClientTask task) {
        super(task.future, task.request);
    }
}
