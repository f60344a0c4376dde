package com.pub.net.all;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's red-packet account, filled by the ListRequester worker (RedPacketRequestThread) and
 * passed between the screens as the "E2INFO" extra. score = the unopened red packets (also
 * remainCount), noticeCount = noticeNum, plateContent = the wheel's sectors; the screens read some
 * under their own names: targetIndex/next/reward/result/recordId = ss (the draw the server chose),
 * state = ss2.
 */
public final class SearchResult implements Serializable {
	/**
	 * Sent as a Serializable extra. plateContent's ArrayList and its StatusInfo items must stay
	 * Serializable, and changing fields changes the serialized form.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start as "" (resultCode "0") so that getters return text, not null. reset restores
	 * these same values.
	 */
	private String resultCode = "0";
	private int ss2;
	private String income = "";
	private String score = "";
	private String luckyNum = "";
	private String todayIncome = "";
	private String todayRedPackageNum = "";
	private String totalIncome = "";
	private String totalRedPackageNum = "";
	private String noticeNum = "";
	private String otherNoticeNum = "";
	private String resultMessage = "";
	private String ss = "";
	private String promptMessage = "";
	private String[] redPackageList;
	private ArrayList<StatusInfo> plateContent;

	/**
	 * Null or non-numeric text becomes 0: "" gives 0, and "3" gives 3.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * reset must list every field. A field left out keeps the previous reply's value when the
	 * object is reused.
	 */
	public final void reset() {
		resultCode = "0";
		ss2 = 0;
		income = "";
		score = "";
		luckyNum = "";
		todayIncome = "";
		todayRedPackageNum = "";
		totalIncome = "";
		totalRedPackageNum = "";
		noticeNum = "";
		otherNoticeNum = "";
		resultMessage = "";
		ss = "";
		promptMessage = "";
		redPackageList = null;
		plateContent = null;
	}

	public final void setResultCode(String resultCode_) {
		resultCode = resultCode_;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public final void setSs2(int ss2_) {
		ss2 = ss2_;
	}

	/**
	 * ss2 is read only through getState.
	 */
	public final int getState() {
		return ss2;
	}

	public final void setIncome(String income_) {
		income = income_;
	}

	public final void setScore(String score_) {
		score = score_;
	}

	public final String getScore() {
		return score;
	}

	/**
	 * score parsed as a count: "5" gives 5, and an empty score reads as 0.
	 */
	public final int getRemainCount() {
		return toInt(score);
	}

	public final void setLuckyNum(String luckyNum_) {
		luckyNum = luckyNum_;
	}

	public final String getLuckyNum() {
		return luckyNum;
	}

	public final void setTodayIncome(String todayIncome_) {
		todayIncome = todayIncome_;
	}

	public final String getTodayIncome() {
		return todayIncome;
	}

	public final void setTodayRedPackageNum(String todayRedPackageNum_) {
		todayRedPackageNum = todayRedPackageNum_;
	}

	public final void setTotalIncome(String totalIncome_) {
		totalIncome = totalIncome_;
	}

	public final String getTotalIncome() {
		return totalIncome;
	}

	public final void setTotalRedPackageNum(String totalRedPackageNum_) {
		totalRedPackageNum = totalRedPackageNum_;
	}

	public final void setNoticeNum(String noticeNum_) {
		noticeNum = noticeNum_;
	}

	public final String getNoticeNum() {
		return noticeNum;
	}

	public final int getNoticeCount() {
		return toInt(noticeNum);
	}

	public final void setOtherNoticeNum(String otherNoticeNum_) {
		otherNoticeNum = otherNoticeNum_;
	}

	public final void setResultMessage(String resultMessage_) {
		resultMessage = resultMessage_;
	}

	public final String getResultMessage() {
		return resultMessage;
	}

	public final void setSs(String ss_) {
		ss = ss_;
	}

	/**
	 * getTargetIndex, getNext, getReward, getResult and getRecordId all read ss, so one setSs
	 * changes them all.
	 */
	public final int getTargetIndex() {
		return toInt(ss);
	}

	public final int getNext() {
		return toInt(ss);
	}

	public final String getReward() {
		return ss;
	}

	public final String getResult() {
		return ss;
	}

	public final String getRecordId() {
		return ss;
	}

	public final void setPromptMessage(String promptMessage_) {
		promptMessage = promptMessage_;
	}

	public final String getPromptMessage() {
		return promptMessage;
	}

	public final void setRedPackageList(String[] redPackageList_) {
		redPackageList = redPackageList_;
	}

	public final void setPlateContent(ArrayList<StatusInfo> plateContent_) {
		plateContent = plateContent_;
	}

	public final ArrayList<StatusInfo> getPlateContent() {
		return plateContent;
	}
}
