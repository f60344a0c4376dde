/*
 * Runs one request for a ListRequester on a background thread and hands the parsed reply to the
 * owner's handler as a Message. Before posting, it prepares storage, starts RenroRixServ when it
 * is not running, and checks the network. The reply is read as a JSON array whose first object
 * holds an ORESULT string with a nested object carrying resCode and resMSG; some modes also read a
 * CONTENT string. owner.mode picks the parsing branch. Parsed values are written into
 * owner.callback or owner.resultCallback before the message is sent, so the handler reads them
 * after it arrives. Transport and outer parse failures go through owner.reportCode instead.
 */
package com.common.data.notify;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.common.b.StorageUtils;
import com.pub.net.all.NameValuePair;
import com.pub.net.all.StatusInfo;
import com.renrorix.ui.RenroRixServ;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one request: run() posts once, or twice on a short reply, and sends at most
 * one handler message.
 */
final class RedPacketRequestThread extends Thread {
	
	/**
	 * Shared with the caller: the thread reads context, mode, pageIndex, handler and records from
	 * it, and writes results into its callback objects.
	 */
	final ListRequester owner;
	
	
	public RedPacketRequestThread(ListRequester owner) {
		super();
		this.owner = owner;
	}
	
	
	
	
	/**
	 * 数据请求
	 */
	@Override
	public final void run() {
		super.run();
		
		// The looper is prepared before anything else so code on this thread that needs one can
		// use it. Every exit except the "9999" one quits it and runs Looper.loop(), which handles
		// what was posted so far and then lets the thread end.
		Looper.prepare();
		
		// Despite its name, this is the owner's Context, which may be any Context; it is used for
		// storage, toasts, the system service and starting the service.
		Context activity = this.owner.context;
		
		// 初始化缓存目录
		final boolean InitPathOK = StorageUtils.initSdPath(activity);
        // A failed cache-directory setup only shows a toast; the request still goes ahead.
        if(!InitPathOK){
        	AppUtils.showTopToast(activity, "缓存目录创建失败..");
        }
        
        
        /**
         * 消息服务未运行时启动
         */
        boolean findService = false;
        // Each running service's class name is compared with RenroRixServ, and the service is
        // started only when none matches. Any exception in the lookup or start is logged and the
        // request continues.
        try {
            ActivityManager manager = ((ActivityManager)activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));   
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {   
                if (RenroRixServ.class.getName().equals(service.service.getClassName()) ) {   
                    findService = true;   
                }   
            }  
            
            if(!findService){
            	activity.startService(new Intent(activity, RenroRixServ.class));
            } 
            

		} catch (Exception e) {
			AppUtils.logDebug("P8**002", e.getMessage());
		}
		
		
		
		// With no connection the request is never posted, and the caller receives -501.
		if(!NetworkUtils.isNetworkConnected(this.owner.context)){
			this.owner.reportCode(-501);
			Looper.myLooper().quitSafely();
			Looper.loop();
			return;
		}
		
