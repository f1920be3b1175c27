/*
 * Posts the toast to the main looper, so background threads such as GLRequestExecutor's can show
 * messages.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * Shows the toast on the main thread, whichever thread calls.
	 */
	public static void showMessage(final Context context, final String message) {
		// post returns at once; the toast appears when the main thread next runs its queue.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
