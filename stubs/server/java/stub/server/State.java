// Stand-in for the app's backend, which can't be had here: the server's state, kept in memory.
// Server.state() gives it to tests (read it, change it, or reset() it to the seeded data).
package stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class State {
	public static final String DEMO_PHONE = "13800138000", DEMO_PASSWORD = "123456", DEMO_TOKEN = "5f2b7c9e1a3d4e6f";

	public static final class User {
		public String phone, password, token;
		public int sex, score, luckyNum, draws, income, totalIncome; // income = balance, both in cents
		public Integer pendingDraw; // the wheel sector chosen by mode 1 and not yet reported by mode 2
		public final List<Packet> packets = new ArrayList<>();
		public final List<Notice> notices = new ArrayList<>();
		public final Set<String> toggles = new LinkedHashSet<>(); // "<list key>|<item id>", e.g. "C01-BR|B11"
		public final List<Address> addresses = new ArrayList<>();
		public final List<Exchange> exchanges = new ArrayList<>();
		public final List<Record> records = new ArrayList<>(); // money in (+) and out (-)
		public final Set<String> viewed = new HashSet<>(); // adIds reported by ACTION 00000002
		public String downloadDay = "";
		public int downloads; // app downloads on downloadDay
	}

	public static final class Packet { public String id, time; public int cents; public boolean opened; }
	public static final class Notice { public String id, title, message; public int type; public boolean read; }
	public static final class Address { public String id, province, city, area, address, name, phone; }
	public static final class Exchange { public String id, goodsId, addressId, time; public int count, cost; }
	public static final class Record { public String text, time; public int cents; }
	public static final class Good { public String id, name; public int price, stock; } // price in yuan
	public static final class Ad { public int id, mType, income, color; public String adId, title, tag, start, end; }
	public static final class App { public String appId, packageName, name, author, version, size, date; public int downloads, category, color; }

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
	public final Map<String, Good> goods = new LinkedHashMap<>();
	public final List<Ad> ads = new ArrayList<>();
	public final List<App> apps = new ArrayList<>();
	public final Map<String, String> categories = new LinkedHashMap<>(); // ad order page: typeId -> typeName
	public final Map<String, Map<String, String>> lists = new LinkedHashMap<>(); // "<typeId>-BR|PR" -> itemId -> name
	public final List<String[]> feedback = new ArrayList<>(); // {uid, clientId, contact, content}
	public final List<byte[]> logUploads = new ArrayList<>();
	public final String[] prizeText = { "0.10元", "谢谢参与", "0.50元", "1.00元", "0.20元", "5.00元" };
	public final int[] prizeCents = { 10, 0, 50, 100, 20, 500 };
	// ARGB: the wheel (E2RedPanView) paints each sector with this value as it is
	public final int[] prizeColor = { 0xFFE53935, 0xFF8E24AA, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFFFDD835 };
	public String updateVersion = null, updateMessage = "修复已知问题"; // set updateVersion to offer an update
	public String closedMessage = null; // set it to refuse the start-up check (resCode 900002), as while the service is down
	public Random random = new Random();
	int seq = 200;

	public State() {
		reset();
	}

	public synchronized User user(String phone) {
		return users.get(phone);
	}

	/** Drops everything and seeds the demo data again. */
	public synchronized void reset() {
		users.clear(); smsCodes.clear(); goods.clear(); ads.clear(); apps.clear(); categories.clear(); lists.clear();
		feedback.clear(); logUploads.clear(); updateVersion = null; closedMessage = null; seq = 200;
		String now = now(), yesterday = time(System.currentTimeMillis() - 86400000L);
		String later = time(System.currentTimeMillis() + 30 * 86400000L);
		good("G100000001", "话费充值卡10元", 10, 20);
		good("G100000002", "移动电源", 50, 3);
		good("G100000003", "蓝牙耳机", 120, 1);
		ad(1, "AD1001", 1, "肯德基新品上市", 50, "C01-BR|B11", yesterday, later, 0xD32F2F);
		ad(2, "AD1002", 2, "麦当劳早餐半价", 30, "C01-BR|B12", yesterday, later, 0xFBC02D);
		ad(3, "AD1003", 1, "小米手机限时优惠", 80, "C02-BR|B22", yesterday, later, 0xF57C00);
		ad(4, "AD1004", 2, "百元以下美食团购", 20, "C01-PR|R11", yesterday, later, 0x388E3C);
		ad(5, "AD1000", 1, "已结束的春季促销", 10, "C02-PR|R21", time(System.currentTimeMillis() - 10 * 86400000L), yesterday, 0x757575);
		app("A1001", "com.example.weather", "天气通", "Sky Studio", "2.1.0", 1520, "3.2M", "2024-05-01", 1, 0x29B6F6);
		app("A1002", "com.example.notes", "随手记", "Note Lab", "1.4.2", 860, "2.5M", "2024-06-12", 1, 0x66BB6A);
		app("A1003", "com.example.puzzle", "消消乐", "Fun Games", "3.0.1", 4300, "12.8M", "2024-04-20", 2, 0xEC407A);
		app("A1004", "com.example.racing", "极速赛车", "Fun Games", "1.0.5", 2100, "25.1M", "2024-06-30", 2, 0xFFA726);
		category("C01", "餐饮美食", new String[] { "B11", "肯德基", "B12", "麦当劳", "B13", "必胜客" },
				new String[] { "R11", "50元以下", "R12", "50-100元", "R13", "100元以上" });
		category("C02", "数码家电", new String[] { "B21", "华为", "B22", "小米", "B23", "联想" },
				new String[] { "R21", "1000元以下", "R22", "1000-3000元", "R23", "3000元以上" });

		User u = new User();
		u.phone = DEMO_PHONE; u.password = DEMO_PASSWORD; u.token = DEMO_TOKEN;
		u.score = 10; u.luckyNum = 3; u.income = 2000; u.totalIncome = 2350;
		packet(u, "100", 350, true, yesterday);
		packet(u, "101", 35, false, now);
		packet(u, "102", 60, false, now);
		record(u, 350, "拆红包", yesterday);
		notice(u, "1", 1, "欢迎加入", "欢迎使用，看广告、抢红包、兑好礼！", false);
		notice(u, "2", 2, "红包到账", "您有2个新红包未拆，快去看看吧。", false);
		notice(u, "3", 3, "系统维护通知", "本周日凌晨2点至4点系统维护。", true);
		u.toggles.add("C01-BR|B11");
		Address a = new Address();
		a.id = "AD10000001"; a.province = "110000"; a.city = "110100"; a.area = "110101";
		a.address = "北京市东城区东长安街1号"; a.name = "张三"; a.phone = DEMO_PHONE;
		u.addresses.add(a);
		users.put(u.phone, u);
	}

	String nextId() {
		return String.valueOf(++seq);
	}

	private void good(String id, String name, int price, int stock) {
		Good g = new Good();
		g.id = id; g.name = name; g.price = price; g.stock = stock;
		goods.put(id, g);
	}

	private void ad(int id, String adId, int mType, String title, int income, String tag, String start, String end, int color) {
		Ad a = new Ad();
		a.id = id; a.adId = adId; a.mType = mType; a.title = title; a.income = income; a.tag = tag;
		a.start = start; a.end = end; a.color = color;
		ads.add(a);
	}

	private void app(String appId, String pkg, String name, String author, String version, int downloads, String size,
			String date, int category, int color) {
		App a = new App();
		a.appId = appId; a.packageName = pkg; a.name = name; a.author = author; a.version = version;
		a.downloads = downloads; a.size = size; a.date = date; a.category = category; a.color = color;
		apps.add(a);
	}

	private void category(String typeId, String name, String[] brands, String[] prices) {
		categories.put(typeId, name);
		for (int t = 0; t < 2; t++) {
			String[] items = t == 0 ? brands : prices;
			Map<String, String> m = new LinkedHashMap<>();
			for (int i = 0; i < items.length; i += 2)
				m.put(items[i], items[i + 1]);
			lists.put(typeId + (t == 0 ? "-BR" : "-PR"), m);
		}
	}

	static Packet packet(User u, String id, int cents, boolean opened, String time) {
		Packet p = new Packet();
		p.id = id; p.cents = cents; p.opened = opened; p.time = time;
		u.packets.add(p);
		return p;
	}

	static void record(User u, int cents, String text, String time) {
		Record r = new Record();
		r.cents = cents; r.text = text; r.time = time;
		u.records.add(r);
	}

	static void notice(User u, String id, int type, String title, String message, boolean read) {
		Notice n = new Notice();
		n.id = id; n.type = type; n.title = title; n.message = message; n.read = read;
		u.notices.add(n);
	}

	Ad ad(String adId) {
		for (Ad a : ads)
			if (a.adId.equals(adId))
				return a;
		return null;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}
}
