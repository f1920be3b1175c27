/*
 * Reports an uncaught exception to a server, then passes it to the handler that was the thread
 * default when this object was built. The crash text, device id and versions are joined into one
 * form string, signed with SignUtil and posted asynchronously. A static flag stops later crashes
 * in the same process from posting again, and a one-second pause gives the post time before the
 * previous handler runs.
 */
package com.nornetia.gameplus.exception;

import android.content.Context;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.log.LogDebugger;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.EncoderUtil;
import com.nornetia.gameplus.util.IMEIUtil;
import com.nornetia.gameplus.util.ManifestUtil;
import com.nornetia.gameplus.util.SignUtil;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Map;

public class GamePlusExceptionHandler implements UncaughtExceptionHandler {
	private UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Shared by all instances; it is set before the report is sent, so a second crash sends
	 * nothing.
	 */
	private static Boolean send = false;
	private Context act = null;

	public GamePlusExceptionHandler( Context act) {
		this.act = act;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogDebugger.println("exception:" + ex.getMessage());
		synchronized (send) {
			if (!send) {
				send = true;
				this.sendCrashReport(ex);
			}
		}

		// The pause lets the asynchronous post go out before the previous handler takes over; an
		// interruption only cuts the wait short.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		mDefaultHandler.uncaughtException(thread, ex);
	}
	
	private void sendCrashReport(Throwable ex) {
		// With reporting off nothing is sent, but uncaughtException still forwards the crash.
		if (!Assembly.sendReportWhenCrash){ return ;}
		
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append(ex.getMessage());
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString());
			LogDebugger.println(elements[i].toString());
		}
		String deviceid =    "" + IMEIUtil.getDeviceIdAndroidId(act);
		String system_type = "android";
        String sdk_version = "1.2.3.2";
        String game_version = ManifestUtil.getApkVersionName(act);
        String error_info = exceptionStr.toString();

        // The signature covers this exact string, so field order and encoding must match what the
        // server checks; only deviceid and error_info are encoded.
        String postStr = "deviceid="+EncoderUtil.encode(deviceid)+
                         "&error_info="+EncoderUtil.encode(error_info)+
                         "&game_version="+game_version+
                         "&sdk_version="+sdk_version+
                         "&system_type="+system_type;
        String sign = SignUtil.sign(postStr);
        
        GLPostRequest postReq = new GLPostRequest( RequestConstant.getExceptionReportUrl(), postStr, sign ){
			@Override
			protected void onSuccess(Map<?, ?> map) {
				LogDebugger.println("send exception message to server success.");
			}
			
			@Override
            protected void onFailure(Map<?, ?> map) {
				LogDebugger.println("send exception message to server failure.");
			}
		};
		
		GLRequestExecutor.doAsync( postReq );
	}

}
