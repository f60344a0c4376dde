/*
 * Downloads an update package in the background and reports each outcome as a Message to its
 * notification handler. download streams the HTTP body into a temporary file in the cache
 * directory, resuming from an existing part through a Range header, and renames the file to the
 * package name once it is complete. The state and progress fields hold the last failure code and
 * percentage, and the reset helpers zero them. cancelRequested, set by requestCancel, only turns
 * progress messages into cancel notices. cancelled, set in onDestroy, is what ends the read loop.
 */
package com.renrorix.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.common.CommonUtil;
import com.common.util.NetworkUtil;
import com.common.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class UpdateVerServ extends Service {
	String tag = "UpdateVerServ";
	Context context = this;
	
	boolean cancelRequested = false;
	/**
	 * Set to -3 with the no-network message, -9 with the low-space message or -1 with the
	 * download-failure message. It returns to 0 only through resetState.
	 */
	int state = 0;
	
	Handler handler = new UpdateNotificationHandler(this);
	 //实现下载进度条
	private Message message;
	Notification notification;
	NotificationManager notificationManager;
	
	/**
	 * Holds the last percentage below 100. It is set to 100 at the end and to 0 on the early
	 * failures.
	 */
	int progress;
	boolean cancelled;
	
	UpdateDownloadThread fileTask;

	/**
	 * Status 1 posts what=1 with the percent; any other status posts what=-4 as a cancel notice,
	 * also carrying the percent.
	 */
	final void postProgress(int status,int percent){
		try{
			message = handler.obtainMessage();
			if(status == 1){
				message.what = 1;
				message.obj = "正在下载";
				message.arg1 = percent;
			}else{
				message.what = -4;
				message.obj = "用户取消更新";
				message.arg1 = percent;
			}
			handler.sendMessage(message);
		}catch(Exception e){e.printStackTrace();}
	}

	static void showNotification(UpdateVerServ serv, String text){
		long when = System.currentTimeMillis();
		// Needs notificationManager, which onCreate sets. The ongoing flag keeps the notification
		// from being swiped away, and the fixed id 0 makes each call replace the previous one.
		// Tapping it opens VerUpdateActivity.
		serv.notification = new Notification(R.drawable.ic_launcher, "版本更新", when);
		serv.notification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews views = new RemoteViews(serv.context.getPackageName(), R.layout.a_notifylayout);
		views.setTextViewText(R.id.fileName, serv.getString(R.string.VNOTIC_F0) + text);
		serv.notification.contentView = views;
		Intent intent = new Intent(serv, VerUpdateActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(serv.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		serv.notification.contentIntent = pendingIntent;
		serv.notificationManager.notify(0, serv.notification);
	}

	/**
	 * 下载安装包，先写入临时文件（支持断点续传），完成后重命名为安装包文件
	 */
	static void download(UpdateVerServ serv, String apkUrl, String tempName, String apkName){
		CommonUtil.log("apkurl", apkUrl);
		serv.cancelled = false;
		serv.cancelRequested = false;
		// Becomes 1 when an existing partial file is continued.
		int resume = 0;
		serv.handler.obtainMessage();
		if(!NetworkUtil.isConnected(serv.context)){
			Message msg = serv.handler.obtainMessage();
			msg.what = -3;
			serv.state = -3;
			msg.obj = "网络连接失败！";
			serv.handler.sendMessage(msg);
			serv.progress = 0;
		}else if(StorageUtil.isStorageMounted(serv.context) && StorageUtil.createCacheDir(serv.context)){
			InputStream stream = null;
			String dir = StorageUtil.getCacheDirPath(serv.getBaseContext());
			RandomAccessFile file = null;
			long downloaded = 0;
			HttpURLConnection connection = null;
			try{
				String tempPath = dir + tempName;
				String apkPath = dir + apkName;
				long length;
				String range;
				File tempFile = new File(tempPath);
				if(tempFile.exists()){
					length = tempFile.length();
					// A part of 1000 bytes or less is discarded and fetched anew. For example, a
					// 5000-byte part sends Range bytes=5000- and counts 5000 bytes as already
					// downloaded.
					if(length > 1000){
						resume = 1;
						range = "bytes=" + String.valueOf(length) + "-";
						downloaded = length;
					}else{
						tempFile.delete();
						range = null;
					}
				}else{
					downloaded = 0;
					length = 0;
					range = null;
				}
				File apkFile = new File(apkPath);
				// Any old package is removed so the rename at the end can take its name.
				if(apkFile.exists()){
					apkFile.delete();
				}
				URL url = new URL(apkUrl);
				connection = (HttpURLConnection)url.openConnection();
				if(resume != 0){
					connection.setRequestProperty("RANGE", range);
				}
				// With a Range request this length covers only the remaining bytes, which is why
				// total adds downloaded to it.
				long contentLength = connection.getContentLength();
				int responseCode = connection.getResponseCode();
				CommonUtil.log(serv.tag, "httpcon" + responseCode);
				if(responseCode == 416){
					// 续传范围无效，删除临时文件后重新完整下载
					deleteLocalFile(tempPath);
					connection.disconnect();
					// The new connection carries no Range header, so the whole file is requested.
					connection = (HttpURLConnection)url.openConnection();
					contentLength = connection.getContentLength();
					connection.getResponseCode();
					resume = 0;
					downloaded = 0;
				}else if(resume != 0 && responseCode == 200){
					// The server ignored the range and sends the whole file: the part is written anew.
					deleteLocalFile(tempPath);
					resume = 0;
					downloaded = 0;
				}
				long total = downloaded + contentLength;
				long sizeKb = contentLength / 1024;
				// The check compares kilobytes, and a failure ends the download before anything is
				// written.
				if(StorageUtil.getFreeSpaceKb() < sizeKb){
					Message msg = serv.handler.obtainMessage();
					msg.what = -9;
					serv.state = -9;
					msg.obj = "存储空间不足！";
					serv.handler.sendMessage(msg);
					serv.progress = 0;
					return;
				}
				stream = connection.getInputStream();
				int percent;
				if(stream != null){
					CommonUtil.log(serv.tag, "临时文件" + tempPath);
					file = new RandomAccessFile(tempPath, "rw");
					byte[] buffer = new byte[1024];
					int lastPercent;
					if(resume != 0){
						// Writing continues after the existing bytes; without a resume the file is
						// written from its start.
						file.seek(length);
						percent = 0;
						lastPercent = 0;
					}else{
						percent = 0;
						lastPercent = 0;
					}
					while(!serv.cancelled){
						int read = stream.read(buffer);
						if(read == -1){
							break;
						}
						file.write(buffer, 0, read);
						if(sizeKb > 0){
							// Bytes are counted only when the reported size is at least 1 KB, so
							// for a smaller or unknown length the percentage stays at its starting
							// value.
							downloaded += read;
						}
						// Example: 5000 resumed bytes plus 15000 remaining gives a total of 20000,
						// and after 5000 more bytes percent is 50.
						percent = (int)(100 * downloaded / total);
						// A message goes out only when the percent has risen by more than 1 since
						// the last one and is still below 100. For example, after 10 the next
						// message is sent at 12.
						if(percent > lastPercent + 1 && percent < 100){
							if(serv.cancelRequested){
								serv.postProgress(0, percent);
							}else{
								serv.postProgress(1, percent);
							}
							lastPercent = percent;
						}
						if(percent < 100){
							serv.progress = percent;
						}
						// The loop pauses briefly between chunks and ends at the end of the stream
						// or once cancelled is set.
						Thread.sleep(10);
					}
				}else{
					percent = 0;
					file = null;
				}
				file.close();
				File finishedTemp = new File(tempPath);
				File finishedApk = new File(apkPath);
				// The part becomes the package only when the loop was not cancelled.
				if(!finishedApk.exists() && !serv.cancelled){
					finishedTemp.renameTo(finishedApk);
				}
				Message msg = serv.handler.obtainMessage();
				msg.arg1 = 100;
				// A cancel request made during the download turns the final message into a cancel
				// notice even if every byte arrived.
				if(serv.cancelRequested || serv.cancelled){
					msg.what = -4;
					msg.obj = "用户取消更新";
					msg.arg1 = percent;
				}else{
					msg.what = 1;
					msg.obj = "下载完成";
				}
				serv.handler.sendMessage(msg);
				serv.progress = 100;
			}catch(ClientProtocolException e){
				e.printStackTrace();
				Message msg = serv.handler.obtainMessage();
				msg.what = -1;
				serv.state = -1;
				msg.obj = "下载失败！";
				serv.handler.sendMessage(msg);
			}catch(IOException e){
				e.printStackTrace();
				Message msg = serv.handler.obtainMessage();
				msg.what = -1;
				serv.state = -1;
				msg.obj = "下载失败！";
				serv.handler.sendMessage(msg);
			}catch(Exception e){
				Message msg = serv.handler.obtainMessage();
				msg.what = -1;
				serv.state = -1;
				msg.obj = "下载失败！";
				serv.handler.sendMessage(msg);
			}finally{
				CommonUtil.log(serv.tag, "释放下载废弃资源!");
				// Resources are released only when an input stream was obtained.
				if(stream != null){
					try{
						stream.close();
						try{
							file.close();
						}catch(Exception e){e.printStackTrace();}
						connection.disconnect();
					}catch(Exception e){e.printStackTrace();}
				}
			}
		}else{
			Message msg = serv.handler.obtainMessage();
			msg.what = -1;
			msg.obj = "缓存目录创建失败！";
			serv.handler.sendMessage(msg);
			serv.progress = 0;
		}
	}
	
	/**
	 * Returns true when the file existed, whatever the result of delete.
	 */
	static boolean deleteLocalFile(String filename){
		boolean status = false;
		try{
			File file = new File(filename);
			if(file.exists()){
				file.delete();
				status = true;
			}
		}catch(Exception e){}
		return status;
	}

	static void requestCancel(UpdateVerServ serv){
		serv.cancelRequested = true;
	}

	static void resetState(UpdateVerServ serv){
		serv.state = 0;
	}

	static void resetProgress(UpdateVerServ serv){
		serv.progress = 0;
	}

	public IBinder onBind(Intent intent) {
		return new UpdateBinder(this);
	}
	
	public void onCreate(){
		super.onCreate();
		notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void onDestroy(){
		super.onDestroy();
		// Stops a running download loop at its next check.
		cancelled = true;
	}
	
}
