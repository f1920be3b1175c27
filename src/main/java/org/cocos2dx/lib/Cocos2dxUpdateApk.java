/*
 * Checks whether a version code from the server is higher than the installed app's versionCode. If
 * it is, it runs an update flow: a prompt on the UI thread, a download on a background thread that
 * can resume a partial file on external storage or in app-private files, and then the package
 * installer. getIsNeedUpdate stores the target version and URL in instance fields, and the
 * download thread reads them later, so it must run before any download starts. Every download
 * failure goes through showAlert, whose only button restarts the download. updateResult passes a
 * result code to native code on the GL thread.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class Cocos2dxUpdateApk {
	/**
	 * Result codes meant for updateFinish.
	 */
	public static final int UPDATE_RESULT_CANCEL = 0;
	public static final int UPDATE_RESULT_FINISH = 1;
	/**
	 * Set by getIsNeedUpdate and read later by the download thread.
	 */
	private int newVerCode = 0;
	private String apkUrl = "";

	public static int getVerCode() {
		// Stays -1 if the package lookup fails, so any non-negative new version counts as newer.
		int verCode = -1;
	    try {
	    	PackageInfo pinfo =  Cocos2dxActivity.getInstance().getPackageManager().getPackageInfo(Cocos2dxActivity.getInstance().getPackageName(), 0);
	        verCode = pinfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {

	    }
	    return verCode;
	}
	public static String getVerName() {
		// Stays empty if the package lookup fails.
		String verName = "";
	    try {
	    	PackageInfo pinfo = Cocos2dxActivity.getInstance().getPackageManager().getPackageInfo(Cocos2dxActivity.getInstance().getPackageName(), 0);
	    	verName = pinfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return verName;
	}	
	
	public boolean getIsNeedUpdate(int ver, String url){
		boolean needUpdate = false;
		newVerCode = ver;
		apkUrl = url;
		// With no activity instance this returns false without any UI, though the fields above are
		// already overwritten.
		if(Cocos2dxActivity.getInstance() != null)
		{
			int vercode = getVerCode();
			// The comparison is strict: installed 12 with ver 13 shows the dialog and returns
			// true, while ver 12 returns false.
			if(newVerCode > vercode)
			{
				// The dialog must be built on the UI thread; the caller gets true at once, before
				// the user answers.
				Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						doNewVersionUpdate(); //更新版本
					}
					
				});
				needUpdate = true;
				
			}
		}
		
		return needUpdate;
	}
	
	private void doNewVersionUpdate() {

		    // The dialog is not cancelable and has only a positive button, so closing it always
		    // starts a download.
		    Dialog dialog = new AlertDialog.Builder(Cocos2dxActivity.getInstance())
		    	.setTitle("《魔王日记》更新")
		        .setMessage("发现新版本，请下载并安装更新包后进入游戏。建议在WIFI模式下进行更新！")
		        // 设置内容
		        .setCancelable(false)
		        .setPositiveButton("更新",
		                new DialogInterface.OnClickListener() { 
		                    public void onClick(DialogInterface dialog, int which) {

					  	      // A new progress dialog is made for each attempt; downFile shows it.
					  	      ProgressDialog pBar = new ProgressDialog(Cocos2dxActivity.getInstance());
							  pBar.setTitle("正在下载");
							  pBar.setMessage("请稍候...");
							  pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							  pBar.setCancelable(false);
					  	      downFile(pBar);
						      
		                }})
		        .create();// 创建
		    // 显示对话框
		    dialog.show(); 	
	}
	
	// 获取可用的内部或外部存储空间
	  public static long getDirFreeMemory(String path) {
	    long b = 0;
	    try {
	      // Example: 4096-byte blocks × 25000 available blocks = 102,400,000 bytes; the cast to
	      // long before multiplying avoids int overflow. Any exception returns 0, which fails
	      // every later free-space check for a positive size.
	      StatFs sf = new StatFs(path);
	      int size = sf.getBlockSize();
	      int count = sf.getAvailableBlocks();
	      b = (long) size * count;
	    } catch (Exception e) {
	    }
	    return b;
	  }

	  private void downFile(final ProgressDialog pBar) {
	    // Shown on the calling UI thread before the network work moves to the background thread.
	    pBar.show();
	    new Thread() {
	      public void run() {
	        try {
	          String url = apkUrl;
	          // The file name is everything after the last slash, e.g. ".../game.apk" gives
	          // "game.apk". With no slash, -1 + 1 keeps the whole URL.
	          int start = url.lastIndexOf("/");
	          final String fileName = url.substring(start+1, url.length());

	          boolean useSDcard = true;	//	采用SD卡下载
	          String path = null;
	          boolean downOk = false;
	          // Prefers a download folder on mounted external storage and falls back to the app's
	          // files directory.
	          if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
	            File dir = new File(path);
	            if (!dir.exists()) {
	              dir.mkdirs();
	            }
	          }
	          else {
	            path = Cocos2dxActivity.getInstance().getFilesDir().getPath() + "/";
	            useSDcard = false;
	          }
	          System.out.println("path:  " + path);
	          HttpClient client = new DefaultHttpClient();  
	          HttpClient client_test = new DefaultHttpClient();  
	          HttpGet get = new HttpGet(url); //直接下载
	          HttpGet get_test = new HttpGet(url);

	          // A separate request used only to read the server's content length (-1 if the server
	          // doesn't report it), then aborted so the body isn't fetched.
	          long fileSize = client_test.execute(get_test).getEntity().getContentLength();  //服务器文件大小
	          get_test.abort();
	          File file = new File(path, fileName);  //下载文件
	          // The resume offset is the length of the existing file, or 0 if the file is missing
	          // or larger than the server copy. Example: server 5,000,000 bytes and local
	          // 2,000,000 gives pos 2,000,000.
	          long pos = !file.exists() || file.length() > fileSize ? 0 : file.length();  //本地文件大小

	          // A complete local file skips the download and goes straight to install; a zero size
	          // is excluded from this shortcut.
	          if (fileSize != 0 && fileSize == pos) {
	            downOk = true;
	            pBar.setMax((int)fileSize);
	            pBar.setProgress((int)fileSize);
	          }

	          if(!downOk)
	          {
	            // Falls back once to internal storage, starting from 0 because any partial file is
	            // on the other volume.
	            if (getDirFreeMemory(path) < fileSize) {
	              if (useSDcard) {
	                useSDcard = false;
	                path = Cocos2dxActivity.getInstance().getFilesDir() + "/";
	                pos = 0;
	                if (getDirFreeMemory(path) < fileSize) {
	                  showAlert("版本更新", "存储空间不足，请清理存储卡后再试。", pBar);
	                  return;
	                }
	              }
	              else {
	                showAlert("版本更新", "存储空间不足，请插入存储卡后再试。", pBar);
	                return;
	              }
	            }

	            // Example header: "bytes=2000000-5000000".
	            BasicHeader header_size = new BasicHeader("Range", "bytes=" + pos + "-" + fileSize); //设置请求头获取请求区段
	            get.addHeader(header_size); 
	            HttpResponse response = client.execute(get);
	            HttpEntity entity = response.getEntity();
	            // Any status other than 206 means the body starts at byte 0, so pos is reset and
	            // the file is overwritten instead of appended.
	            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT) {
	              pos = 0;  //服务器未按Range续传，返回了整个文件
	            }

	            pBar.setMax((int)fileSize);
	            pBar.setProgress((int)pos);

	            InputStream is = entity.getContent();
	            FileOutputStream fos = null;
	            if (is != null) {
	              file = new File(path, fileName);

	              // Appends only when resuming.
	              fos = new FileOutputStream(file, pos > 0);
	              try {
	                byte[] buf = new byte[1024];
	                int ch = -1;
	                int count = 0;
	                while ((ch = is.read(buf)) != -1) {
	                  fos.write(buf, 0, ch);
	                  count += ch;
	                  // Progress is the bytes received this session plus the resume offset.
	                  pBar.setProgress(count + (int)pos);
	                }
	              } finally {
	                is.close();
	                fos.close();
	              }

	            }    
	            fos.flush();
	            if (fos != null) {
	              fos.close();
	            }

	            // A file in the app's private directory gets world permissions so the installer
	            // activity can open it.
	            if (!useSDcard) {
	              try {
	                String command = "chmod 777 " + file.getAbsolutePath();
	                Runtime runtime = Runtime.getRuntime();
	                runtime.exec(command);
	              } catch (IOException e) {
	            	e.printStackTrace();
	                showAlert("版本更新", "下载失败！", pBar);
	                return;
	              }
	            }
	          }
	          // Copied into a final local so the Runnable below can capture it.
	          final String filePath = path;
	  		  Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Starts the installer, then finishes the activity, which closes the game
					// while the install runs.
					pBar.cancel();
		            Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setDataAndType(Uri.fromFile(new File(filePath + fileName)), "application/vnd.android.package-archive");
		            Cocos2dxActivity.getInstance().startActivity(intent);
		            Cocos2dxActivity.getInstance().finish();  
				}

	  		  });

	        } catch (IOException e) {
	          e.printStackTrace();
	          // Any I/O error in the steps above ends in this retry alert.
	          showAlert("版本更新", "下载失败！是否重试？", pBar);
	        }

	      }
	    }.start();
	  }

	  /**
	   * Cancels the current progress dialog and shows a non-cancelable alert whose only button
	   * restarts downFile from the start, so even the storage-full alerts lead to another attempt.
	   */
	  private void showAlert(final String title, final String message, final ProgressDialog pBar) {

		  Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(pBar != null)
					pBar.cancel();
				AlertDialog.Builder error = new AlertDialog.Builder(Cocos2dxActivity.getInstance());
				error.setTitle(title);
				error.setMessage(message);
				error.setCancelable(false);
				error.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				      ProgressDialog pBar = new ProgressDialog(Cocos2dxActivity.getInstance());
					  pBar.setTitle("正在下载");
					  pBar.setMessage("请稍候...");
					  pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					  pBar.setCancelable(false);
			  	      downFile(pBar);
						
					}
				});
				error.show();
			}
		  });
	  }
	  /**
	   * Implemented in native code.
	   */
	  public native static void updateFinish(int result);
	  private void updateResult(final int result){
			// queueEvent runs the native callback on the GL render thread instead of the calling
			// thread.
			Cocos2dxActivity.getInstance().getGLView().queueEvent(new Runnable() {
				@Override
				public void run() {
					updateFinish(result);
				}
			});
			Log.i("update", "------------------  result = " + result);
	  }

}
