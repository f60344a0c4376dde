/*
 * Shows the settings screen: it wires each settings row to one shared click listener, shows the
 * stored Wi-Fi and push switch states, and starts an update request whose reply arrives through
 * the result handler. The package-visible static helpers take the activity as their argument and
 * work on its fields. They change the views, write choices to PrefStore, send the chosen sex to
 * the server or open other screens. The prefs field doubles as a busy flag: the bind and toggle
 * helpers act only while it is null, and they set it back to null when they finish.
 */
package com.renrorix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.CommonUtil;
import com.common.PrefStore;
import com.common.data.notify.NotifyRequester;
import com.renrorix.R;

import java.io.File;

/**
 * 介绍：设置
 * 1.可设置性别、头像信息
 * 2.可设置Wi-Fi、Push
 * 3.可清除缓存
 * 4.检测应用程序更新
 *
 */
public class UActivity extends Activity {
	private TextView titleView;
	private ImageButton backButton;
	/**
	 * Time of the last back press that showed the exit hint. Because it starts at zero, the first
	 * press always shows the hint.
	 */
	private long lastBackTime = 0;

	/**
	 * 处理各设置项的点击
	 */
	private UButtonClickListener clickListener = new UButtonClickListener(this);
	
	private RelativeLayout sexLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout pushLayout;
	
	private TextView accountView;
	/**
	 * Written by showSex and bindSex, and read by showSexChooser to choose the preselected item.
	 */
	TextView sexText;
	
	ImageView sexIcon;
	ImageView wifiIcon;
	ImageView pushIcon;
	/**
	 * 用来显示用户头像
	 */
	private ImageView avatarView;
	
	private ViewStub cacheStub;
	
	ProgressDialog progressDialog;
	/**
	 * Holds a store only while a helper is working and is nulled afterwards. bindSex, toggleWifi
	 * and togglePush do nothing while it is not null.
	 */
	PrefStore prefs;
	
	/**
	 * 介绍：关于
	 */
	private LinearLayout aboutLayout;
	
	/**
	 * 介绍；应用程序更新
	 */
	private LinearLayout updateLayout;
	AlertDialog dialog;
	/**
	 * bindSex reassigns this, so after a sex change it no longer refers to the update request
	 * started in onCreate.
	 */
	NotifyRequester updateTask = null;
	
