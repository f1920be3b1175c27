/*
 * A full-screen activity that drives a game SDK flow from four buttons built in code. onCreate
 * sets the UC flags and starts initialization with fixed ids, with a toast reporting the result,
 * and then builds the UI. A successful login submits a fixed role record to UCGameSDK and then
 * creates and shows the floating button on the UI thread, and a successful logout destroys it. The
 * back key calls UC.my_exitUCSDK before the activity finishes, and the GetTicket button asks
 * GamePlus for a ticket and shows either the ticket or the error message.
 */
package com.nornetia.gameplus.uc;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

public class MYUCSDKActivity extends Activity{

	/**
	 * Root of the view tree passed to setContentView; it wraps mLinearLayout so the column of
	 * buttons can scroll.
	 */
	protected ScrollView mScroll;
	protected LinearLayout mLinearLayout;
    
    //依次为登录、购买、登出按钮
    protected Button mLogin;
    protected Button mPay;
    protected Button mLogout;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 设置无标题栏
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        UC.setReleaseEnvironment(true);
        UC.setLogEnabled(true);
        
        // The last argument fills the slot that Unity3d.init names the debug mode. The listener
        // treats code 0 as success and otherwise shows the message it receives.
        UC.my_initGame(this, "1000", 34414, 521631, 2721, Configuration.ORIENTATION_UNDEFINED, false, new UC.InitialCallbackListener(){
			@Override
			public void callback(int code, String msg) {
				if(code == 0){
					ToastUtil.showMessage(MYUCSDKActivity.this, "初始化成功。" );
				}else{
					ToastUtil.showMessage(MYUCSDKActivity.this, msg);
				}
			}
		});

        // Runs right after my_initGame returns and does not wait for the init callback, so the
        // buttons can be pressed before initialization has reported.
        initUI();
    }
    /**
     * Registers a listener that only prints the status, then shows the button at (100, 50) as
     * visible. Both calls share one try block, so if creation throws, the show step is skipped and
     * the exception is printed and swallowed. It is only called through runOnUiThread from the
     * login callback.
     */
    private void createFloatButton(){
		try {
			UCGameSDK.defaultSDK().createFloatButton(MYUCSDKActivity.this,new UCCallbackListener<String>(){
	            @Override
	            public void callback(int statuscode, String data) {
	                System.out.println("floatbtn callback: statuscode="+statuscode+";data="+data);
	            }
			});
			UCGameSDK.defaultSDK().showFloatButton(MYUCSDKActivity.this,100,50,true);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (UCFloatButtonCreateException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Returning true for the back key consumes it after the SDK exit call and finish(). Every
	 * other key goes to the default Activity handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				{
					UC.my_exitUCSDK();
					MYUCSDKActivity.this.finish();
					ret = true;
				}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	/**
	 * Builds the whole view tree in code. All four buttons share one LayoutParams, so each is full
	 * width and as tall as its content.
	 */
	protected void initUI() {
		
		mScroll = new ScrollView(this);
		mScroll.setBackgroundColor(Color.WHITE);
		
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setBackgroundColor(Color.WHITE);
	    // These padding values are in pixels, not density-independent units.
	    mLinearLayout.setPadding(50, 50, 50, 50);
		
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);		

		mLogin = new Button(this);
	    mLogin.setText("UC账号登录 ");
	    mLogin.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	        	// Only code 0 is handled; a failed login produces no output. On success the data
	        	// map is read for the userid and ticket keys.
	        	UC.my_loginView(MYUCSDKActivity.this, new LoginCallback() {
					
					@Override
					public void callback(int code, String msg, Map<String, String> data) {
						if(code == 0)
						{
							System.out.println("userid=" + data.get("userid"));
							System.out.println("ticket=" + data.get("ticket"));
							ToastUtil.showMessage(MYUCSDKActivity.this, "登录成功。" );
		                    // Any exception while building or submitting the role record is
		                    // printed, and the floating button is still created afterwards.
		                    try {
		                        JSONObject jsonExData = new JSONObject();
		                        jsonExData.put("roleId","R0010");      //角色ID
		                        jsonExData.put("roleName","令狐一冲"); //角色名
		                        jsonExData.put("serverId",2721);     //服务器ID
		                        jsonExData.put("serverName","GC服务器UC专区"); //服务器名称

		                        UCGameSDK.defaultSDK().submitExtendData("createGameRole",jsonExData);
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                    // Posted through runOnUiThread so the button is created on the UI
		                    // thread, whichever thread delivers the login callback.
		                    MYUCSDKActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									createFloatButton();
								}
		                    });
						}
					}
				});
	        }
	    });
	    
	    mPay = new Button(this);
	    mPay.setText("UC支付");
	    mPay.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The arguments fill the order id, area id, product id and extend slots in that
				// order, matching Unity3d.pay, and extend is left empty.
				UC.my_payInGame(MYUCSDKActivity.this, "com.meiyugames.gc.100", "1", "p0001", "", new MyPayCallback());
			}
		});

	    mLogout = new Button(this);
	    mLogout.setText("UC账号登出");
	    mLogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UC.my_logout(MYUCSDKActivity.this, new LogoutCallback() {
					
					@Override
					public void callback(int code, String msg, Map<String, String> data) {
						if(code == 0)
						{
							Toast.makeText(MYUCSDKActivity.this, "登出成功。", Toast.LENGTH_SHORT).show();
							MYUCSDKActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									// Runs only after a logout that reports code 0, so the button
									// is not removed when logout fails.
									UCGameSDK.defaultSDK().destoryFloatButton(MYUCSDKActivity.this);
								}
							});
						}
					}
				});
			}
		});
	    
	    //test GamePlus API
	    Button getTicket = new Button(this);
	    getTicket.setText("GetTicket");
	    getTicket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the toast for the ticket and the toast for the error run on the UI thread.
				// On code 0 the ticket is taken from the data map under the key ticket.
				GamePlus.my_getTicket(MYUCSDKActivity.this, "1007", "1", new GetTicketCallback() {
					
					@Override
					public void callback(final int code, final String msg, final Map<String, String> data) {
						MYUCSDKActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (code == 0)
								{
									Toast.makeText(MYUCSDKActivity.this, data.get("ticket"), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(MYUCSDKActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
			}
		});

        // The order of the addView calls sets the order of the buttons from top to bottom.
        mLinearLayout.addView(mLogin, param);
        mLinearLayout.addView(mPay,param);
        mLinearLayout.addView(mLogout, param);

        mLinearLayout.addView(getTicket, param);
        
        mScroll.addView(mLinearLayout); 
		
		setContentView(mScroll);		
	}
	
	/**
	 * Only code 0 gives feedback; any other result is ignored without a message.
	 */
	private class MyPayCallback implements PayCallback{

		@Override
		public void callback(int code, String msg, Map<String, String> data) {
			if(code == 0)
			{
				Toast.makeText(MYUCSDKActivity.this, "购买成功。", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
