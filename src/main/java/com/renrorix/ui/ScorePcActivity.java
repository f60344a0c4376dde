/*
 * Collects a delivery recipient's name, phone, detailed address and a province/city/county choice,
 * then hands them to a NotifyRequester2 for upload. On create it shows a loading status and posts
 * initTask. initSpinners makes sure an SQLite file exists on external storage, copying it from the
 * ybppc.dat asset when absent, then fills the province list and wires three cascading spinners
 * whose adapters wrap the activity's name lists. Each name list runs parallel to an id list, so
 * one spinner position indexes both. saveArea validates the fields, copies the selected ids into
 * the shared UserProfile request and starts the notifier, which exists only after initSpinners
 * succeeds.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.b.StorageUtils;
import com.common.data.notify.NotifyRequester2;
import com.pub.net.all.UserProfile;
import com.pub.net.all.WeightedLabel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ScorePcActivity extends Activity {
private LinearLayout layout;
Spinner provinceSpinner,citySpinner,countySpinner;
private EditText nameEdit,phoneEdit,addressEdit;
Button submitButton;
ImageView loadingImage;
TextView loadingText; 
 UserProfile request;
 WeightedLabel extraInfo;
/**
 * Each adapter wraps one of the name lists below as its backing list, so those lists are cleared
 * and refilled in place rather than replaced, and notifyDataSetChanged is called after a refill.
 */
ArrayAdapter provinceAdapter,cityAdapter,areaAdapter;//3个下拉表格的适配器
private String userId;
private List provinceNames = new ArrayList(); //省名称数组
List cityNames = new ArrayList();//市名称数组
List areaNames = new ArrayList();//县名称数组
 
List provinceIds = new ArrayList();//省ID数组
List cityIds = new ArrayList();//市ID数组
private List areaIds = new ArrayList();//县ID数组
 
/**
 * Set only by a successful initSpinners; saveArea refuses to submit while this is still null.
 */
NotifyRequester2 notifier = null;
 private Runnable initTask = new ScorePcRefreshTask(this); 
 
Handler handler = new ScorePcResultHandler(this);
Runnable delayedTask = new ScorePcShowLoadingFailedTask(this);
//获得所有县级数据
  

private List loadAreas(int position){
	  
	   // Cleared in place because areaAdapter holds this same list object, so a new list would
	   // never reach the county spinner.
	   areaNames.clear();
	   areaIds.clear();
		  // position indexes cityIds, and only county rows whose up_id equals that city id are
		  // read, ordered by id; with no city ids the county list instead gets one 暂不支持 entry with
		  // id 999999999, the marker id that saveSelection checks.
		  if(cityIds.size() > 0){
		   //依赖存入的cityIds
		      String cityId0 = (String)cityIds.get(position);
			  // The file is only read here.
			  SQLiteDatabase db = SQLiteDatabase.openDatabase(StorageUtils.getSdcardPath()+"renrorix/ybp.renrorix", null, SQLiteDatabase.OPEN_READONLY);
				//执行查询操作
		      String selSql = "select * from area_table where up_id='"+cityId0+"' order by id";
				Cursor cursor = db.rawQuery(selSql, null);
				AppUtils.logDebug("SACTIVITY", selSql);
				while(cursor.moveToNext()){
				   String areaName = cursor.getString(cursor.getColumnIndexOrThrow("area"));
				   String areaId = cursor.getString(cursor.getColumnIndexOrThrow("area_id"));
				   areaNames.add(areaName);
				   areaIds.add(areaId);
			    }
			    cursor.close();
			    db.close();
			    return areaNames;
		  }
	 //没有上级ID
	 areaNames.add("暂不支持");areaIds.add("999999999");
	 return areaNames;
 }

