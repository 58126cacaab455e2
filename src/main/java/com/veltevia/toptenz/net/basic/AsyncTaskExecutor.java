/*
 * Runs Runnables on two lazily created shared thread pools: one whose queue holds four waiting
 * tasks and one whose queue has no limit. Callers get the single instance through getInstance and
 * submit with executeBounded or executeUnbounded. shutdownAll stops both pools, and a later submit
 * builds a fresh pool over the same queue. The submit and shutdown methods are synchronized on the
 * instance, so rebuilding and shutting down a pool do not interleave.
 */
package com.veltevia.toptenz.net.basic;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTaskExecutor
{
	private static AsyncTaskExecutor instance = null;


	/**
	 * Both pools share this factory, so their threads are numbered from one counter that starts at
	 * 1.
	 */
	private ThreadFactory threadFactory = new ThreadFactory() {
	private final AtomicInteger counter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "MoreAsyncTask #" + counter.getAndIncrement());
		}
	};

	private BlockingQueue<Runnable> boundedQueue = null;
	public ThreadPoolExecutor boundedPool = null;
	private BlockingQueue<Runnable> unboundedQueue = null;
	public ThreadPoolExecutor unboundedPool = null;

	public AsyncTaskExecutor() {
		// With four core threads busy, a fifth task waits here. Once four tasks wait, new threads
		// start up to 64, and beyond that execute throws RejectedExecutionException under the
		// default policy.
		boundedQueue = new LinkedBlockingQueue<Runnable>(4);
		boundedPool = new ThreadPoolExecutor(4, 64, 1, TimeUnit.SECONDS, boundedQueue, threadFactory);

		// This queue never fills, so the pool stays at its four core threads and extra tasks just
		// wait.
		unboundedQueue = new LinkedBlockingQueue<Runnable>();
		unboundedPool = new ThreadPoolExecutor(4, 64, 1, TimeUnit.SECONDS, unboundedQueue, threadFactory);
	}

	public static synchronized AsyncTaskExecutor getInstance() {
		if (instance == null) {
			instance = new AsyncTaskExecutor();
		}

		return instance;
	}

	public synchronized void executeBounded(Runnable r) {
		if (boundedPool == null || boundedPool.isShutdown()) {
			boundedPool = new ThreadPoolExecutor(4, 64, 1, TimeUnit.SECONDS, boundedQueue, threadFactory);
		}

		boundedPool.execute(r);
	}

	public synchronized void executeUnbounded(Runnable r) {
		if (unboundedPool == null || unboundedPool.isShutdown()) {
			unboundedPool = new ThreadPoolExecutor(4, 64, 1, TimeUnit.SECONDS, unboundedQueue, threadFactory);
		}
		unboundedPool.execute(r);
	}


	private void shutdownBounded() {
		if(boundedPool != null) {
			// shutdownNow interrupts running tasks and drains the queue, and clear then empties
			// anything added after that.
			boundedPool.shutdownNow();
			boundedPool = null;
		}

		if(boundedQueue != null) {
			boundedQueue.clear();
		}
	}

	private void shutdownUnbounded() {
		if(unboundedPool != null) {
			unboundedPool.shutdownNow();
			unboundedPool = null;
		}

		if(unboundedQueue != null) {
			unboundedQueue.clear();
		}
	}

	public synchronized void shutdownAll() {
		shutdownBounded();
		shutdownUnbounded();
	}
}
