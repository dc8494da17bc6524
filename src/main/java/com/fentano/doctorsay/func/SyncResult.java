/*
 * Collects success and failure reports from a known number of operations and notifies the listener
 * once, when the reports add up to the total. The listener gets success only if every report
 * succeeded. Set the total and listener before the reports arrive.
 */
package com.fentano.doctorsay.func;

public class SyncResult {
    private int total;
    private int success;
    private int failure;

    private SyncResultListener syncResultListener;

    public SyncResult() {
    }

    public SyncResult(int total) {
        this.total = total;
    }

    public SyncResult(int total, SyncResultListener syncResultListener) {
        this.total = total;
        this.syncResultListener = syncResultListener;
    }

    public void success() {
        success++;
        checkFinish();
    }

    public void failure() {
        failure++;
        checkFinish();
    }

    private void checkFinish() {
        // Equality is exact: with total 3, two successes and a failure call failure(), and any
        // later reports never fire again.
        if (success + failure == total) {
            if (success == total) {
                syncResultListener.success();
            } else {
                syncResultListener.failure();
            }
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSyncResultListener(SyncResultListener syncResultListener) {
        this.syncResultListener = syncResultListener;
    }

    public interface SyncResultListener {
        void success();

        void failure();
    }
}
