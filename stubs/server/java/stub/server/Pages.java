// Stand-in for the app's backend, which can't be had here: the WebView pages. Each is a small real
// page whose script calls the app's bridge window.DoInterFace_CALL.Execute(code, ...) with the codes
// the screen's bridge takes (under Robolectric no script runs: a test plays the page's part).
package stub.server;

import java.util.Map;

import stub.server.State.Ad;
import stub.server.State.Address;
import stub.server.State.App;
import stub.server.State.Exchange;
import stub.server.State.Good;
import stub.server.State.User;

final class Pages {
	static final String CALL = "window.DoInterFace_CALL.Execute";

	static String h(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	static String html(String title, String script, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ h(title) + "</title><script>" + script + "function vbtn(v){var b=document.getElementsByTagName('button');"
				+ "for(var i=0;i<b.length;i++)b[i].disabled=(v==0);}function refresh_list(){location.reload();}</script></head><body><h3>"
				+ h(title) + "</h3>" + body + "</body></html>";
	}

	/** The user when sign = md5(uid + token + serial) (RequestBuilder's SignedRequest). */
	static User signed(State s, String uid, String sign, String serial) {
		User u = s.users.get(uid);
		return u != null && u.token != null && Server.md5(uid + u.token + serial).equalsIgnoreCase(sign) ? u : null;
	}

	/** The page at path, or null (404). */
	static String page(State s, String path, Map<String, String> q, String base) {
		String[] seg = path.split("/", -1); // "", name, uid, sign, type, serial, (appId)
		String name = seg.length > 1 ? seg[1] : "";
		if ((name.equals("main") || name.equals("orderList") || name.equals("appDetail")) && seg.length >= 6) {
			User u = signed(s, seg[2], seg[3], seg[5]);
			if (u == null)
				return html("提示", "", "<p>登录已失效，请重新登录。</p><script>" + CALL + "(997,'','登录已失效，请重新登录','','','');</script>");
			if (name.equals("main"))
				return mall(s, u);
			if (name.equals("orderList"))
				return records(s, u, base + "main/" + seg[2] + "/" + seg[3] + "/" + seg[4] + "/" + seg[5] + "/");
			App a = app(s, seg.length > 6 ? seg[6] : "");
			return a == null ? null : html(a.name, "", "<p>" + h(a.author) + " · 版本 " + h(a.version) + " · " + h(a.size) + " · "
					+ a.downloads + "次下载</p><img src=\"" + base + "appStore/icon/" + a.appId + ".png\"><p><button onclick=\"" + CALL
					+ "(990,'" + base + "appStore/apk/" + a.appId + ".apk?uid=" + u.phone + "','" + a.packageName + "')\">下载安装</button></p>");
		}
		if (name.equals("adOrder")) {
			StringBuilder sb = new StringBuilder("<p>选择感兴趣的类别，订制优惠广告：</p>");
			for (Map.Entry<String, String> c : s.categories.entrySet())
				sb.append("<p><button onclick=\"").append(CALL).append("(998,'").append(h(c.getValue())).append("','").append(c.getKey())
						.append("','BR','PR','品牌','价格')\">").append(h(c.getValue())).append("</button></p>");
			return html("优惠预约", "", sb.toString());
		}
		if (name.equals("shareDetail") || name.equals("ad")) {
			String id = name.equals("ad") ? (seg.length > 2 ? seg[2] : "") : String.valueOf(q.get("id"));
			for (Ad a : s.ads)
				if (a.adId.equals(id) || String.valueOf(a.id).equals(id))
					return html(a.title, "", "<img src=\"" + base + "pic/" + a.adId + ".png\" width=\"100%\"><p>活动时间：" + a.start + " 至 "
							+ a.end + "</p><p>看广告得红包，每条广告 " + Actions.yuan(a.income) + " 元。</p>");
		}
		return null;
	}

	static String mall(State s, User u) {
		String balance = String.valueOf(u.income / 100);
		StringBuilder sb = new StringBuilder("<p>余额：<b>" + Actions.yuan(u.income) + "</b>元</p><h4>收货地址</h4>");
		for (Address a : u.addresses)
			sb.append("<label><input type=\"radio\" name=\"addr\" value=\"").append(a.id).append('"')
					.append(a == u.addresses.get(0) ? " checked" : "").append('>').append(h(a.name + " " + a.phone + " " + a.address)).append("</label> <button onclick=\"").append(CALL)
					.append("(951,'").append(a.id).append("','','','','')\">删除</button><br>");
		if (u.addresses.isEmpty())
			sb.append("<p>暂无收货地址</p>");
		sb.append("<p><button onclick=\"").append(CALL).append("(950,'','','','','')\">添加收货地址</button></p>");
		sb.append("<h4>商品</h4>");
		for (Good g : s.goods.values())
			sb.append("<p>").append(h(g.name)).append(" — ").append(g.price).append("元 库存").append(g.stock).append(" <input id=\"n").append(g.id)
					.append("\" value=\"1\" size=\"2\"><button onclick=\"ex('").append(g.id).append("','").append(g.price).append("')\"")
					.append(g.stock > 0 ? "" : " disabled").append(">兑换</button></p>");
		sb.append("<p><a href=\"javascript:").append(CALL).append("(999,'','','','','')\">返回</a></p>");
		return html("兑换商城", "var balance='" + balance + "';function addr(){var r=document.getElementsByName('addr');"
				+ "for(var i=0;i<r.length;i++)if(r[i].checked)return r[i].value;return '';}function ex(id,price){" + CALL
				+ "(998,id,addr(),price,balance,document.getElementById('n'+id).value);}", sb.toString());
	}

	static String records(State s, User u, String mallUrl) {
		StringBuilder sb = new StringBuilder("<p>余额：<b>" + Actions.yuan(u.income) + "</b>元</p>");
		for (Exchange e : u.exchanges) {
			Good g = s.goods.get(e.goodsId);
			sb.append("<p>").append(e.time).append(' ').append(h(g.name)).append(" x").append(e.count).append(" 共").append(Actions.yuan(e.cost))
					.append("元 <a href=\"javascript:").append(CALL).append("(931,'','订单").append(e.id).append("已提交，等待发货','','','')\">状态</a> <button onclick=\"")
					.append(CALL).append("(998,'").append(g.id).append("','").append(e.addressId).append("','").append(g.price).append("','")
					.append(u.income / 100).append("','").append(e.count).append("')\">再次兑换</button></p>");
		}
		if (u.exchanges.isEmpty())
			sb.append("<p>暂无兑换记录</p>");
		sb.append("<p><a href=\"javascript:").append(CALL).append("(999,'','','','','')\">刷新</a> <a href=\"").append(mallUrl)
				.append("\">兑换商城</a></p>");
		return html("兑换记录", "", sb.toString());
	}

	static App app(State s, String appId) {
		for (App a : s.apps)
			if (a.appId.equals(appId))
				return a;
		return null;
	}

	/** The colour of the picture of an ad (by adId) or the icon of an app (by appId), or null. */
	static Integer color(State s, String id) {
		synchronized (s) {
			Ad ad = s.ad(id);
			App app = app(s, id);
			return ad != null ? Integer.valueOf(ad.color) : app != null ? Integer.valueOf(app.color) : null;
		}
	}

	/** An app's APK was fetched: its count, and the user's count of today, go up. */
	static void countDownload(State s, String appId, String uid) {
		App a = app(s, appId);
		User u = uid == null ? null : s.users.get(uid);
		if (a != null)
			a.downloads++;
		if (a != null && u != null) {
			String day = State.now().substring(0, 10);
			u.downloads = day.equals(u.downloadDay) ? u.downloads + 1 : 1;
			u.downloadDay = day;
		}
	}
}