//数据库就绪后初始化三个下拉框,否则提示加载失败
static void initSpinners(ScorePcActivity activity){
	// Must run before loadCities or refreshAreas, which call notifyDataSetChanged on the adapters
	// created here; the city and county adapters start on whatever their lists hold, which is
	// empty until a province is loaded.
	if(activity.ensureDatabase()){
		activity.provinceAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.loadProvinces());
		activity.provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.cityAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.cityNames);
		activity.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.areaAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.areaNames);
		activity.areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.provinceSpinner.setAdapter(activity.provinceAdapter);
		activity.provinceSpinner.setOnItemSelectedListener(new ScorePcCategorySelectListener(activity));
		activity.citySpinner.setAdapter(activity.cityAdapter);
		activity.citySpinner.setOnItemSelectedListener(new ScorePcSecondSelectListener(activity));
		activity.countySpinner.setAdapter(activity.areaAdapter);
		activity.loadingText.setText("请稍候..");
		activity.loadingImage.setVisibility(View.GONE);
		activity.loadingText.setVisibility(View.GONE);
		activity.submitButton.setVisibility(View.VISIBLE);
		// The notifier is built only on this success path and shares request, which saveArea fills
		// before starting it.
		activity.notifier = new NotifyRequester2(activity, activity.handler, activity.request);
	}else{
		// On failure the submit button stays hidden and notifier stays null, so saveArea can only
		// show its load-failure message.
		activity.loadingText.setText("数据加载失败!");
		activity.submitButton.setVisibility(View.GONE);
		activity.loadingImage.setVisibility(View.GONE);
		AppUtils.showTopToast(activity, "请返回后重试!");
	}
}

//按所选省加载市级数据,并刷新县级数据
static void loadCities(ScorePcActivity activity, int position){
	activity.cityNames.clear();
	activity.cityIds.clear();
	// position comes from the province spinner and indexes provinceIds, which loadProvinces filled
	// in the same order as provinceNames.
	String provinceId = (String) activity.provinceIds.get(position);
	SQLiteDatabase db = SQLiteDatabase.openDatabase(StorageUtils.getSdcardPath()+"renrorix/ybp.renrorix", null, SQLiteDatabase.OPEN_READONLY);
	String selSql = "select * from city_table where up_id='"+provinceId+"' order by id_";
	Cursor cursor = db.rawQuery(selSql, null);
	AppUtils.logDebug("SACTIVITY", selSql);
	while(cursor.moveToNext()){
	   String cityName = cursor.getString(cursor.getColumnIndexOrThrow("city"));
	   String cityId = cursor.getString(cursor.getColumnIndexOrThrow("city_id"));
	   activity.cityNames.add(cityName);
	   activity.cityIds.add(cityId);
	}
	cursor.close();
	db.close();
	// With no matching city rows, a single marker entry keeps the city spinner non-empty and makes
	// saveSelection skip the county lookup.
	if(activity.cityIds.size() <= 0){
		activity.cityNames.add("暂不支持");activity.cityIds.add("999999999");
	}else{
		// Fills the counties of the first city so the county list matches the setSelection(0)
		// below.
		activity.loadAreas(0);
	}
	activity.cityAdapter.notifyDataSetChanged();
	activity.areaAdapter.notifyDataSetChanged();
	activity.citySpinner.setSelection(0);
}

//按所选市刷新县级下拉框
static void refreshAreas(ScorePcActivity activity, int position){
	// position is the selected city spinner index; loadAreas refills areaNames in place before the
	// adapter is told.
	activity.loadAreas(position);
	activity.areaAdapter.notifyDataSetChanged();
	activity.countySpinner.setSelection(0);
}

static void scheduleDelayedTask(ScorePcActivity activity){
	// Posts delayedTask on handler to run once, 1000 ms from now.
	activity.handler.postDelayed(activity.delayedTask, 1000);
}


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_score_pc);
	citySpinner = (Spinner) findViewById(R.id.socrepcct);//市
	provinceSpinner = (Spinner) findViewById(R.id.socrepcpt); //省
	 countySpinner = (Spinner) findViewById(R.id.socrepcat);//县区
	 addressEdit = (EditText) findViewById(R.id.scoresetedtaddr);//详细地址
	 nameEdit = (EditText) findViewById(R.id.scoresetedtuser);//收货人
	 phoneEdit = (EditText) findViewById(R.id.scoresetedtmobile);// 手机号
	 layout = (LinearLayout) findViewById(R.id.scoresetlayout);
	 submitButton = (Button) findViewById(R.id.scoresaveinfo);
	 loadingImage = (ImageView) findViewById(R.id.scoresetimageview);
	 loadingText = (TextView) findViewById(R.id.scoresettextview);
	 submitButton.setVisibility(View.GONE);
	 
	 request = new UserProfile();
	 extraInfo = new WeightedLabel();
	 userId = getIntent().getStringExtra("UID");
	 showStatus("正在加载...");

 // The submit button stays hidden until initSpinners shows it; initTask runs 500 ms later, after
 // onCreate has returned, so the loading status set above is on screen before any database work.
 submitButton.setVisibility(View.GONE);
 //等等刷新
 handler.postDelayed(initTask, 500);
 layout.setOnClickListener(new ScorePcEmptyClickListener(this));
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.score_pc, menu);
	return true;
}
 
