/*
 * Stand-in for UMeng update (com.umeng.update), which no registry serves (the UMeng
 * jars it serves, analytics and common, lack it).
 * No update server is reached: a check answers 1 (no update) unless a run sets
 * available, then 0 with that update. Nothing is downloaded.
 * Only the members the app calls.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	public static final int STATUS_UPDATE = 0;
	public static final int STATUS_NO_UPDATE = 1;
	/** Button codes handed to the dialog listener. */
	public static final int BUTTON_UPDATE = 5;
	public static final int BUTTON_IGNORE = 6;

	/** The update the "server" offers; null means the app is up to date. */
	public static volatile UpdateResponse available;

	private static boolean autoPopup = true;
	private static UmengUpdateListener updateListener;
	private static UmengDialogButtonListener dialogListener;

	/**
	 * Ignored here; in UMeng's agent this switches incremental (patch) updates on or off.
	 */
	public static void setDeltaUpdate(boolean delta) {
	}

	/**
	 * Ignored: every check here runs on any network, while UMeng's agent with this set to true
	 * checks only over Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * The listener is dropped and never called, unlike UMeng's agent, which reports download
	 * start, progress and end to it.
	 */
	public static void setDownloadListener(UmengDownloadListener listener) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}

	/** Automatic check. */
	public static void update(Context context) {
		check(context);
	}

	/** Check started by the user. */
	public static void forceUpdate(Context context) {
		check(context);
	}

	private static void check(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse update = available;
				int status = update == null ? STATUS_NO_UPDATE : STATUS_UPDATE;
				if (updateListener != null) {
					updateListener.onUpdateReturned(status, update);
				}
				if (update != null && autoPopup) {
					showUpdateDialog(context, update);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse update) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + update.version)
				.setMessage(update.updateLog)
				.setPositiveButton("立即更新", button(BUTTON_UPDATE))
				.setNegativeButton("以后再说", button(BUTTON_IGNORE)).show();
	}

	private static DialogInterface.OnClickListener button(final int status) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialogListener != null) {
					dialogListener.onClick(status);
				}
			}
		};
	}
}
