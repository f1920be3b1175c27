/*
 * Compares a server-side version list with the installed version code and, when the server's is
 * newer, guides the user through downloading and installing the APK. `getIsNeedUpdate` fetches
 * ver.json on the calling thread and stores the new code, name and download URL in fields. It then
 * posts a dialog that cannot be dismissed to the UI thread. The dialog's button calls `downFile`,
 * which runs a background thread that resumes or restarts the download to external storage or the
 * app's files directory. Once the download is complete, that thread launches the package installer
 * and finishes the activity. Failures go through `showAlert`, whose button starts `downFile`
 * again.
 */
package com.melleza.devilsdiary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApk {
	
	/**
	 * These fields are written by `getServerVerCode` on the caller's thread and later read by the
	 * download thread in `downFile`.
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	private String mVerJsonUrl="";
	private String mApkUrl="";
	
	/**
	 * These are the result codes meant for the native `updateFinish` callback.
	 */
	public static final int UPDATE_RESULT_CANCEL = 0;	 //用户取消
	public static final int UPDATE_RESULT_FINISH = 1;	 //更新完成
	
	public static native void updateFinish(int result);
	
	/**
	 * Returns false when there is no activity, when the fetch or parse fails, or when the server
	 * code is not greater. Example: installed code 5 and server code 6 post the dialog and return
	 * true.
	 */
	public boolean getIsNeedUpdate(String verJsonUrl){
		boolean is_update_need = false;
		mVerJsonUrl = verJsonUrl;
		if (Cocos2dxActivity.getInstance() == null) {
			return is_update_need;
		}
		
		if (!getServerVerCode()) {
			return is_update_need;
		}
		
		int verCode = Config.getVerCode(Cocos2dxActivity.getInstance());
		if (newVerCode > verCode) {
			Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doNewVersionUpdate();
				}
			});
			is_update_need = true;
		}
		else {
			is_update_need = false;
		}
		return is_update_need;
	}
	
	private boolean getServerVerCode() {
		boolean bResult = false;
		try {
			// "ver.json" is appended directly, so the base URL must end with a separator. The
			// response must be a JSON array whose first object holds verCode, verName and
			// downloadUrl. An empty array still returns true with `newVerCode` unchanged, which
			// means no update.
			String verjson = NetworkTool.getContent(mVerJsonUrl + "ver.json");
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
					mApkUrl = obj.getString("downloadUrl");
				} catch (Exception e) {
					// A missing or non-numeric field resets the code to -1 and returns false.
					// `mApkUrl` keeps whatever value it had before.
					newVerCode = -1;
					newVerName = "";
					return bResult;
				}
			}
			bResult = true;
		} catch (Exception e) {
		}
		return bResult;
	}


	private void doNewVersionUpdate() {
		// The dialog cannot be cancelled and has only a positive button, so starting the download
		// is the only way forward.
		Dialog dialog = new AlertDialog.Builder(Cocos2dxActivity.getInstance()).setTitle("《魔王日记》更新").setMessage("发现新版本，请下载并安装更新包后进入游戏。建议在WIFI模式下进行更新！")		
				.setCancelable(false)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) 
					{
						ProgressDialog pBar = new ProgressDialog(Cocos2dxActivity.getInstance());	
						pBar.setTitle("正在下载");
						pBar.setMessage("请稍候...");
						pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pBar.setCancelable(false);
						downFile(pBar);
					}
				})
			.create();
		dialog.show();
	}
	
	/**
	 * 获取某个目录的剩余空间大小
	 * @param dir 目录
	 * @return 某个目录的剩余空间大小
	 */
	public static long getDirFreeMemory(String dir){
		// Returns 0 on any failure, which `downFile` treats as too little space whenever the file
		// size is positive. The cast to long comes before the multiply. For example, 1,000,000
		// blocks of 4096 bytes is about 4.1e9, which is beyond the int range.
		long size = 0;
		try {
			StatFs sf = new StatFs(dir);
			int blockSize = sf.getBlockSize();
			int blockCount = sf.getAvailableBlocks();
			size = (long)blockCount*blockSize;
		} catch (Exception e) {
		}
		return size;
	}
	
	private void downFile(final ProgressDialog pBar) {	
		pBar.show();
		new Thread() {
			public void run() {
				try {
					String fileURL = mApkUrl;
					// The file name is the text after the last slash. A URL without a slash gives
					// lastIndexOf -1, so the whole URL becomes the name.
					int start = fileURL.lastIndexOf("/");
					int end = fileURL.length();
					final String fileName = fileURL.substring(start+1, end);
					String filePath = "";
					boolean useSDcard=false;
					if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
						filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/";
						File fileP = new File(filePath);
						if(!fileP.exists())
							fileP.mkdirs();
						useSDcard=true; 
					} else {
						filePath = Cocos2dxActivity.getInstance().getFilesDir().getPath() + "/";
					}
					
					System.out.println("path:  " + filePath );

					boolean download = false;
					HttpClient client = new DefaultHttpClient();
					HttpClient sizeClient = new DefaultHttpClient();
					HttpGet req = new HttpGet(fileURL);
					HttpGet sizeReq = new HttpGet(fileURL);

				    // A separate GET is used only to read Content-Length. It is then aborted
				    // without reading the body.
				    HttpResponse response = sizeClient.execute(sizeReq);  
				    HttpEntity sizeEntity = response.getEntity();
				    long fileSize  = sizeEntity.getContentLength();  
				    sizeReq.abort();
				    
					long downloadedSize;
					File f = new File(filePath, fileName);
					// An existing file no longer than the server's size is treated as a partial
					// download to resume. A longer file restarts from 0. Example: 3,000,000 bytes
					// on disk of 10,000,000 resumes at 3,000,000.
					if(f.exists() && f.length() <= fileSize){
						downloadedSize = f.length();
					}else{
						downloadedSize = 0;
					}
					// A file that exactly matches a known, non-zero size skips the download and
					// goes straight to install.
					if(fileSize != 0 && fileSize == downloadedSize){
						download = true;//已下载完成，取消下载，安装即可。
						pBar.setMax((int)fileSize);
						pBar.setProgress((int)fileSize);
					}
						
					if(!download){
						// If external storage is short of space, the download falls back to the
						// files directory and starts from zero, because the partial external file
						// is not reused there. If that directory is also short, an alert is shown
						// and the download stops.
						if(getDirFreeMemory(filePath) < fileSize){
							if (!useSDcard)
							{
								showAlert(	"版本更新",
											"存储空间不足，请插入存储卡后再试。",
											pBar);
								return;
							} else {
								useSDcard = false;
								filePath = Cocos2dxActivity.getInstance().getFilesDir().getPath() + "/";
								downloadedSize = 0;
								if(getDirFreeMemory(filePath) < fileSize){
									showAlert(	"版本更新",
												"存储空间不足，请清理存储卡后再试。",
												pBar);
									return;
								}
							}
						}
			            // Example: resuming at 3,000,000 of 10,000,000 sends
			            // "bytes=3000000-10000000".
			            String range = "bytes=" + downloadedSize + "-" +  fileSize;
						BasicHeader header = new BasicHeader("Range", range);
						req.addHeader(header);
						HttpResponse rsp = client.execute(req);
						HttpEntity entity = rsp.getEntity();
						if(rsp.getStatusLine().getStatusCode() != HttpStatus.SC_PARTIAL_CONTENT){
							downloadedSize = 0;	//服务器未按Range续传，返回了整个文件
						}
						pBar.setMax((int)fileSize);
						pBar.setProgress((int)downloadedSize);
						InputStream input = entity.getContent();
						FileOutputStream out = null;
						if (input != null) {	  	 
							File file = new File(filePath,fileName);
							f = file; 
							 
							// The file is opened in append mode only when resuming from a non-zero
							// offset.
							out = new FileOutputStream(file,downloadedSize > 0);
							try {
								byte[] buf = new byte[1024];
								int ch = -1;
								int count=0;
								while ((ch = input.read(buf)) != -1) {		  
									out.write(buf, 0, ch);
									count+=ch;
									// Progress is absolute: the resumed offset plus the bytes read
									// so far.
									pBar.setProgress((int)downloadedSize+count);
								}
							} finally {
								input.close();
								out.close();
							}
						}
						out.flush();
						if (out != null) {
							out.close();
						}
						// A file saved in the app's private files directory gets mode 644. If the
						// chmod command cannot be started, the download failure alert is shown.
						if(!useSDcard){
						try{								
							String command = "chmod 644 " + f.getAbsolutePath();
							Runtime runtime = Runtime.getRuntime();
							runtime.exec(command);
						}catch(IOException e){
							e.printStackTrace();
							showAlert("版本更新", "下载失败！", pBar);
							return;
						}
						}
					}
					// Copied into a final local so the UI runnable can use it. Both path branches
					// end in "/", so plain concatenation with the name forms a valid path.
					final String strPath = filePath;

					Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pBar.cancel(); 
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(new File(strPath+fileName)),
									"application/vnd.android.package-archive");	              
							Cocos2dxActivity.getInstance().startActivity(intent);
							// Finishes the game activity right after handing the APK to the
							// installer.
							Cocos2dxActivity.getInstance().finish();
						}
					});
					
				} catch (IOException e) {
					// Only IOException is caught here, and it leads to the retry alert.
					e.printStackTrace();
					showAlert("版本更新", "下载失败！是否重试？", pBar);
				}
			}

		}.start();
	}
	
	/**
	 * Cancels the progress dialog and shows an alert that cannot be cancelled. Its only button
	 * starts a new download with a fresh progress dialog, even when the message was about storage
	 * space.
	 */
	private void showAlert(final String title, final String message, final ProgressDialog pBar) {
		Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pBar != null) {
					pBar.cancel();
				}
				AlertDialog.Builder error = new AlertDialog.Builder(Cocos2dxActivity.getInstance());
				error.setTitle(title);
				error.setMessage(message);
				error.setCancelable(false);
				error.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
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
	
	private void updateResult(final int result) {
		// Queues `updateFinish` on the GL thread, so the native code runs on the renderer thread
		// rather than the caller's.
		Cocos2dxActivity.getInstance().getGLView().queueEvent(new Runnable() {
			@Override
			public void run() {
				UpdateApk.updateFinish(result);
			}
		});
		
		Log.i("update", "------------------  result = " + result);
	}

}
