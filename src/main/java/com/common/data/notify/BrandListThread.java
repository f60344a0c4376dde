/*
 * Runs on its own thread to fetch a brand list and a price list for a user through the owning
 * NotifyClient, parse the JSON reply, and post both lists to a Handler. Each BRANDLIST and
 * PRICELIST entry becomes a ContactInfo flagged "T" when its typeID is found in the user's
 * UBRANDLIST or UPRICELIST tokens, else "F". Success goes as message 100 with a ListPair on the
 * constructor's handler. Failures go as -1, and a reply holding resCode 1000007 goes as message
 * 1000007, both on the owner's handler field instead.
 */
package com.common.data.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.AppUtils;
import com.common.b.NetworkUtils;
import com.pub.net.all.ContactInfo;
import com.pub.net.all.ListPair;
import com.pub.net.all.Token;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class BrandListThread extends Thread {
	final NotifyClient owner;
	private Handler handler;
	private Context context;
	private String userId,brandPrefix,pricePrefix;

	public BrandListThread(NotifyClient owner, Context pContext, Handler hdl, String userkey,String bPrefix, String pPrefix) {
		super();
		this.owner = owner;
		handler=hdl;
		context = pContext;
		brandPrefix=bPrefix;
		pricePrefix=pPrefix;
		userId=userkey;
	}

	@Override
	public final void run() {
		super.run();
		// Looper.prepare gives this thread a message queue; it is quit at the end so that loop()
		// returns instead of blocking forever.
		Looper.prepare();
		// If either NetworkUtils check fails, no request is sent and -1 goes to the owner's
		// handler.
		if (NetworkUtils.isNetworkConnected(context)
				&& NetworkUtils.getNetworkGeneration(context) > 99) {

			String ret=owner.requestBrandData(userId,pricePrefix);

			// A null reply or one shorter than 5 characters gets exactly one more attempt after a
			// one-second pause, and that second result is used as is.
			if (ret == null || ret.length() < 5) {
				try {
					Thread.sleep(1000);// retry
				} catch (Exception ex) {
				}
				ret = owner
						.requestBrandData(userId,pricePrefix);
			}
			// Parsing goes ahead only for a reply of at least 10 characters in which "00009" is
			// absent or starts at index 0; any other reply sends -1.
			if (ret != null && ret.length()>=10&&ret.indexOf("00009") <= 0) {
				if (ret.indexOf("resCode\":\"1000007") > 0) {
					if (owner.handler != null)
						owner.handler.sendEmptyMessage(1000007);
				} else {
					try {
						// These indexes only decide whether the user-list keys are read; each is
						// above 0 when the key text appears anywhere after the first character.
						int brandLevel=ret.indexOf("UBRANDLIST");
						int priceLevel=ret.indexOf("UPRICELIST");
						JSONArray gtJson = new JSONArray(ret);
						// Only the first object of the reply array is read; if it lacks BRANDLIST
						// or PRICELIST, getString throws and -1 is sent.
						JSONObject jsonObtain = gtJson.getJSONObject(0);
						ListPair lPair = new ListPair();
						ArrayList<ContactInfo> brands = new ArrayList<ContactInfo>();
						ArrayList<ContactInfo> prices = new ArrayList<ContactInfo>();
						ArrayList<Token> brandTokens = new ArrayList<Token>();
						ArrayList<Token> priceTokens = new ArrayList<Token>();

						//just get those brands user is interested
						if(brandLevel>0){
							String uInte = jsonObtain.getString("UBRANDLIST");
							JSONArray uObt = new JSONArray(uInte);
							for (int i = 0; i < uObt.length(); i++) {
								JSONObject obt = new JSONObject(uObt.getString(i));
								// Each CTYPE string is kept whole and is later searched as a
								// comma-terminated list of ids.
								Token t = new Token();
								t.setToken(obt.getString("CTYPE"));
								brandTokens.add(t);
							}
						}
						//just get those promotions user is interested
						if(priceLevel>0){
							String uInte = jsonObtain.getString("UPRICELIST");
							JSONArray uObt = new JSONArray(uInte);
							for (int i = 0; i < uObt.length(); i++) {
								JSONObject obt = new JSONObject(uObt.getString(i));
								Token t = new Token();
								t.setToken(obt.getString("CTYPE"));
								priceTokens.add(t);
							}
						}

						String resultObt = jsonObtain.getString("BRANDLIST");
						JSONArray items = new JSONArray(resultObt);

						for (int i = 0; i < items.length(); i++) {
							JSONObject item = new JSONObject(items.getString(i));
							ContactInfo brand = new ContactInfo();
							brand.setTypeId(item.getString("typeID"));
							brand.setFlag("F");
							if(brandLevel>0){
								for(int j=0;j<brandTokens.size();j++){
									Token token = brandTokens.get(j);
									String myTokens = token.getToken();
									if (myTokens == null) {
										myTokens = "";
									}
									// The match is a substring test on the id followed by a comma:
									// for example, id "12" against token "3,12,7," sets "T".
									if (myTokens.indexOf(brand.getTypeId()+",") >= 0) {
										brand.setFlag("T");
									}
								}
							}
							brand.setTypeName(item.getString("typeName"));
							// The key joins the prefix and the id with a dash: for example, prefix
							// "B" and id "12" give "B-12".
							brand.setTypeKey(brandPrefix+"-"+item.getString("typeID"));
							brands.add(brand);
						}

						String resultObt2 = jsonObtain.getString("PRICELIST");
						JSONArray items2 = new JSONArray(resultObt2);
						for (int j = 0; j < items2.length(); j++) {
							JSONObject item2 = new JSONObject(items2.getString(j));
							ContactInfo price = new ContactInfo();
							price.setFlag("F");
							price.setTypeId(item2.getString("typeID"));
							if(priceLevel>0){
								for(int k=0;k<priceTokens.size();k++){
									Token token2 = priceTokens.get(k);
									String myTokens2 = token2.getToken();
									if (myTokens2 == null) {
										myTokens2 = "";
									}
									if (myTokens2.indexOf(price.getTypeId()+",") >= 0) {
										price.setFlag("T");
									}
								}
							}
							price.setTypeName(item2.getString("typeName"));
							price.setTypeKey(pricePrefix+"-"+item2.getString("typeID"));
							prices.add(price);
						}
						lPair.setFirstList(brands);
						lPair.setSecondList(prices);

						// The result goes to the handler passed to the constructor, not to
						// owner.handler; the ListPair holds the brands first and the prices
						// second.
						Message msg =  handler.obtainMessage();
						msg.what = 100;
						msg.obj = lPair;
						handler.sendMessage(msg);

					} catch (Exception ex) {
						AppUtils.logDebug("p4_0RESPONSE**1", ex.getMessage());
						if (owner.handler != null)
							owner.handler.sendEmptyMessage(-1);
					}
				}
			} else {
				if (owner.handler != null)
					owner.handler.sendEmptyMessage(-1);
			}
			// owner.prefs is cleared after every network attempt, whether or not it succeeded.
			owner.prefs = null;
		} else {
			if (owner.handler != null)
				owner.handler.sendEmptyMessage(-1);
		}
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
