/*
 * Stand-in for the third-party ShareSDK (cn.sharesdk.framework.Platform and Platform.ShareParams),
 * which no registry serves. Only the members the app calls, plus the getters through which a test
 * reads what was shared (OnekeyShare.lastShared). No network.
 */
package cn.sharesdk.framework;

public class Platform {
	private String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}
}
