/*
 * Runs work off the main thread in two ways: one-shot callables on a growing thread pool, with
 * results posted back to the main looper, and fixed-rate tasks on one scheduler thread. Periodic
 * tasks run on that scheduler thread, so they must post to the main thread themselves before
 * touching views.
 */
package com.selsalin.nextbus.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

// Runs callables in the background and hands their results, or their errors, to the main thread.
public class TaskRunner {
	private static final String TAG = TaskRunner.class.getName();
	/**
	 * Threads are added as concurrent tasks need them and reused once idle.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * A single thread, so periodic tasks never run at the same time as each other.
	 */
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public <R> void executeAsync(Callable<R> callable, Consumer<R> callback) {
		executeAsync(callable, callback, null);
	}

	/**
	 * On success only the callback runs. On failure the error is logged and only onError runs,
	 * when given, so without it a failure is silent apart from the log.
	 */
	public <R> void executeAsync(Callable<R> callable, Consumer<R> callback, Consumer<Throwable> onError) {
		executor.execute(() -> {
			try {
				R result = callable.call();
				handler.post(() -> callback.accept(result));
			} catch (Exception e) {
				Log.w(TAG, "executeAsync failed", e);
				if (onError != null)
					handler.post(() -> onError.accept(e));
			}
		});
	}

	// Runs the task at once, then every period milliseconds.
	public ScheduledFuture<?> schedulePeriodicTimer(Runnable task, long period) {
		return schedulePeriodicTimer(task, 0, period);
	}

	public ScheduledFuture<?> schedulePeriodicTimer(Runnable task, long delay, long period) {
		// At a fixed rate a late run delays the next one rather than overlapping it, and an
		// exception stops all later runs of that task.
		return timer.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
	}
}
