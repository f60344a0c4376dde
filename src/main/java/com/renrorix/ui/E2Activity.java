/*
 * Runs a red packet wheel screen. The packet list comes in the "E2INFO" intent extra and goes to
 * E2RedPanView, and the screen finishes at once if it is absent. requestDraw and submitDraw send
 * requests through ListRequester with handler as the reply target and the shared redPacketInfo,
 * showing a progress dialog meanwhile. startSpin turns the wheel toward redPacketInfo's target
 * index and posts stopSpinTask three seconds later; showReward broadcasts the result and shows it.
 * release stops the wheel, closes the dialogs and finishes.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.data.notify.ListRequester;
import com.pub.net.all.SearchResult;

import java.io.File;
import java.util.ArrayList;

public class E2Activity extends Activity {
	
	private ArrayList redPackets;
	private long lastBackTime=0;
	ListRequester notifier = null;
	/**
	 * Set from the "WCHB" extra at start and replaced by the reward parsed in showReward; 0
	 * whenever a value does not parse.
	 */
	int rewardAmount=0;

	/**
	 * Reused for every error and result message; created in onCreate once the packet list is
	 * present.
	 */
	LoadingDialog messageDialog = null;
	Handler handler = new E2MessageHandler(E2Activity.this);
    Runnable pendingTask = new E2RefreshTask(E2Activity.this);
    /**
     * Posted by startSpin three seconds after the wheel starts.
     */
    Runnable stopSpinTask =  new E2StartPollTask(E2Activity.this);
	
    /**
     * Created empty in onCreate and passed to every request.
     */
    SearchResult redPacketInfo;
    
    private TextView titleText;
    E2RedPanView wheel;
    ImageView startButton;
    ImageView closeButton;
    private E2TabClickListener clickListener;
    
    private ProgressDialog progressDialog;
    
	
	
	/**
	 * Stops the wheel, closes both dialogs, empties redPackets and nulls the views and helpers. An
	 * exception part way through skips the rest of that cleanup, but finish still runs because it
	 * is outside the try.
	 */
	final void release()
	{
		try
		{
		           wheel.resetRotation();
          	       wheel.running=false;
                   wheel.recycleBackground();
                   if(this.progressDialog!=null)
	   			   {
	   				    if(progressDialog.isShowing())
	   				    {
	   				    	progressDialog.cancel();
	   				    }
	   				    progressDialog=null;
	   			   }
	   			   
	          	  if(this.messageDialog!=null)
	   			{
	   				if(this.messageDialog.dialog.isShowing())
	   				{
	   					this.messageDialog.dialog.dismiss();
	   				}
	   				this.messageDialog=null;
	   			}
	          	  
	        this.redPackets.clear();
                   
                  titleText = null;
                  wheel= null;
                  this.redPackets  = null;
                  notifier = null;
                  clickListener = null;               
                  startButton  = null;
                  closeButton=null;
		}
		catch(Exception ex)
		{
			
		}		
		finish();
	}

	/**
	 * A demand of 1 shows the progress dialog, creating it only once. Any other value hides it if
	 * it is showing; hiding before the dialog exists throws on null, the exception is swallowed,
	 * and nothing happens.
	 */
	final void showLoadingDialog(int demand)
	{
		  try
		  {
			  if(demand==1)
			  {
				  if(this.progressDialog==null)
		 			{
		 				this.progressDialog = new ProgressDialog(this);
		 			}
		 			progressDialog.setIcon(R.drawable.ic_launcher);
		 			progressDialog.setMessage("连接用户中心,请稍候...");
		 			progressDialog.setIndeterminate(false);
		 			progressDialog.setCancelable(false);
		 	        progressDialog.show();
			  }
			  else
			  {
				   if(progressDialog.isShowing())
		   		      {
		   				   progressDialog.cancel();
		   		      }   
			  }  
		   }
		   catch(Exception ex)
		   {
		   }  
	}
	
	static void hideLoadingDialog(E2Activity activity)
	{
		activity.showLoadingDialog(0);
	}
	
	//sends the spin result value to the user center
	static void submitDraw(E2Activity activity, int value)
	{
		activity.showLoadingDialog(1);
		// Request kind 2 carries the value as a string; requestDraw uses kind 1 with an empty
		// string.
		activity.notifier.setRequest(activity.handler, AppUtils.getUserKey(activity), 2, String.valueOf(value), 1, activity.redPacketInfo, null);
		activity.notifier.start();
	}
	
	static void showError(E2Activity activity, String message, int code)
	{
		// Code 800005 gets a fixed message resource and a single button. Any other code shows the
		// message in brackets with retry and leave buttons.
		if(code==800005)
		{
			activity.messageDialog.setMessage(R.string.UPF_EONE_MSG3);
			activity.messageDialog.setPositiveButton("知道了", new E2FirstClickListener(activity));
			activity.messageDialog.dialog.show();
		}
		else
		{
			activity.messageDialog.setMessageText("连接用户中心，加载数据失败！["+message+"]");
			activity.messageDialog.setPositiveButton("重  试", new E2ToggleClickListener(activity));
			activity.messageDialog.setNegativeButton("离  开", new E2SecondClickListener(activity));
			activity.messageDialog.dialog.show();
		}
	}
	
	static void startSpin(E2Activity activity)
	{
		// A remaining count of 0 or less only shows a message, and the wheel does not turn.
		if(activity.redPacketInfo.getRemainCount()<=0)
		{
			AppUtils.showMessage(activity, "红包数量不足!");
		}
		else
		{
			activity.wheel.startSpin(String.valueOf(activity.redPacketInfo.getTargetIndex()));
			// The wheel turns for three seconds before stopSpinTask runs.
			activity.handler.postDelayed(activity.stopSpinTask, 3000);
		}
	}
	
	static void showReward(E2Activity activity)
	{
		activity.wheel.running=false;
		try
		{
			// A reward that is not a number, such as an empty string or null, counts as 0 and
			// takes the dialog branch below.
			activity.rewardAmount=Integer.parseInt(activity.redPacketInfo.getReward());
		}
		catch(Exception ex)
		{
			activity.rewardAmount=0;
		}
		// The whole result is broadcast under "E2INFO" whatever the amount.
		Intent intent=new Intent(AppUtils.ACTION_E2INFO);
		intent.putExtra("E2INFO", activity.redPacketInfo);
		activity.sendBroadcast(intent);
		if(activity.rewardAmount>0)
		{
			AppUtils.showMessage(activity, activity.redPacketInfo.getResultMessage()+"\n可以前往->收益管理查看！");
		}
		else
		{
			activity.messageDialog.setMessageText(activity.redPacketInfo.getResultMessage());
			activity.messageDialog.setPositiveButton("知道了", new E2ThirdClickListener(activity));
			activity.messageDialog.dialog.show();
		}
	}
	
	//asks the user center for a new spin
	static void requestDraw(E2Activity activity)
	{
		activity.showLoadingDialog(1);
		activity.notifier.setRequest(activity.handler, AppUtils.getUserKey(activity), 1, "", 1, activity.redPacketInfo, null);
		activity.notifier.start();
	}
	
	public void Rback(View view)
	{  
		 release();
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Called before any setContentView, which the window feature request requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		redPackets=null;
		try
		{
			// A missing or non-numeric extra leaves rewardAmount at 0.
			rewardAmount=Integer.parseInt(this.getIntent().getStringExtra("WCHB"));
		}catch(Exception ex){
			
		}
		try
		{
			 redPackets = (ArrayList)this.getIntent().getSerializableExtra("E2INFO");
		}
		catch(Exception em)
		{
			  AppUtils.logDebug("COLTSXAA", em.getMessage());
		}
		// Without the packet list nothing is set up, and the screen closes before any layout is
		// set.
		if(redPackets==null)
		{
			this.finish();
			return;
		}
		
		setContentView(R.layout.activity_e2);
		
		messageDialog =  new LoadingDialog(E2Activity.this);
			 
		titleText  = (TextView)findViewById(R.id.txt_title);
		titleText.setText("红包转盘");	 
		wheel=(E2RedPanView)findViewById(R.id.wheel);
		
		startButton=(ImageView)findViewById(R.id.btn_spin);
		closeButton=(ImageView)findViewById(R.id.btn_close);
		wheel.setItems(redPackets);
		clickListener=new E2TabClickListener(E2Activity.this);
		
		
	   
		redPacketInfo=new SearchResult();
		 notifier = new ListRequester(E2Activity.this);
		// Only the start button gets a listener here.
		startButton.setOnClickListener(clickListener);
	}

   	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.collect_tsx, menu);
		return true;
	}
	

	
	@Override
	protected void onDestroy() {
		try
		{
			 titleText  = null;
			 // The empty layout is swapped in before the cache files are deleted, and
			 // super.onDestroy comes last.
			 this.setContentView(R.layout.emptyapp);
		}
		catch(Exception es)
		{
			
		}		
		try
		{
			File d=this.getCacheDir();//在父类定义了，可直接调用		
			if(d!=null)
			{
			 if(d.exists()&&d.isDirectory())
			 {
					 // Deletes direct children only, and any failure is ignored.
					 for(File f:d.listFiles()){
						 f.delete();
					 }
			 }	
			}
		}
		catch(Exception ect)
		{
		}
		super.onDestroy();
	}

	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  
	  boolean ret=false;
	  if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
	   long currentBackTime=System.currentTimeMillis();
	   // Example: a second back press 1200 ms after the toast calls release; one after 3000 ms
	   // shows the toast again.
	   if(currentBackTime-lastBackTime>2000){
	    
	 	  Toast toast=Toast.makeText(E2Activity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
	 	  toast.show();
	 	  lastBackTime=System.currentTimeMillis();
	   }
	   else{    
	    release();
	   } 
	   ret=true;
	  }else{
	   ret=super.onKeyDown(keyCode, event); 
	  }
	  return ret;
	 }
	 
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

}
