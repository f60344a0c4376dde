/*
 * Hosts a WebView that loads an order page whose address is fetched first. onCreate registers an
 * exit receiver, starts the loading animation and sets up the WebView with JavaScript, no cache
 * and a JavaScript interface named "DoInterFace_CALL". It then calls requestAdUrl, which starts a
 * UrlCheckThread with the handler. onUrlLoaded then loads the address or offers a retry. openOrder
 * validates the ids and opens AdOrderActivity2 with the same extra keys that activity reads.
 * onDestroy and releaseAndFinish tear down the web view, the dialogs and the caches.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.UrlCheckThread;
import com.common.data.notify.IClient;

import java.io.File;

public class AdOrderSubActivity extends Activity {
	
	 WebView webView;
	 AnimationDrawable loadingAnimation;
	 /**
	  * Posts delayedRunnable in onCreate and again after each successful load in onUrlLoaded.
	  */
	 Handler delayHandler =new Handler();;
     ImageView loadingImage;  
     /**
      * One dialog instance is reused for every retry prompt.
      */
     LoadingDialog retryDialog;
	 AdOrderReceiver receiver;
	 /**
	  * Created in onCreate and set to null in releaseAndFinish.
	  */
	 Handler extraHandler;	
	 
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	       MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu, menu);
	        return true;
	    }  

@Override 
protected void onDestroy() { 
    // super runs first; each cleanup step sits in its own try, so one failure does not skip the
    // rest.
    super.onDestroy(); 
    try{
    // unregisterReceiver throws if the receiver is null or not registered; the catch ignores that.
    this.unregisterReceiver(receiver);	
    }catch(Exception ex){}
    try{
    webView.stopLoading();
    webView.clearCache(true);
    }catch(Exception ex){}
    try{
    webView.clearView();  
    webView.removeAllViews();
    }catch(Exception ex){}
    try{
    // Deletes WebView's databases by name; the same two are deleted again after the cache files
    // below.
    this.deleteDatabase("webview.db");
   	this.deleteDatabase("webviewCache.db"); 
    }catch(Exception ex){}
    try{
    loadingAnimation=null;
    delayHandler =null; 
    loadingImage=null; 
    loadingAnimation=null;
    delayHandler =null; 
    webView=null;
    this.setContentView(R.layout.conn_error); 
    }catch(Exception ex){}
    //清空缓存数据
	try{ 
		// Deletes the files directly under WebView's cache base directory, then the directory
		// itself.
		File dir = CacheManager.getCacheFileBaseDir();
	    if (dir != null&&dir.exists()&&dir.isDirectory()) {
	       for (File item : dir.listFiles()) {
	        	   item.delete();
	       }
	       dir.delete();
	    } 
	   	this.deleteDatabase("webview.db");
	   	this.deleteDatabase("webviewCache.db");
	   }catch (Exception e) {  
	   }
	System.gc();
	
	try { 
    	AppUtils.logDebug("Main", "clear ...adordera...");
    // Same top-level sweep of the app cache directory that the other activities in this package
    // perform.
    File dir=this.getCacheDir();
       if (dir!=null&&dir.exists()&&dir.isDirectory()) {
     	    for (File item : dir.listFiles()) {
     	       item.delete();
     	    } 
    	}  
	 }catch(Exception ee){}
     AppUtils.logDebug("EXIT", "ADORDER_DESTROY"); 
} 
    /**
     * 展示用户的重试对话框
     */
final void showRetryDialog(final String message) {
		 // Dismisses first so that show below redisplays the dialog with the new text and buttons.
		 retryDialog.dialog.dismiss(); 
		 retryDialog.setMessageText(message);
		 retryDialog.setLoadingBackground();
		 // The negative button is "come back later" and the positive button is "try again".
		 retryDialog.setNegativeButton("稍候再来",new AdOrderSubRefreshClickListener(this));
		 retryDialog.setPositiveButton("再试一次",new AdOrderSubReloadClickListener(this));
		 retryDialog.dialog.show(); 
}

Handler handler=new AdOrderSubHandler(this);
/**
 * 检查网络后启动地址请求线程
 * @param adurl 
 */
final void requestAdUrl(String adurl){ 
	 // Without a connection only a toast appears and no UrlCheckThread is started.
	 if(! NetworkUtils.isNetworkConnected(this)){
		 AppUtils.showTopToast(this,  "提示：\n网络连接失败，请检查数据服务设置！");
	 }else{  
		 new UrlCheckThread(this, handler, adurl).start();
	 } 
}

/**
 * 根据请求结果加载页面，失败时显示重试对话框
 */
void onUrlLoaded(int code, String url){
	if(url==null){
		AppUtils.showTopToast(this, "数据加载失败！");
	}else if(code==200&&url.length()>5){
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
		// postAtTime counts uptime milliseconds, so a time of 10 is already past and the runnable
		// runs as soon as the queue reaches it.
		delayHandler.postAtTime(delayedRunnable, 10L);
		loadingImage.setVisibility(View.VISIBLE);
	}else{
		loadingImage.setBackgroundResource(R.drawable.no);
		loadingImage.setVisibility(View.VISIBLE);
		showRetryDialog("数据加载失败，是否重试？");
	}
}

