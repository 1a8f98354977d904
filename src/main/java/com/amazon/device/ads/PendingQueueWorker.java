package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.TargetTaskDispatcher;

import app.ui.ExpenseRecorder;
import app.ui.PendingQueue;
import app.ui.ResultSource;

/**
 * App code (not part of the ads SDK): the worker of PendingQueue, started by
 * PendingQueue.startWorkerIfNeeded with kind 1. It takes the oldest queued ResultSource, runs it
 * off the main thread and posts its recorder to TargetTaskDispatcher case 7 (notification), which starts the
 * worker again for the next item.
 */
public final class PendingQueueWorker implements Runnable {
    public final int kind;

    public PendingQueueWorker(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        ResultSource source;
        synchronized (PendingQueue.pending) {
            if (PendingQueue.pending.isEmpty()) {
                PendingQueue.running = false;
                return;
            }
            source = (ResultSource) PendingQueue.pending.remove(0);
        }
        ExpenseRecorder recorder = null;
        try {
            recorder = source.provide();
        } catch (Exception ignored) {
        }
        PendingQueue.running = false;
        new Handler(Looper.getMainLooper()).post(new TargetTaskDispatcher(recorder, 7));
    }
}
