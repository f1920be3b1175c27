/*
 * Sends share requests to WeChat and Weibo through their SDKs, using images saved under the
 * cocos2d-x writable path. A lazily created single instance holds both API handles. The WeChat
 * handle is created only by init, so init must run before isWXInstalled or any WX share method.
 * The Weibo handle is created and registered on first use by isWBInstalled or showShareLinkWB.
 * getBMPdata picks the image for link shares, and the share methods scale it to a 150 by 150
 * thumbnail where one is sent.
 */
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class Cocos2dxShare {
    private static Cocos2dxShare pshare = null;
    private static final String  APP_IDWX = "YOUR_WECHAT_APP_ID";
    private static final String  APP_IDWB = "YOUR_WEIBO_APP_KEY";
    private IWXAPI apiWX = null;
    private IWeiboShareAPI apiWB = null;
    
    /**
     * Creates the instance on the first call and returns it typed as Object.
     */
    static public Object getInstance()
    {
        if( pshare == null)
        {
            pshare = new Cocos2dxShare();
        }
        return pshare;
    }
    
    public void init()
    {
        Log.v("MyService", "cocos2dx share init");
        // registerApp ties the handle to the WeChat app id before any request is sent.
        apiWX=WXAPIFactory.createWXAPI( Cocos2dxActivity.getInstance(), APP_IDWX,true);
        apiWX.registerApp(APP_IDWX); 
    }
    
    
    /**
     * Writes the bitmap as PNG into memory. Recycling happens after compress has written the
     * pixels, so callers passing true must not use the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
        	bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public boolean isWXInstalled()
    {
        return apiWX.isWXAppInstalled();
    }
    
    public boolean isWBInstalled()
    {
    	if( apiWB == null ){
    		// Same lazy creation as in showShareLinkWB, so whichever runs first registers the
    		// handle.
    		apiWB = WeiboShareSDK.createWeiboAPI(  Cocos2dxActivity.getInstance(), APP_IDWB );
			apiWB.registerApp();
    	}
    	return apiWB.isWeiboAppInstalled();
    }
    
    
    public void showShareScreenshotWX()
    {
        if( apiWX.isWXAppInstalled())
        {    
        	// Only the saved screenshot.png is shared; nothing is sent when WeChat is missing or
        	// the file can't be decoded.
        	Bitmap bmp = BitmapFactory.decodeFile( Cocos2dxHelper.getCocos2dxWritablePath() + "/screenshot.png");
        	if( bmp == null )
        		return;	// no saved screenshot to share
            WXImageObject  imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction ids are a type prefix plus the current time in milliseconds.
            req.transaction = "img" + String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The timeline scene is used instead of a chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            apiWX.sendReq(req);
        }

    }
    

    public void showShareLinkWX( String content,String imgpath,String url)
    {
    	if( apiWX.isWXAppInstalled())
        {    
    		WXWebpageObject web = new WXWebpageObject();  
    		web.webpageUrl = url;  
    		// A missing image still sends the link, only without thumbData.
    		Bitmap bmp = getBMPdata(imgpath);
    		Bitmap thumbBitmap = null;
    		if( bmp == null )
    			Log.v("MyService","cocos2dx share 333");
    		else {
    			thumbBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
    			bmp.recycle();
    		}
    	
    	    WXMediaMessage message = new WXMediaMessage();  
    		message.title="魔王日记,最爽滑的转珠游戏";
    	    message.description = content;  
    	    message.mediaObject = web;  
    	    // The thumbnail is PNG-encoded and recycled here, after the original bitmap was
    	    // already recycled above.
    	    message.thumbData = thumbBitmap == null ? null : bmpToByteArray(thumbBitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "web" + String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            apiWX.sendReq(req);
        }
    	
    	
    }
    
    /**
     * An empty path means screenshot.png with no fallback, so null can come back. A non-empty path
     * is relative to the writable path and falls back to the drawable named icon when it won't
     * decode.
     */
    public Bitmap getBMPdata( String imgpath){
    	Bitmap bmp;
    	if( imgpath.length() == 0)
		{
			bmp = BitmapFactory.decodeFile( Cocos2dxHelper.getCocos2dxWritablePath() + "/screenshot.png");
		}else
		{
			bmp = BitmapFactory.decodeFile( Cocos2dxHelper.getCocos2dxWritablePath() +'/'+ imgpath);
			if( bmp == null)
			{
				// fall back to the app icon when the image file can't be decoded
				int imgid = Cocos2dxActivity.getInstance().getResources().getIdentifier("icon","drawable",Cocos2dxActivity.getInstance().getPackageName());
				bmp = BitmapFactory.decodeResource(Cocos2dxActivity.getInstance().getResources(), imgid);  
				Log.v("MyService","cocos2dx share 2 ");
			}
		}
		return bmp;
	}
    public void showShareLinkWB( String content, String imgpath, String url)
    {
    	if( apiWB == null ){
    		apiWB = WeiboShareSDK.createWeiboAPI(  Cocos2dxActivity.getInstance(), APP_IDWB );
			apiWB.registerApp();
    	}
    	
    	// The text is always attached, and the image only when a bitmap was found; a webpage
    	// object with thumbnail, link and fixed title is added only for a non-empty image path.
    	if( apiWB.isWeiboAppInstalled())
        {    
    		Log.v("MyService","cocos2dx share 1 ");
    		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = content;
            weiboMessage.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            Bitmap bmp = getBMPdata(imgpath);
            if( bmp != null )
            	imageObject.setImageObject(bmp);
   
            weiboMessage.imageObject = imageObject;
            if( !imgpath.isEmpty())
            {
                Log.v("MyService","cocos2dx share 3 ");
            	Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            	WebpageObject mediaObject = new WebpageObject();
            	// Each webpage object gets a newly generated GUID.
            	mediaObject.identify = Utility.generateGUID();
            	mediaObject.title = "魔王日记,最爽滑的转珠游戏";
            	mediaObject.description = content;
                mediaObject.setThumbImage(thumbBitmap);
                mediaObject.actionUrl = url;
                mediaObject.defaultText = "魔王日记,最爽滑的转珠游戏";
                weiboMessage.mediaObject = mediaObject;	
            }
            
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The Weibo transaction id is the bare millisecond time, with no prefix.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            apiWB.sendRequest(request);
            Log.v("MyService","cocos2dx share 4 ");
    	}
    	
    }
    
    
    
    
}
