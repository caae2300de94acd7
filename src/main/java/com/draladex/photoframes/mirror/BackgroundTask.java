/*
 * A small async-task runner. execute runs onPreExecute at once on the calling thread, queues
 * doInBackground on a worker thread, then posts onPostExecute with the result to the main looper.
 * Each instance runs only once, and the status field records its progress.
 */
package com.draladex.photoframes.mirror;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread between onPreExecute and onPostExecute, both on the main
 * thread. status: PENDING, RUNNING (2), FINISHED.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    public static final int PENDING = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 3;
    /**
     * A single worker thread is shared by every task, so tasks run one after another in the order
     * they were queued.
     */
    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public volatile int status = PENDING;

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public final void execute(final Params... params) {
        // Any second call throws, even after the task has finished.
        if (status != PENDING) {
            throw new IllegalStateException("A task runs once");
        }
        status = RUNNING;
        onPreExecute();
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Result done = null;
                try {
                    done = doInBackground(params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final Result result = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // FINISHED is set on the main thread just before onPostExecute.
                        status = FINISHED;
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