/**
 * 校验参数后打开预约列表
 */
void openOrder(String typeName, String typeId, String firstTypeId, String secondTypeId,
		String firstTypeName, String secondTypeName){
	// Every id must be non-null with at least two characters, and so must typeName; the two tab
	// names are not checked.
	if(typeName!=null&&typeName.length()>=2&&typeId!=null&&typeId.length()>=2&&firstTypeId!=null
			&&firstTypeId.length()>=2&&secondTypeId!=null&&secondTypeId.length()>=2){
		Intent intent=new Intent(this, AdOrderActivity2.class);
		intent.putExtra("TYPEID", typeId);
		intent.putExtra("TYPENAME", typeName);
		intent.putExtra("TYPE0", firstTypeId);
		intent.putExtra("TYPENAME0", firstTypeName);
		intent.putExtra("TYPE1", secondTypeId);
		intent.putExtra("TYPENAME1", secondTypeName);
		// FLAG_ACTIVITY_NEW_TASK starts the list activity as a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}else{
		AppUtils.showMessage(getBaseContext(), "提示:", "参数错误!");
	}
}

void exitLater(){
	// Runs AdOrderSubExitTask 10 ms later on a Handler created on the calling thread.
	new Handler().postDelayed(new AdOrderSubExitTask(this), 10L);
}

void clearReceiver(){
	// A null receiver makes the unregister in onDestroy throw and be caught.
	receiver=null;
}

/**
 * 释放资源并关闭活动
 */
void releaseAndFinish(){
	// Clears references and swaps to the conn_error layout before finishing.
	loadingAnimation=null;
	loadingImage=null;
	loadingAnimation=null;
	this.setContentView(R.layout.conn_error);
	extraHandler=null;
	try{
		webView.stopLoading();
	}catch(Exception ex){}
	try{
		if(retryDialog!=null){
			retryDialog.dialog.dismiss();
			// Dismisses and then cancels the retry dialog before dropping it.
			retryDialog.dialog.cancel();
			retryDialog=null;
		}
	}catch(Exception ex){
		AppUtils.logDebug("ADORDERACT", ex.getMessage());
	}
	this.finish();
}
	  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   this.requestWindowFeature(Window.FEATURE_NO_TITLE);
   this.setContentView(R.layout.ad_suborder_webview);
   
   //注册广播消息接收器
   receiver=new AdOrderReceiver(this);
   // The receiver listens only for AppUtils.ACTION_EXIT and is unregistered in onDestroy.
   IntentFilter filter=new IntentFilter();
   // The receiver is registered only for AppUtils.ACTION_EXIT.
   filter.addAction(AppUtils.ACTION_EXIT); 
   this.registerReceiver(receiver, filter);
   
   extraHandler=new Handler();
   
   //重试DIALOG
   retryDialog=new LoadingDialog(this);
     
   //加载动画图片控件
   loadingImage=(ImageView) findViewById(R.id.imgAnim);
    //设置背景并启动动画
   ImageView animView = (ImageView) findViewById(R.id.imgAnim);
   animView.setBackgroundResource(R.anim.loading_imgs);
   loadingAnimation = (AnimationDrawable) animView.getBackground();
   // delayedRunnable is a field initializer, so it is already built when this posts it 30 ms
   // later.
   delayHandler.postDelayed(this.delayedRunnable, 30); 
  //设置webview选项
   webView =(WebView)findViewById(R.id.mywebview);  
   webView.getSettings().setSupportZoom(false);//不支持缩放 
   webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上．
   webView.getSettings().setBuiltInZoomControls(false); //不显示缩放控件
   // JavaScript is needed for the DoInterFace_CALL interface added below.
   webView.getSettings().setJavaScriptEnabled(true); //启用JavaScript  
   //设置加载优先级
   webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
   webView.getSettings().setAppCacheEnabled(false);
   // With app cache off and LOAD_NO_CACHE, pages always come from the network.
   webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
   //注册一个JavaScript接口 实现webview与后台的交互
   webView.addJavascriptInterface(new AdOrderPoster(this), "DoInterFace_CALL");
   //加载URL
   requestAdUrl(IClient.AdOrderUrl(this,AppUtils.getDeviceId(this)));
   //加载监听器
   webView.setWebViewClient(new AdOrderSubWebViewClient(this));
   // Both clients are set after requestAdUrl, whose thread only starts the request; onUrlLoaded
   // does the actual load later.
   webView.setWebChromeClient(new AdOrderSubChromeClient(this));
 } 

/**
 * New intents are ignored; the page already shown stays.
 */
@Override
protected void onNewIntent(final Intent intent) {
	}
@Override
protected void onPause() { 
	super.onPause();
}
@Override
protected void onResume() {  
   // Reloads the current page on every resume, including the one right after onCreate.
   webView.reload(); 
   super.onResume();
   
}
/**
 * Built at construction, before onCreate posts it.
 */
Runnable delayedRunnable=new AdOrderSubShowTask(this);
}
