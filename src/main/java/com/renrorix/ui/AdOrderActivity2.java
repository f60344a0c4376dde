/*
 * Shows one type's items in two tabs and lets the user switch each item's T/F flag. onCreate reads
 * the type and tab ids from the intent and starts a NotifyClient query keyed "typeId-firstTypeId"
 * and "typeId-secondTypeId". onDataLoaded wraps the two lists of the returned ListPair in
 * ToggleAdapters tagged 1 and 2 and shows tab 1. submitToggle sends one ConfigRequester at a time
 * behind a non-cancelable progress dialog. onToggleResult clears that state through
 * cancelPendingWork, writes the new flag into the list and reports it in the shared LoadingDialog.
 * The handler field is handed to the query, to each request and to both adapters.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.data.notify.ConfigRequester;
import com.common.data.notify.NotifyClient;
import com.pub.net.all.ListPair;
import com.pub.net.all.ContactInfo;
import com.pub.net.all.IndexTriple;
import com.renrorix.data.ToggleAdapter;

import java.io.File;

public class AdOrderActivity2 extends Activity {

	/**--------------------------------------------------
	 * 控件
	 */
	private TextView titleView;
	/**
	 * Both tab adapters are swapped into this one ListView, so only one tab's rows are bound at a
	 * time.
	 */
	private ListView orderListView;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	ProgressDialog progressDialog;
	private Handler uiHandler = new Handler();
	/**
	 * Created in onCreate and reused for every toggle result message; closeActivity dismisses it
	 * and sets it to null.
	 */
	LoadingDialog dialog = null;
	/**--------------------------------------------------
	 * 远程数据实体
	 */
	ListPair orderList;
	//类型编号及名称
	String typeId;
	/**
	 * onCreate rejects a typeName shorter than two characters, and it is also the first part of
	 * every dialog prefix.
	 */
	String typeName;
	//分类及名称
	String firstTypeId,secondTypeId;
	/**
	 * The ids are joined to typeId as "typeId-firstTypeId" and "typeId-secondTypeId" for both the
	 * query and the toggle requests; the names label the tabs and the dialog prefixes.
	 */
	String firstTypeName,secondTypeName;
	
	private TextView firstTabView;
	private TextView secondTabView;
	/**
	 * Both adapters stay null until onDataLoaded succeeds, so a tab switch before then binds a
	 * null adapter.
	 */
	ToggleAdapter firstTypeAdapter;
	ToggleAdapter secondTypeAdapter;
	 
	private NotifyClient queryTask;
	/**
	 * Non-null while a toggle request is in flight; submitToggle refuses a second request until
	 * cancelPendingWork clears this.
	 */
	ConfigRequester submitTask;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * warning toast.
	 */
	private long lastBackPressTime=0;
	
	/**
	 * 取消正在执行的加载任务、对话框。
	 */
	final void cancelPendingWork(){
		// Clearing submitTask is what lets submitToggle accept the next toggle.
		if(submitTask!=null){
			submitTask.reset();
			submitTask=null;
		}
		// The dialog is set to null after dismissal, so submitToggle builds a fresh one next time.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog =null;
		}
	}
	/**
	 * 切换选项卡
	 * @param tabIndex
	 */
	final void showTab(final int tabIndex) {
			AppUtils.logDebug("AdOrderActivity2", tabIndex+">>>>>");
			   // Keeps X fixed and slides the list up from one full list height below its place to
			   // its place (Y from 1.0 to 0.0 of its own size).
			   TranslateAnimation ta= new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF,0.0f, 
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f, 
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				ta.setDuration(350);	
				   // Only index 1 selects the first list; any other value, such as 0 or 2, selects
				   // the second.
				   if(tabIndex==1){
					   // The chosen tab gets category_5 and the other gets category_6.
					   this.firstTabView.setBackgroundResource(R.drawable.category_5);
					   this.secondTabView.setBackgroundResource(R.drawable.category_6);
					   orderListView.setAnimation(ta);
					   orderListView.setAdapter(firstTypeAdapter);
				   }else{
					   this.firstTabView.setBackgroundResource(R.drawable.category_6);
					   this.secondTabView.setBackgroundResource(R.drawable.category_5); 
					   orderListView.setAnimation(ta);
					   orderListView.setAdapter(secondTypeAdapter);
				   } 
	}

	/**
	 * 跳转到登录界面并关闭当前活动
	 */
	void goToLogin(){
		// Finishing after the start means Back from the login screen does not come back here.
		this.startActivity(new Intent(this, LoginActivity.class));
		this.finish();
	}

	/**
	 * 处理开关操作的返回结果并提示用户
	 */
	void onToggleResult(Message msg){
		// Cleared first, whatever the result, so the progress dialog goes away and the next toggle
		// can be submitted.
		cancelPendingWork();
		// A null obj means the request produced no result at all.
		if(msg.obj==null){
			AppUtils.showTopToast(getBaseContext(), "提示[00001]:\n数据操作失败，请稍候重试！");
		}else{
			IndexTriple result=(IndexTriple)msg.obj;
			// A state of 0 or below is a failure; 2 maps to "F", and any other positive state,
			// such as 1, maps to "T".
			if(result.getState()<=0){
				AppUtils.showTopToast(getBaseContext(), "提示[00002]:\n数据操作失败，请稍候重试！");
			}else{
				String state;
				if(result.getState()==2){
					state="F";
				}else{
					state="T";
				}
				String name=typeName;
				// getTab and getPosition come back from the request built in submitToggle
				// (msg.arg2 and msg.arg1), so they index the same list that was toggled. A tab
				// type other than 1 or 2 updates nothing.
				if(result.getTab()==1){
					((ContactInfo)orderList.getFirstList().get(result.getPosition())).setFlag(state);
					firstTypeAdapter.removeView(result.getPosition());
					// Redraws the list so the row shows the flag just written into orderList.
					firstTypeAdapter.notifyDataSetChanged();
					if(state.equals("T")){
						// With typeName "A", firstTypeName "B" and item type name "C", the prefix
						// is "[A-B-C]", followed by the order1 text.
						String prefix="["+name+"-"+firstTypeName+"-"
								+((ContactInfo)orderList.getFirstList().get(result.getPosition())).getTypeName()+"]";
						dialog.setMessageText(prefix+getString(R.string.order1));
						// Each of the four result branches gives the OK button its own listener
						// class.
						dialog.setPositiveButton("确定", new AdOrderCancelButtonListener(this));
						dialog.dialog.show();
					}else{
						String prefix="["+name+"-"+firstTypeName+"-"
								+((ContactInfo)orderList.getFirstList().get(result.getPosition())).getTypeName()+"]";
						dialog.setMessageText(prefix+getString(R.string.order2));
						dialog.setPositiveButton("确定", new AdOrderCancelClickListener(this));
						dialog.dialog.show();
					}
				}else if(result.getTab()==2){
					((ContactInfo)orderList.getSecondList().get(result.getPosition())).setFlag(state);
					// Same steps as tab 1, but applied to the second list and its adapter.
					secondTypeAdapter.removeView(result.getPosition());
					secondTypeAdapter.notifyDataSetChanged();
					if(state.equals("T")){
						String prefix="["+name+"-"+secondTypeName+"-"
								+((ContactInfo)orderList.getSecondList().get(result.getPosition())).getTypeName()+"]";
						dialog.setMessageText(prefix+getString(R.string.order1));
						dialog.setPositiveButton("确定", new AdOrderDialogCancelListener(this));
						dialog.dialog.show();
					}else{
						String prefix="["+name+"-"+secondTypeName+"-"
								+((ContactInfo)orderList.getSecondList().get(result.getPosition())).getTypeName()+"]";
						dialog.setMessageText(prefix+getString(R.string.order2));
						dialog.setPositiveButton("确定", new AdOrderDismissCancelListener(this));
						dialog.dialog.show();
					}
				}
			}
			// obj is cleared only after a non-null result has been handled.
			msg.obj=null;
		}
	}

	/**
	 * 绑定加载完成的数据并显示第一个选项卡
	 */
	void onDataLoaded(Message msg){
		// On a null result the adapters stay unset and the list stays empty.
		if(msg.obj==null){
			AppUtils.showTopToast(this, "提示:\n数据加载失败！");
		}else{
			// Any failure while binding, such as obj not being a ListPair, shows the same toast as
			// a null result.
			try{
				orderList=(ListPair)msg.obj;
				// The tags 1 and 2 are the same tab numbers that submitToggle and onToggleResult
				// use to pick a list.
				firstTypeAdapter=new ToggleAdapter(this, orderList.getFirstList(), handler, 1);
				secondTypeAdapter=new ToggleAdapter(this, orderList.getSecondList(), handler, 2);
				showTab(1);
			}catch(Exception e){
				AppUtils.showTopToast(this, "提示:\n数据加载失败！");
			}
		}
	}

	/**
	 * 提交列表项的开关状态切换，msg.arg1 为位置，msg.arg2 为选项卡
	 */
	void submitToggle(Message msg){
		// Allows only one request at a time; a tap during a pending request just gets this toast.
		if(submitTask!=null){
			AppUtils.showTopToast(this, "提示[00003]\n数据加载失败，请重试！");
		}else{
			// Reuses the existing progress dialog; it is only null after cancelPendingWork or
			// clearProgressDialog.
			if(progressDialog==null){
				progressDialog=new ProgressDialog(this);
			}
			progressDialog.setMessage("正在执行操作，请稍候...");
			progressDialog.setIndeterminate(false);
			// Not cancelable, so only cancelPendingWork removes it once the request ends or fails.
			progressDialog.setCancelable(false);
			progressDialog.show();
			try{
				// arg2 picks the list (1 first, 2 second) and arg1 is the row position in it.
				if(msg.arg2==1){
					// The requested flag is the inverse of the current one: "T" becomes "F", and
					// any other value becomes "T"; a null flag throws and is caught below.
					String state=((ContactInfo)orderList.getFirstList().get(msg.arg1)).getFlag().equals("T")?"F":"T";
					String itemId=((ContactInfo)orderList.getFirstList().get(msg.arg1)).getTypeId();
					// The position and tab travel with the request so that the result can find the
					// same row again.
					submitTask=new ConfigRequester(this, handler, typeId+"-"+firstTypeId, itemId,
							msg.arg1, state, msg.arg2);
					submitTask.restart();
				}else if(msg.arg2==2){
					String state=((ContactInfo)orderList.getSecondList().get(msg.arg1)).getFlag().equals("T")?"F":"T";
					String itemId=((ContactInfo)orderList.getSecondList().get(msg.arg1)).getTypeId();
					submitTask=new ConfigRequester(this, handler, typeId+"-"+secondTypeId, itemId,
							msg.arg1, state, msg.arg2);
					submitTask.restart();
				}
			}catch(Exception e){
				AppUtils.logDebug("ADORDERACT2", e.getMessage());
				AppUtils.showTopToast(this, "提示:\n数据加载失败，请重试！");
				cancelPendingWork();
			}
		}
	}

	/**
	 * Drops the reference without dismissing, so the next submitToggle builds a new dialog.
	 */
	void clearProgressDialog(){
		progressDialog=null;
	}

	  /**
	   * 关闭当前活动
	   */
	  private void closeActivity(){
		  // Dismisses the shared dialog before finishing so it is not left attached to a finished
		  // activity.
		  if (dialog!=null){
				if(dialog.dialog.isShowing()){
					dialog.dialog.dismiss(); 
				}
				dialog=null; 
			}
		  finish();
	  }
	
	  /**
	   * Public, with a single View parameter: the form Android calls from a layout onClick
	   * attribute.
	   */
	  public void Rback(View v){ 
	    	closeActivity();
	    }
	  
	  

	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.setContentView(R.layout.adorder_one);
	     
	    orderListView=(ListView)findViewById(R.id.adorderAll); 
	    // Any of these extras may be null; the check after the query starts handles that.
	    typeId= this.getIntent().getStringExtra("TYPEID"); 
        typeName =this.getIntent().getStringExtra("TYPENAME");  
        firstTypeId =this.getIntent().getStringExtra("TYPE0");  
        secondTypeId =this.getIntent().getStringExtra("TYPE1");  
        firstTypeName =this.getIntent().getStringExtra("TYPENAME0");  
        secondTypeName =this.getIntent().getStringExtra("TYPENAME1");  

        firstTabView=(TextView) this.findViewById(R.id.film_tabbut_current);
        // Each tab gets its own listener instance of the same class.
        firstTabView.setOnClickListener(new AdOrderTypeClickListener(this));
        
        secondTabView=(TextView) this.findViewById(R.id.film_tabbut_soon);
        secondTabView.setOnClickListener(new AdOrderTypeClickListener(this));
        
        firstTabView.setText(this.firstTypeName);
        secondTabView.setText(this.secondTypeName);

    	
    	ImageView animView = (ImageView) findViewById(R.id.imgAnim);
		animView.setBackgroundResource(R.anim.loading_imgs);
		loadingAnimation = (AnimationDrawable) animView.getBackground();
    	// animStartRunnable is a field initializer, so it already exists here; the animation
    	// starts 30 ms after layout.
    	uiHandler.postDelayed(this.animStartRunnable, 30);
 
        
	    titleView=(TextView)this.findViewById(R.id.title_text);
        orderListView=(ListView)findViewById(R.id.adorderAll); 
        loadingImage=(ImageView)findViewById(R.id.imgAnim); 
        
        loadingImage.setVisibility(View.VISIBLE);  
        dialog=new LoadingDialog(this); 
        
	   	// The query starts before the extras are validated below.
	   	queryTask=new NotifyClient(this,handler,typeId+"-"+firstTypeId,typeId+"-"+secondTypeId);
	   	queryTask.startQuery();
	   	AppUtils.logDebug("P4_0", ">>>>"); 
	   	// Needs a typeName of at least two characters and all three ids non-null; otherwise shows
	   	// the "no" image, a toast, and closes. finish does not return, so the title is still set
	   	// after this.
	   	if(typeName==null||typeName.length()<2||typeId==null||firstTypeId==null||secondTypeId==null){
	   		   loadingImage.setBackgroundResource(R.drawable.no);
	 		   AppUtils.showTopToast(this, "提示:\n参数验证有误，请点击返回箭头！");
	 		   this.closeActivity(); 
	   	} 
	    titleView.setText("优惠预约-"+typeName);
	} 
	   /**
	    * Field initializers run at construction, before onCreate, so this handler exists when the
	    * query and adapters receive it.
	    */
	   Handler handler = new AdOrderHandler(this);
	   
	   @Override
	   public boolean onCreateOptionsMenu(Menu menu) {
	       MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu, menu);
	        return true;
	    }
	  /**
	   * 释放资源并清理缓存
	   */
		@Override
		protected void onDestroy() {
		  try{
		   // Releases the progress dialog before the window goes away.
		   if(progressDialog!=null){
		    	progressDialog.dismiss();
			    if(progressDialog.isShowing()){
			    	progressDialog.dismiss();
			    }
			    progressDialog=null;
			}  
		    // References are dropped so the views and animation are not held after destruction.
		    loadingAnimation=null;
		    uiHandler =null;
		    titleView=null;
		    loadingImage=null; 
		    loadingAnimation=null;
		    uiHandler=null;
		    orderListView=null;
		    // Swaps in the conn_error layout, detaching the list and tab views.
		    this.setContentView(R.layout.conn_error);
		  }catch(Exception ee){
		  }
		  System.gc();
		  super.onDestroy();
		  try { 
		     	AppUtils.logDebug("Main", "clear ...Adordera2...");
		     // Deletes the top-level entries of the app cache directory; File.delete fails on
		     // non-empty subdirectories, so those stay.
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
		   * 两次按下返回键时关闭活动
		   */
		  @Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
		        boolean processed = false;
		        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		            // Two presses within 2000 ms close the activity. For example, a press at 10000
		            // ms only shows the toast; a second press at 11500 ms (1500 ms later) closes.
		            if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
		                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		                this.lastBackPressTime = System.currentTimeMillis();
		            } else {
		            	this.closeActivity();
		            	
		            } 
		            // Back is always consumed here, so the default Back handling never runs.
		            processed = true;
		        } else {
		            processed = super.onKeyDown(keyCode, event);
		        }
		        return processed;
		 }
 
	  /**
	   * Built at construction with this activity and posted 30 ms into onCreate.
	   */
	  private Runnable animStartRunnable=new AdOrderStartTask(this);

	  /**
	   * Only calls super; nothing is paused here.
	   */
	  @Override
	  protected void onPause() {
		super.onPause(); 
	  }
}