	/**
	 * 用来接收监测更新程序反馈的关键字
	 */
	Handler handler = new UResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.u_index);
		((ImageView)findViewById(R.id.title)).setBackgroundResource(R.drawable.title_1);
		/**
		 * 初始化titlebar
		 */
		titleView = (TextView)findViewById(R.id.title_text);
		
		/**
		 * 初始化返回按钮
		 */
		backButton = (ImageButton)findViewById(R.id.back);
		backButton.setTag(Integer.valueOf(1));
		backButton.setOnClickListener(new UActionClickListener(this));
		titleView.setText("设置");
		
		/**
		 * 展开ViewStub
		 */
		cacheStub = (ViewStub)findViewById(R.id.cache_stub);
		// Inflating here, before the lookups below, puts the stub's views into the hierarchy so
		// findViewById can reach any of them.
		cacheStub.inflate();
				
		accountView = (TextView)findViewById(R.id.text_account);
		accountView.setText(AppUtils.getUid(this));
		accountView.setOnClickListener(clickListener);
		
		sexText = (TextView)findViewById(R.id.text_sex);
		sexLayout = (RelativeLayout)findViewById(R.id.layout_sex);
		sexLayout.setOnClickListener(clickListener);
		avatarView = (ImageView)findViewById(R.id.text_avatar);
		sexIcon = (ImageView)findViewById(R.id.icon_sex);
		sexIcon.setOnClickListener(clickListener);
		aboutLayout = (LinearLayout)findViewById(R.id.layout_about);
		updateLayout = (LinearLayout)findViewById(R.id.layout_update);
		updateLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		pushIcon = (ImageView)findViewById(R.id.icon_push);
		wifiIcon = (ImageView)findViewById(R.id.icon_wifi);
		wifiLayout = (RelativeLayout)findViewById(R.id.layout_wifi);
		pushLayout = (RelativeLayout)findViewById(R.id.layout_push);
		wifiLayout.setOnClickListener(clickListener);
		pushLayout.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		findViewById(R.id.linear_netMode_allr).setOnClickListener(clickListener);
		findViewById(R.id.linear_netMode_wifir).setOnClickListener(clickListener);
		prefs = new PrefStore(this);
		// A stored value of 1 shows the switch as on; any other value shows it as off.
		int wifiFlag = prefs.getInt2("WIFI");
		int pushFlag = prefs.getInt2("PUSH");
		if(wifiFlag==1){
			wifiIcon.setImageResource(R.drawable.reg_toggle_on_press);
		}else{
			wifiIcon.setImageResource(R.drawable.reg_toggle_off);
		}
		if(pushFlag==1){
			pushIcon.setImageResource(R.drawable.reg_toggle_on_press);
		}else{
			pushIcon.setImageResource(R.drawable.reg_toggle_off);
		}
		// Cleared here so that the toggle and bind helpers, which act only while prefs is null,
		// are not blocked.
		prefs = null;
		//update
		updateTask = new NotifyRequester(this, handler, "", "104");
		// The reply to this request goes to the handler passed above.
		updateTask.startRequest();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_base, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		try{
			titleView = null;
			if(progressDialog!=null){
				progressDialog.cancel();
				progressDialog = null;
			}
			backButton = null;
			clickListener = null;
			dialog = null;
			// Kept inside the try so that a failure in this cleanup cannot skip super.onDestroy.
			setContentView(R.layout.empty_layout);
		}catch(Exception e){}
		super.onDestroy();
		System.gc();
		try{
			// Deletes each entry directly under the app cache directory; any exception here is
			// swallowed.
			File cacheDir = this.getCacheDir();
			if(cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()){
				File[] files = cacheDir.listFiles();
				int i;
				for (i=0; i<files.length; i++) {
					files[i].delete();
				}
			}
		}catch(Exception e){}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean status = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// Example: a press at time t shows the hint and records t. A second press before
			// t+2000 ms finishes the activity, while a later press shows the hint again and
			// restarts the window.
			if(System.currentTimeMillis()-lastBackTime>2000){
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			}else{
				clearAndFinish();
			}
			// Back is consumed in both branches, so the system never closes the activity on its
			// own.
			status =  true;
		}else{
			status =  super.onKeyDown(keyCode, event);
		}
		return status;
	}
	
	/**
	 * Drops held references before finish. It is used by the double back press, logout and
	 * switchActivity.
	 */
	final void clearAndFinish(){
		try{
			clickListener = null;
			titleView = null;
			updateTask = null;
			prefs = null;
		}catch(Exception e){e.printStackTrace();} 
		finish();
	}

	/**
	 * 显示性别并保存到本地
	 */
	static void showSex(UActivity activity, int sex){
		// Unlike bindSex, this ignores the prefs guard and always writes.
		activity.prefs = new PrefStore(activity);
		try{
			if(sex == 1){
				activity.sexIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.feedback_dev));
				activity.sexText.setText("男");
			}else if(sex == 2){
				activity.sexIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.feedback_user));
				activity.sexText.setText("女");
			}else{
				// Any value other than 1 or 2 is normalised to 0 before it is stored. For example,
				// 5 shows the unbound state and saves 0.
				sex = 0;
				activity.sexIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.feedback_dis));
				activity.sexText.setText("未绑定");
			}
			activity.prefs.putInt("SEX", sex);
		}catch(Exception e){e.printStackTrace();}
		activity.prefs = null;
	}

	static void clearProgressDialog(UActivity activity){
		activity.progressDialog = null;
	}

	static void openUserStat(UActivity activity, int type){
		Intent intent = new Intent(activity, UserStatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("TYPE", type);
		activity.startActivity(intent);
	}

	static void showConnectFailed(UActivity activity){
		CommonUtil.showAlert(activity, "操作提示：", "用户中心连接失败，请检查网络设置！");
	}

	/**
	 * 保存性别并提交到服务器
	 */
	static void bindSex(UActivity activity, int sex){
		try{
			// Does nothing while another helper holds prefs. Unlike showSex, an unknown value is
			// stored as given rather than turned into 0.
			if(activity.prefs == null){
				activity.prefs = new PrefStore(activity);
				if(sex == 1){
					activity.prefs.putInt("SEX", sex);
					activity.sexIcon.setImageResource(R.drawable.feedback_dev);
					activity.sexText.setText("男");
				}else if(sex == 2){
					activity.prefs.putInt("SEX", sex);
					activity.sexIcon.setImageResource(R.drawable.feedback_user);
					activity.sexText.setText("女");
				}else{
					activity.prefs.putInt("SEX", sex);
					activity.sexIcon.setImageResource(R.drawable.feedback_dis);
					activity.sexText.setText("未绑定");
				}
				// No handler is passed, so the server's reply to this submission is not handled
				// here.
				activity.updateTask = new NotifyRequester(activity, null, String.valueOf(sex), "102");
				activity.updateTask.startRequest();
				activity.prefs = null;
			}
		}catch(Exception e){
			CommonUtil.showAlert(activity, "操作提示：", "性别绑定失败，请稍候重试！");
		}
		// Clears prefs if an exception left it set, so later helpers are not blocked.
		if(activity.prefs != null){
			activity.prefs = null;
		}
	}

	static void toggleWifi(UActivity activity){
		try{
			if(activity.prefs == null){
				activity.prefs = new PrefStore(activity);
				// Flips a stored 0 to 1 and any other value to 0, and the icon follows the new
				// value.
				if(activity.prefs.getInt("WIFI") == 0){
					activity.prefs.putInt("WIFI", 1);
					activity.wifiIcon.setImageResource(R.drawable.reg_toggle_on_press);
				}else{
					activity.prefs.putInt("WIFI", 0);
					activity.wifiIcon.setImageResource(R.drawable.reg_toggle_off);
				}
				activity.prefs = null;
			}
		}catch(Exception e){
			CommonUtil.showAlert(activity, "操作提示：", "设置失败，请稍候重试！");
		}
		if(activity.prefs != null){
			activity.prefs = null;
		}
	}

	static void togglePush(UActivity activity){
		try{
			if(activity.prefs == null){
				activity.prefs = new PrefStore(activity);
				// Same flip as toggleWifi, applied to the PUSH key and its icon.
				if(activity.prefs.getInt("PUSH") == 0){
					activity.prefs.putInt("PUSH", 1);
					activity.pushIcon.setImageResource(R.drawable.reg_toggle_on_press);
				}else{
					activity.prefs.putInt("PUSH", 0);
					activity.pushIcon.setImageResource(R.drawable.reg_toggle_off);
				}
				activity.prefs = null;
			}
		}catch(Exception e){
			CommonUtil.showAlert(activity, "操作提示：", "设置失败，请稍候重试！");
		}
		if(activity.prefs != null){
			activity.prefs = null;
		}
	}

	static void dismissDialog(UActivity activity){
		if(activity.dialog != null){
			activity.dialog.cancel();
			activity.dialog = null;
		}
	}

	/**
	 * 清除登录凭证并跳转到登录页
	 */
	static void logout(UActivity activity){
		activity.prefs = new PrefStore(activity);
		// The stored token is replaced with an empty string before the login screen opens.
		activity.prefs.putString("TOKEN", "");
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// clearAndFinish also releases the prefs reference created above.
		activity.clearAndFinish();
	}

	static void openAbout(UActivity activity){
		Intent intent = new Intent(activity, Aboutctivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	static void showSexChooser(UActivity activity){
		// Index 1 is preselected only when the text reads 女. Both 男 and the unbound state
		// preselect 男 at index 0.
		int checked = "女".equals(activity.sexText.getText().toString()) ? 1 : 0;
		new AlertDialog.Builder(activity).setTitle("性别选择")
				.setSingleChoiceItems(new String[]{"男", "女"}, checked, new UDialogChoiceListener(activity)).create().show();
	}

	static void switchActivity(UActivity activity){
		// Opens the class that CommonUtil returns for 1, then closes this screen.
		Intent intent = new Intent(activity, CommonUtil.getActivityClass(1));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.clearAndFinish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
