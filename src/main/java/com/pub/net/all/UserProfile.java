package com.pub.net.all;

/**
 * The parameters of a user-centre request (ACTION 00000005): remark = the command (P100), nickname =
 * the uid (P0), then avatar, gender, birthday, city, province, country, phone and zipCode as P1..P8.
 * "P50" (add address) fills them with its own values; "P58" (exchange) and "P51" (delete address)
 * fill the same slots through setUid/setCommand/setAddressId/setGoodsId/setCount.
 */
public final class UserProfile {
	/**
	 * Every slot starts empty rather than null, so getters return null only if a setter was given
	 * null.
	 */
	private String remark = "";
	private String nickname = "";
	private String avatar = "";
	private String gender = "";
	private String birthday = "";
	private String city = "";
	private String province = "";
	private String country = "";
	private String phone = "";
	private String zipCode = "";

	/**
	 * Empties all ten slots so that one request's values do not carry into the next. The P58 and
	 * P51 paths call this before filling.
	 */
	public final void reset() {
		remark = "";
		nickname = "";
		avatar = "";
		gender = "";
		birthday = "";
		city = "";
		province = "";
		country = "";
		phone = "";
		zipCode = "";
	}

	/**
	 * Writes the same slot as setRemark (P100), and the later call wins.
	 */
	public final void setCommand(String command) {
		remark = command;
	}

	/**
	 * Writes the same slot as setNickname (P0).
	 */
	public final void setUid(String uid) {
		nickname = uid;
	}

	// P1
	public final void setAddressId(String addressId) {
		avatar = addressId;
	}

	// P2
	public final void setGoodsId(String goodsId) {
		gender = goodsId;
	}

	// P3
	public final void setCount(String count) {
		birthday = count;
	}

	public final void setRemark(String remark_) {
		remark = remark_;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setNickname(String nickname_) {
		nickname = nickname_;
	}

	public final String getNickname() {
		return nickname;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final void setGender(String gender_) {
		gender = gender_;
	}

	public final String getGender() {
		return gender;
	}

	public final void setBirthday(String birthday_) {
		birthday = birthday_;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setCity(String city_) {
		city = city_;
	}

	public final String getCity() {
		return city;
	}

	public final void setProvince(String province_) {
		province = province_;
	}

	public final String getProvince() {
		return province;
	}

	public final void setCountry(String country_) {
		country = country_;
	}

	public final String getCountry() {
		return country;
	}

	public final void setPhone(String phone_) {
		phone = phone_;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setZipCode(String zipCode_) {
		zipCode = zipCode_;
	}

	public final String getZipCode() {
		return zipCode;
	}
}