private String saveSelection(){
	 //保存所选的省市县代码
	 try{
	   // getSelectedItemPosition returns -1 when a spinner has no selection; the get calls below
	   // then throw, the empty catch swallows it, and request keeps its earlier values.
	   int pPos = provinceSpinner.getSelectedItemPosition();//所选省位置
	   int cPos = citySpinner.getSelectedItemPosition();//所选市位置
	   int aPos = countySpinner.getSelectedItemPosition();//所选地区位置 
	   
	   String pId = (String) provinceIds.get(pPos); //所选省ID
	   String cId = (String) cityIds.get(cPos);  //所选市ID
	   // Stays "0" when the city is the 999999999 marker, so saveArea sees a county id of length 1
	   // (< 5) and asks for a valid selection.
	   String cId1 = "0";
	   //所选的县ID
	   if(!cId.equals("999999999"))cId1 = (String) areaIds.get(aPos); //市不支持时县ID补零
	   // The county id goes into setCity, the province id into setGender and the city id into
	   // setBirthday; saveArea reads getBirthday and getCity back to check them.
	   request.setCity(cId1);
	   request.setGender(pId);
	   request.setBirthday(cId);
	 }catch(Exception e){}
	 return "";
	}
	
private void showStatus(String statusText){
     // Texts of zero or one character keep the current label, but both loading views are still
     // made visible.
     if(statusText.length()>1)loadingText.setText(statusText);
     loadingImage.setVisibility(View.VISIBLE); 
     loadingText.setVisibility(View.VISIBLE);
}
  public void exitbtn(View view){
    releaseResources();
  }
  
  @Override
	protected void onDestroy() {
	  request = null;
	  extraInfo = null;
	  setContentView(R.layout.main);
	  super.onDestroy();
	}
  
  
 @Override
 public  boolean onTouchEvent(MotionEvent event){
	      // Consuming every touch that reaches the activity keeps it from falling through to
	      // default handling.
	      return true;
	 }
  
  
//获得所有省级数据
final List loadProvinces(){
	
 cityNames.clear();
  
 SQLiteDatabase db = SQLiteDatabase.openDatabase(StorageUtils.getSdcardPath()+"renrorix/ybp.renrorix", null, SQLiteDatabase.OPEN_READONLY);
	//执行查询操作
   Cursor cursor = db.query("province_table", null, null, null, null, null, null);
	// Reads every row of province_table in table order, appending to provinceNames and provinceIds
	// so that their positions stay aligned.
	while(cursor.moveToNext()){
	   String provinceName = cursor.getString(cursor.getColumnIndexOrThrow("province"));
	   String provinceId = cursor.getString(cursor.getColumnIndexOrThrow("province_id"));
	   
	   //存入内存
	   provinceNames.add(provinceName);
	   provinceIds.add(provinceId);
	}
	cursor.close();
   db.close();
  return provinceNames;
}
 
//全局 ybppc.dat 转ybp.renrorix
final boolean ensureDatabase(){
	// Returns true if the file already exists, without opening it; otherwise it copies the asset
	// in 1024-byte chunks, and the finally block closes both streams even when a read throws, then
	// it opens the copy through isDatabaseReady. Any exception shows a toast and leaves the result
	// false.
	boolean bReturn = false;
	try{
		StringBuffer strbu = new StringBuffer();  
		strbu.append(StorageUtils.getSdcardPath());  
		strbu.append("renrorix/ybp.renrorix");  
		File file0 = new File(strbu.toString());
		if(file0.exists()){
			bReturn = true;
		  }else{
			    InputStream is = this.getAssets().open("ybppc.dat");
				OutputStream outs = new FileOutputStream(strbu.toString());
				try {
					byte[] buff = new byte[1024];
					int count = 0;
					while((count = is.read(buff)) > 0) {
						outs.write(buff, 0, count);
					}
				} finally {
					outs.flush();
					outs.close();
					is.close();
				}
				bReturn = isDatabaseReady();	
				
		    }
	}catch(Exception e) {AppUtils.showTopToast(this, "数据加载失败！！");}
	return bReturn;
}