		// A generation value below 100 is handled exactly like no connection and also reports
		// -501.
		int netStatus = NetworkUtils.getNetworkGeneration(this.owner.context);
		if(netStatus<100){
			this.owner.reportCode(-501);
			Looper.myLooper().quitSafely();
			Looper.loop();
			return;
		}
		
		
		String result = this.owner.postRequest();
		
		
		if(result.equals("9999")){
			this.owner.reportCode(9999);
			return;
		}
		
		
		// A null reply, or one under 5 characters, triggers exactly one more post; the second
		// reply replaces the first even if it is also short.
		if(result==null || result.length()<5){
			
			result = this.owner.postRequest(); // 尝试再次请求
			
		}
		
		
		// The reply must be at least 12 characters and contain "0000" somewhere. A 4-character
		// "0000" is retried and then still fails the length check, so it reports -502.
		if(result==null || result.length()<12 || result.indexOf("0000")<0){
			this.owner.reportCode(-502);
			Looper.myLooper().quitSafely();
			Looper.loop();
			return;
		}
		
		
		
		
		// A mode other than 0 to 3 matches no case: nothing is parsed or sent, and only the looper
		// shutdown below runs.
		switch(this.owner.mode){
		
		
		case 0:
			
			try {
				JSONArray oResultArray = new JSONArray(result);

				JSONObject obj = oResultArray.getJSONObject(0);
				String jsonStr = obj.getString("ORESULT");
				// The message starts as what = -1 with a fallback text. Each branch overwrites
				// what only on a recognised code, and obj is replaced by resMSG once that has been
				// read.
				Message msg = this.owner.handler.obtainMessage();
				msg.what = -1;
				msg.obj = "未知错误";
				try {
					
					JSONObject object = new JSONObject(jsonStr);
					String code = object.getString("resCode");
					String message = object.getString("resMSG");
					
					// The result code is reset to "0" first, so a reply whose code is not
					// recognised leaves "0" rather than a value from an earlier run.
					this.owner.callback.setResultCode("0");
					this.owner.resultCallback.setUpdate(object.getString("UPDATE"));
					
					int SS2 = 0;
					try{
						// A missing or non-numeric SS2 is swallowed and leaves 0. For example,
						// "12" gives 12 and "x" gives 0.
						SS2 = Integer.valueOf(object.getString("SS2"));
					}catch(Exception ee){}
					
					this.owner.callback.setSs2(SS2);
					
					// 有更新时读取安装包信息
					if(this.owner.resultCallback.getUpdate().equals("T")){
						this.owner.resultCallback.setApkUrl(object.getString("APK"));
						this.owner.resultCallback.setVersion(object.getString("VER"));
						this.owner.resultCallback.setUpdateMessage(object.getString("UMG"));
					}
					
					if (message != null) {
						msg.obj = message;
					}
					
					// Only 1000007, 800000 and 810000 are recognised here; any other code leaves
					// what at -1.
					if(code.equals("1000007")){
						msg.what = 1000007;
					}else if(code.equals("800000") || code.equals("810000")){
						
						
						String contentText = obj.getString("CONTENT");// 其他字段
						
						JSONArray contents = new JSONArray(contentText);
						
						// With an empty CONTENT array no fields are copied and what stays -1, even
						// for a recognised code.
						if(contents.length()>0){
							JSONObject jobj = new JSONObject(contents.getString(0)); 
							
							this.owner.callback.setIncome(jobj.getString("income"));
							this.owner.callback.setScore(jobj.getString("notUseRedpackageNum"));
							this.owner.callback.setLuckyNum(jobj.getString("luckyNum"));
							this.owner.callback.setTodayIncome(jobj.getString("todayIncome"));
							this.owner.callback.setTodayRedPackageNum(jobj.getString("todayRedpackageNum"));
							this.owner.callback.setTotalIncome(jobj.getString("totalIncome"));
							this.owner.callback.setTotalRedPackageNum(jobj.getString("totalRedpackageNum"));
							
							
							
							this.owner.callback.setNoticeNum(jobj.getString("noticeNum")); // 消息盒子未读消息数量
							this.owner.callback.setOtherNoticeNum(jobj.getString("noticeNum2")); //  他人消息盒子未读消息数量
							
							
							this.owner.callback.setResultCode(code);
							this.owner.callback.setResultMessage(message);
							
							
							
							/**
							 * 红包状态返回
							 */
							
							JSONArray redPackages = jobj.getJSONArray("redPackageList");
							int count = 0;
							if(redPackages!=null&&redPackages.length()>0)
							{
								count = redPackages.length();
								String redPackageList[] = new String[count];
								for(int ii = 0;ii < count;ii++)
								{
									redPackageList[ii] = redPackages.getString(ii);
								}
								
								this.owner.callback.setRedPackageList(redPackageList);
							}
							
							
							
							
							JSONArray plateContentObj = jobj.getJSONArray("plateContent");
							
							// what becomes 100 only when plateContent has entries. An empty list
							// leaves what at -1 although all callback fields above were filled.
							if(plateContentObj!=null&&plateContentObj.length()>0){
							
								ArrayList<StatusInfo> mlist = new ArrayList<StatusInfo>();
								for (int i = 0; i < plateContentObj.length(); i++) {
									JSONObject contentObj = plateContentObj.getJSONObject(i);
									StatusInfo notice = new StatusInfo();
									// Each entry must have an integer "color" and a string
									// "display"; one bad entry aborts the whole list and the
									// message goes out as -1.
									notice.setColor(contentObj.getInt("color"));
									notice.setText(contentObj.getString("display"));
									mlist.add(notice);
								}
								
								
								this.owner.callback.setPlateContent(mlist);
								
								
								msg.what = 100;
							}
							
							
						}
						
						
					} 
					else
					{
						msg.what = -1;
					}
					

				} catch (Exception e) {
					AppUtils.logDebug("P8_EX", e.getMessage());
					msg.what = -1;
				}

				if (this.owner.handler != null) {
					this.owner.handler.sendMessage(msg);
				}

			} catch (Exception e) {
				AppUtils.logDebug("RESPONSE**1", e.getMessage());
				this.owner.reportCode(-1);
			}
			
			break;
			
		
		
		case 1:
			
			// Page 2 of mode 1 uses its own parsing: it accepts 810000 or 800000 and answers 102,
			// and it never reads "status".
			if(this.owner.pageIndex==2){
			
						try {
							JSONArray oResultArray = new JSONArray(result);

							JSONObject obj = oResultArray.getJSONObject(0);
							String jsonStr = obj.getString("ORESULT");
							Message msg = this.owner.handler.obtainMessage();
							msg.what = -1;
							msg.obj = "未知错误";
							try {
								
								JSONObject object = new JSONObject(jsonStr);
								String code = object.getString("resCode");
								String message = object.getString("resMSG");
								
								this.owner.callback.setResultCode("0");
								
								if (message != null) {
									msg.obj = message;
								}
								
								if(code.equals("1000007")){
									msg.what = 1000007;
								}
								else if(code.equals("810000") || code.equals("800000"))
								{

									// SS, resMSG and uscore are required; a missing key throws and
									// the handler gets -1 with resMSG already in obj.
									this.owner.callback.setSs(object.getString("SS"));
									this.owner.callback.setPromptMessage(object.getString("resMSG"));
									this.owner.callback.setResultCode(code);
									
									this.owner.callback.setScore(object.getString("uscore")); 
									
									msg.what = 102;
									
									
								} 
								else
								{
									msg.what = -1;
								}
								

							} catch (Exception e) {
								AppUtils.logDebug("P8_GO_3", e.getMessage());
								msg.what = -1;
							}

							if (this.owner.handler != null) {
								this.owner.handler.sendMessage(msg);
							}

						} catch (Exception e) {
							AppUtils.logDebug("P8_RESPONSE**1", e.getMessage());
							this.owner.reportCode(-1);
						}
			
				// This break leaves the switch, so the page-2 branch never falls into the general
				// mode-1 parsing below.
				break;
			}
			
			
			try {
				JSONArray oResultArray = new JSONArray(result);

				JSONObject obj = oResultArray.getJSONObject(0);
				String jsonStr = obj.getString("ORESULT");
				Message msg = this.owner.handler.obtainMessage();
				msg.what = -1;
				msg.obj = "未知错误";
				try {
					
					JSONObject object = new JSONObject(jsonStr);
					String code = object.getString("resCode");
					// "status" is read for every mode-1 reply on other pages, so a reply without
					// it ends in the catch with what = -1, even for 1000007.
					String status = object.getString("status");
					String message = object.getString("resMSG");
					
					this.owner.callback.setResultCode("0");
					
					if (message != null) {
						msg.obj = message;
					}
					
					if(code.equals("1000007")){
						msg.what = 1000007;
					}else if(code.equals("800005") || status.equals("800005")){ 
						msg.what = 800005;
					}else if(code.equals("810000")){
						
						
						this.owner.callback.setSs(object.getString("SS"));
						this.owner.callback.setPromptMessage(object.getString("resMSG"));
						this.owner.callback.setResultCode(code);
						
						this.owner.callback.setScore(object.getString("uscore")); 
						
						msg.what = 300;
						
						
					} 
					else
					{
						msg.what = -1;
					}
					

				} catch (Exception e) {
					AppUtils.logDebug("P8_EXEC", e.getMessage());
					msg.what = -1;
				}

				if (this.owner.handler != null) {
					this.owner.handler.sendMessage(msg);
				}

			} catch (Exception e) {
				AppUtils.logDebug("RESPONSE**1", e.getMessage());
				this.owner.reportCode(-1);
			}
						
			
			// After any case the looper is quit safely and loop() runs, which handles messages
			// already posted and then returns so run() can end.
			break;
		
		
		case 2:
			
			parseLuckyResponse(result);
			
			break;
			
			
		case 3:
			
			parseListResponse(result);
			
			break;
		
		}
		
		
		// Reached after every switch outcome, including modes that sent nothing.
		Looper.myLooper().quitSafely();
		Looper.loop();

	}


	
	/**
	 * 解析抽奖结果并发送给处理器
	 */
	private void parseLuckyResponse(String result) {
		
	// Outer failures, such as a non-array reply, no first element or a missing ORESULT, report -1
	// to the owner and send no message. Inner failures still send the prepared message with what =
	// -1.
	try {
			
			JSONArray oResultArray = new JSONArray(result);
			JSONObject obj = oResultArray.getJSONObject(0);
			String jsonStr = obj.getString("ORESULT");
			
			Message msg = this.owner.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "未知错误";
			
			try {
				
				JSONObject object = new JSONObject(jsonStr);
				String code = object.getString("resCode");
				String message = object.getString("resMSG");
				
				this.owner.callback.setResultCode("0");
				
				if (message != null) {
					msg.obj = message;
				}
				
				// Only 800000 counts as success here; 810000, accepted by mode 0, falls to -1.
				if (code.equals("1000007")) {
					msg.what = 1000007;
				}else if(code.equals("800000")){
					
					this.owner.callback.setResultMessage(message);
					this.owner.callback.setSs(object.getString("SS"));
					this.owner.callback.setResultCode(code);
					
					
					// The score is set from uscore first. If CONTENT has an entry,
					// notUseRedpackageNum then overwrites it, so uscore survives only when CONTENT
					// is empty.
					this.owner.callback.setScore(object.getString("uscore")); 
					
					
					
					// CONTENT is read from the outer array element, not from the ORESULT object,
					// and must itself be a JSON array encoded as a string.
					String contentText = obj.getString("CONTENT");// 其他字段
					
					JSONArray contents = new JSONArray(contentText);
					
					if(contents.length()>0){
						JSONObject jobj = new JSONObject(contents.getString(0)); 
						
						this.owner.callback.setIncome(jobj.getString("income"));
						this.owner.callback.setLuckyNum(jobj.getString("luckyNum"));
						this.owner.callback.setScore(jobj.getString("notUseRedpackageNum"));
						this.owner.callback.setTodayIncome(jobj.getString("todayIncome"));
						this.owner.callback.setTodayRedPackageNum(jobj.getString("todayRedpackageNum"));
						this.owner.callback.setTotalIncome(jobj.getString("totalIncome"));
						this.owner.callback.setTotalRedPackageNum(jobj.getString("totalRedpackageNum"));

						
						
						this.owner.callback.setResultCode(code);
						this.owner.callback.setResultMessage(message);
						
						
						
						/**
						 * 红包状态返回
						 */
						
						JSONArray redPackages = jobj.getJSONArray("redPackageList");
						int count = 0;
						if(redPackages!=null&&redPackages.length()>0)
						{
							count = redPackages.length();
							String redPackageList[] = new String[count];
							for(int ii = 0;ii < count;ii++)
							{
								redPackageList[ii] = redPackages.getString(ii);
							}
							
							this.owner.callback.setRedPackageList(redPackageList);
						}
						
						
						
						
						JSONArray plateContentObj = jobj.getJSONArray("plateContent");
						
						if(plateContentObj!=null&&plateContentObj.length()>0){
						
							ArrayList<StatusInfo> mlist = new ArrayList<StatusInfo>();
							for (int i = 0; i < plateContentObj.length(); i++) {
								JSONObject contentObj = plateContentObj.getJSONObject(i);
								StatusInfo notice = new StatusInfo();
								notice.setColor(contentObj.getInt("color"));
								notice.setText(contentObj.getString("display"));
								mlist.add(notice);
							}
							
							
							this.owner.callback.setPlateContent(mlist);
							
							
							// Success is 400 here and, as in mode 0, needs a non-empty
							// plateContent; otherwise what stays -1 with the callback fields set.
							msg.what = 400;
						}
						
						
					}
					
					
				} else {
					msg.what = -1;
				}
				
			} catch (Exception e) {
				AppUtils.logDebug("P8_ResultGo_2", e.getMessage());
				msg.what = -1;
			}
			
			
			if (this.owner.handler != null) {
				this.owner.handler.sendMessage(msg);
			}
			
		} catch (Exception e) {
			AppUtils.logDebug("P8**1", e.getMessage());
			this.owner.reportCode(-1);
		}
		
	}
	
	
	
	/**
	 * 解析列表结果，逐条加入 owner.records
	 */
	private void parseListResponse(String result) {
		try {
			JSONArray oResultArray = new JSONArray(result);

			JSONObject obj = oResultArray.getJSONObject(0);
			String jsonStr = obj.getString("ORESULT");
			// Unlike the other parsers, this one does not reset callback's result code; its only
			// output is the records list and the message.
			Message msg = this.owner.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "未知错误";
			try {
				
				JSONObject object = new JSONObject(jsonStr);
				String code = object.getString("resCode");
				String message = object.getString("resMSG");

				if (message != null) {
					msg.obj = message;
				}
				
				// The list succeeds only on 820000 with a non-empty CONTENT, which sends what =
				// 100; an empty list keeps -1.
				if(code.equals("1000007")){
					msg.what = 1000007;
				}else if(code.equals("820000")){
					
					
					String contentText = obj.getString("CONTENT");// 其他字段
					
					JSONArray contents = new JSONArray(contentText);
					
					if(contents.length()>0){
						for (int i = 0; i < contents.length(); i++) {
							// Each entry's "income" becomes the pair's name and "item" its value.
							// A missing key stops the loop, but pairs added before it stay in
							// records.
							JSONObject jobj = contents.getJSONObject(i);
							NameValuePair pair = new NameValuePair();
							pair.setName(jobj.getString("income"));
							pair.setValue(jobj.getString("item"));
							
							// Pairs are appended to owner.records without clearing it, so entries add
							// up across runs. For example, two runs with three entries each leave
							// six.
							this.owner.records.add(pair);
							
						}
						
						msg.what = 100;
					}
					
					
				} else {
					msg.what = -1;
				}
				
			} catch (Exception e) {
				AppUtils.logDebug("P8**2", e.getMessage());
				msg.what = -1;
			}
			
			if (this.owner.handler != null) {
				this.owner.handler.sendMessage(msg);
			}
			
		} catch (Exception e) {
			AppUtils.logDebug("RESPONSE**1", e.getMessage());
			this.owner.reportCode(-1);
		}
		
	}

}
