/*
 * Shows a single ad page in a WebView. onCreate takes the ad either from AdRepository by record
 * id, when the qtype extra is true, or from the title, adurl and adid extras. It then loads adUrl
 * and installs the WebView clients. The loading flag and scheduleLoadingCheck let later code keep
 * checking while a page is still loading. Back first walks the WebView history and then needs two
 * presses within 2000 ms. releaseWebResources, used by both Back and Rback, clears the WebView and
 * its databases and finishes.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.data.notify.ScoreNotifier;
import com.renrorix.data.AdItem;
import com.renrorix.data.AdRepository;

import java.io.File;

public class AdViewActivity extends Activity {
	/**--------------------------------------------------
	 * 布局控件
	 */
	WebView webView;
	private TextView titleView;
	ImageView loadingImage;
	ProgressBar progressBar;
	AnimationDrawable loadingAnimation;
	
	/**--------------------------------------------------
	 * 远程数据实体
	 */
	ScoreNotifier notifyTask=null;
	private String title;
	/**
	 * true when the ad is read from AdRepository by recordId instead of from intent extras.
	 */
	private boolean isQueryById=false; //是否根据ID查询广告
	private int recordId=0;   //查询广告的RECORD_ID
	private String adUrl; //查询广告的URL
	String adId; //查询广告的ADID
	private long lastBackPressTime=0; //最后一次点击退出键的时间
	/**
	 * Runs progressRunnable; it is set to null in releaseWebResources.
	 */
	private Handler uiHandler =new Handler();;
	
	/**--------------------------------------------------
	 * 加载状态
	 */
	boolean loading=false;
	private String fromSource="";
	
	Handler handler=new AdViewHandler(this);
	/**
	 * Posted 100 ms into onCreate and again by each loadAdUrl call.
	 */
	private Runnable progressRunnable=new ProgressRunnable(this);
		
	  /**
	   * 资源释放的实现函数
	   */
	private void releaseWebResources(){
		  try{
		    // Each group is wrapped separately, so a failure in one, such as a null webView, still
		    // lets finish run.
		    webView.stopLoading();
		    webView.clearCache(true);
		  }catch(Exception ex){}
		  try{
		    webView.clearView();  
		    webView.removeAllViews();
		  }catch(Exception ex){} 
		  try{
		      this.deleteDatabase("webview.db");
		     	this.deleteDatabase("webviewCache.db"); 
		  }catch(Exception ex){}
		  try{
			  loadingAnimation=null;
			  uiHandler =null; 
			  titleView=null;
			  loadingImage=null; 
			  webView=null;
			  if(notifyTask!=null)
			     notifyTask=null; 
		  }catch(Exception ex){}
		  // Finishing is the last step, so every caller of this method also closes the activity.
		  this.finish();	
	}
	
	/**
	 * 装载一个页面.
	 */
	final void loadAdUrl(String adurl){
		 // The flag is set before the load starts so that a check scheduled meanwhile sees it as
		 // loading.
		 loading=true; 
		 webView.loadUrl(adurl); 
		 // A postAtTime time of 10 uptime ms is already past, so progressRunnable runs as soon as
		 // the queue reaches it.
		 uiHandler.postAtTime(progressRunnable,  10);
		loadingImage.setVisibility(View.VISIBLE); 		
	}

	/**
	 * 仍在加载时，2秒后再做一次检查
	 */
	void scheduleLoadingCheck(){
		// Posts one AdViewNotifyTask 2000 ms later, and only while loading is still true.
		if(loading){
			handler.postDelayed(new AdViewNotifyTask(this), 2000L);
		}
	}

	void clearLoadingFlag(){
		loading=false;
	}
	
	
	public void Rback(View v){ 
	   // The constant-first equals also covers a missing "from" extra: a null source takes the
	   // else branch.
	   if("adOrder".equals(fromSource)){
		   this.releaseWebResources();
	   }else{
		   // Other sources open UpfActivity before this activity is torn down.
		   Intent intent=new Intent(AdViewActivity.this,UpfActivity.class);
		   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		   this.startActivity(intent) ;
		   this.releaseWebResources();  
	   }
    }
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	  	this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    this.setContentView(R.layout.ad_webview);  
	    final Intent intent=this.getIntent();
	    loadingImage=(ImageView) AdViewActivity.this.findViewById(R.id.imgAnim); 
	    titleView = (TextView)this.findViewById(R.id.ad_title_text);
	    progressBar=(ProgressBar)AdViewActivity.this.findViewById(R.id.pb_ad_sort);  
    	ImageView animView = (ImageView) findViewById(R.id.imgAnim);
		animView.setBackgroundResource(R.anim.loading_imgs);
		loadingAnimation = (AnimationDrawable) animView.getBackground();
    	uiHandler.postDelayed(progressRunnable, 100);
    	
    	AdRepository repository =new AdRepository(this); //得到广告查询仓库  
    	// qtype defaults to false, so a plain intent uses the extras branch.
    	isQueryById = intent.getBooleanExtra("qtype", false);//查询类型(是否根据编号)
    	fromSource=intent.getStringExtra("from");//入口来源
    	//根据查询类型确定广告内容
    	if(isQueryById){//根据编号查询广告，绑定数据
    		recordId=intent.getIntExtra("id_", 0);
    		AdItem adItem=repository.findById(recordId);
    		// If no ad matches, title, adUrl and adId stay null and loadAdUrl receives null.
    		if(adItem!=null){//根据编号查询到了广告，绑定数据
    			title=adItem.title;
    			titleView.setText(title); //设置标题
    			adUrl=adItem.adUrl;
    			adId=adItem.adId;
    		}
    	}else{//根据传入参数绑定数据
    		// A missing title falls back to the defunct_ad string, but the title view shows the
    		// fixed text "广告" in this branch.
    		title=intent.getStringExtra("title")==null?this.getString(R.string.defunct_ad):intent.getStringExtra("title");
    		titleView.setText("广告"); 
    		adUrl = intent.getStringExtra("adurl");
    		adId=intent.getStringExtra("adid");//获取广告ADID
    		recordId=intent.getIntExtra("id_", 0);//获取列表原始ID
    	}
    	loadingImage.setVisibility(View.GONE);
   
		webView=(WebView)findViewById(R.id.mywebview);  
		// The load starts before JavaScript is enabled and before the clients below are installed.
		this.loadAdUrl(adUrl);
    	webView.getSettings().setJavaScriptEnabled(true); //启用JavaScript 
    	webView.setWebViewClient(new AdViewUrlClient(this));
    	webView.setWebViewClient(new AdViewErrorClient(this));
    	webView.setWebChromeClient(new AdViewProgressClient(this));
	} 
	   
	   @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	       MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu, menu);
	        return true;
	    }
	  /**
	   * 释放布局并清理缓存
	   */
		@Override
		protected void onDestroy() {
		  try{
		    // Swaps in the conn_error layout before super.onDestroy.
		    this.setContentView(R.layout.conn_error);
		    System.gc();
		  }catch(Exception ee){
		  }
		  super.onDestroy();
		  try { 
		     	// Deletes the top-level entries of the app cache directory; failures are ignored.
		     	File dir=this.getCacheDir();
		        if (dir!=null&&dir.exists()&&dir.isDirectory()) {
		      	    for (File item : dir.listFiles()) {
		      	       item.delete();
		      	    } 
		     	}  
		  }catch(Exception e){
		  }
		}
		  /**
		   * 返回键先回退网页，无可回退时连按两次关闭活动
		   */
		  @Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
		        boolean processed = true;
		        // When the page has history, Back goes back one page and is consumed.
		        if (keyCode == KeyEvent.KEYCODE_BACK&& webView != null && webView.canGoBack()) { 
		        	webView.goBack();
		        }else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		            // With no history, a press more than 2000 ms after the last recorded press
		            // only warns. For example, presses at 5000 ms and 6200 ms close the activity
		            // on the second.
		            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
		            	AppUtils.showTopToast(this, "再按一次退出程序");
		                this.lastBackPressTime = System.currentTimeMillis();
		            } else {
		            	this.releaseWebResources();
		            } 
		            // Back is always consumed; other keys go to the default handling.
		            processed = true;
		        } else {
		            processed = super.onKeyDown(keyCode, event);
		        }
		        return processed;
		 }
}
