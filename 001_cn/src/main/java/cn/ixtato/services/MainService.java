/*
 * Runs commands one at a time on a single daemon background thread and posts each result or
 * exception back to the main thread, where the command's callbacks receive it.
 */
package cn.ixtato.services;

import android.os.Handler;
import android.os.Looper;

import cn.bririrel.log.Logs;
import cn.ixtato.command.AbstractCommand;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 命令队列：单个后台线程依次执行命令，结果或异常在主线程交给命令的回调。 */
public class MainService {
	private static final LinkedBlockingDeque<Runnable> QUEUE = new LinkedBlockingDeque<Runnable>();
	/**
	 * One core thread and one maximum thread, so queued commands never run in parallel.
	 */
	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, QUEUE,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "MainService");
					t.setDaemon(true);
					return t;
				}
			});

	/** 把命令放到队首（先于已排队的命令执行） */
	@SuppressWarnings("unchecked")
	public static void addTaskAtFirst(final AbstractCommand command) {
		// Offering the task straight to the queue bypasses execute, which would otherwise start a
		// worker. prestartCoreThread makes sure the single worker exists to take the task.
		EXECUTOR.prestartCoreThread();
		// offerFirst places each new command ahead of those still waiting, so pending commands run
		// newest first.
		QUEUE.offerFirst(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				Exception error = null;
				try {
					result = command.execute();
				} catch (Exception e) {
					Logs.e("jsx=MainService", command.getClass().getSimpleName() + " " + e);
					error = e;
				}
				final Object r = result;
				final Exception ex = error;
				// Callbacks run on the main looper, so they may update views directly.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						command.callBack(r, ex);
					}
				});
			}
		});
	}
}