/**
 * Only an SQLiteException counts as failure. Other exceptions propagate
 * to ensureDatabase's catch.
 */
private static boolean isDatabaseReady(){
		// Starts true, so a successful read-write open and close reports the file as ready.
		boolean bReturn = true;
	try{
		StringBuffer strbu = new StringBuffer();  
		strbu.append(StorageUtils.getSdcardPath());  
		strbu.append("renrorix/ybp.renrorix");  
		SQLiteDatabase.openDatabase(strbu.toString(), null, SQLiteDatabase.OPEN_READWRITE).close();
	}catch(SQLiteException e){bReturn = false;}
	return bReturn;
}
   
//释放所有资源
final void releaseResources(){
	 // Each adapter and list is cleared in its own try, so a null adapter left by a failed
	 // initSpinners does not stop the rest; finish() closes the activity at the end.
	 handler = null;
	 try{
	  provinceAdapter.clear();
	 }catch(Exception e){}
	 provinceAdapter = null;
	 try{
	  cityAdapter.clear();
	 }catch(Exception e){}
	 cityAdapter = null;
	 try{
	  areaAdapter.clear();
	 }catch(Exception e){}
	 areaAdapter = null;
	 
	 try{
	  provinceNames.clear();
	 }catch(Exception e){}
	 provinceNames = null;
	 try{
	  cityNames.clear();
	 }catch(Exception e){}
	 cityNames = null;//市名称数组
	 try{
	   areaNames.clear();
	 }catch(Exception e){}
	 areaNames = null;//县名称数组
	 
	 provinceIds.clear();
	 provinceIds = null;
	 try{
	  cityIds.clear();
	 }catch(Exception e){}
	 cityIds = null;
	 try{
	  areaIds.clear();
	 }catch(Exception e){}
	 areaIds = null;//县ID数组
	 
	  citySpinner =  null;
	 provinceSpinner = null;
	 layout = null;
	 provinceSpinner = null;
	 citySpinner = null;
	 countySpinner = null;
	 addressEdit = null;
	 nameEdit = null;
	 phoneEdit = null;
	 notifier = null;
	 finish();
}


@Override
 protected void onPause() 
 {
  super.onPause();
 }


public void saveArea(View view){
	//检测收货人
	//检测是否加载数据 成功
    if(notifier == null || userId == null || userId.length()<11){
    	 AppUtils.showMessage(this, "提示:", "数据加载失败，请返回后重试!");
      return;
    }
   try{ 
      //检测收货人2
       if(nameEdit.getText().toString().length() < 2){
    	  AppUtils.showMessage(this, "操作提示:", "请正确输入收货人姓名!");
          return; 
        }
       //国家=收货人
       request.setCountry(URLEncoder.encode(nameEdit.getText().toString(), "UTF-8"));
        
    //检测收货人2 end!
       //检测收货人手机号
       if(phoneEdit.getText().toString().length() != 11){
    	   AppUtils.showMessage(this, "操作提示:", "请正确输入收货人手机号!");
         return;
       }
       request.setPhone(phoneEdit.getText().toString()); 
    //检测收货人手机号 end! 
       //详细地址
        if(addressEdit.getText().toString().length() < 5){
    	  AppUtils.showMessage(this, "操作提示:", "请正确输入详细地址!");
          return;
        }
      
        // 详细地址=省份/州
        request.setProvince(URLEncoder.encode(addressEdit.getText().toString(), "UTF-8"));
   //详细地址 end!
        //同时设置市区和省份ID
        saveSelection();
        //判断地区是否大于5
        if(request.getBirthday().length() < 5  || request.getCity().length()<5){
      	   AppUtils.showMessage(this, "操作提示:", "请正确选择省市区等信息!");
             return;
        }
        //上传数据
       request.setNickname(userId);
       request.setRemark("P50");
       request.setZipCode(System.currentTimeMillis()+"");
        showStatus("请稍候...");
       notifier.startWorker();

    }catch(Exception e){AppUtils.showMessage(this, "提示:", "数据加载失败！！");}
}

}
