/*
 * Holds one player's profile: identity, level and charm stats, gift counts, partner data, location
 * and outfit show ids. The static createUserInfo fills it from a JSON object, either into a new
 * instance or on top of an existing one. Identity rests on mUID alone: equals and hashCode look
 * only at it, so an instance can serve as a key in hash collections. The charmLevelCursor counter
 * is static, so every parse shares it. The change flag is read and written only under the
 * instance's own lock.
 */
package com.dornetia.beatmastersns.common;

import android.os.Message;

import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.util.Parameter;
import com.dornetia.beatmastersns.util.Tools;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CUserInfo implements IMessageHandler {
	public static final byte MALE = 1;
	public static final byte FEMALE = 0;

	public static final byte PARTNER_STATE_ALONE = 0;
	public static final byte PARTNER_STATE_WAIT_RING = 1;
	public static final byte PARTNER_STATE_MARRY = 2;

	public static final byte MERRY_IS_PROPOSE = 0;
	public static final byte MERRY_IS_PROPOSED = 1;

	public double mLatitude;
	public double mLongitude;
	public String mUID;
	public String mNickName;
	public String mAvatar;
	public int mStarLevelNum;
	public int mStarValue;
	public int mTechLevel;
	public int mCurrentAchieve;
	public int mDiamondCount;
	public int mWinCount;
	public int mFailCount;
	/**
	 * Starts as MALE, but createUserInfo overwrites it from "gender" on every call.
	 */
	public int mGender = MALE;
	public int mCharmLevelNum;
	public int mCharmValue;
	public int mFlower;
	public int mEgg;
	public int mDescFlower;
	public int mDescEgg;
	public int mAotumaticLongin;// 是否自动登陆
	public int mRemenber;
	public String mEmail;
	public String mMobile;
	public String mPhoneNumber;
	public String mSinaWeiboAccount;
	public int mIsInitiative;

	/**
	 * -2: 未返回该字段 -1: 返回值为null 其他: 正常数据
	 */
	public int mFriend_intimacy = -2;

	/** 距离 */
	public String mdistance;

	public int mMarriageType; // 求婚类型
	public int mPartnerState; // 婚姻状态
	public long mCreateTime;
	public String mPartnerID; // 配偶id
	public String mPartnetName; // 配偶名字
	public String mPartnerAvatar; // 配偶头像
	public String mSignature;
	public String mPartnerFullAvatar;
	public String mFullAvatar;
	/**
	 * Maps numeric show ids to their JSON values; createUserInfo replaces the whole table on every
	 * call.
	 */
	public Hashtable<Integer, Double> mShowIds;
	public int mIntimacy;// 亲密度
	public int mGoldenCoin; // 金币
	public boolean mIsBusy; // 当前是否正在进行对战
	public String mPassword;
	public static final int WARE_DONE = 0;
	public static final int WARE_ADD = 1;
	public static final int WARE_HAVED = -1;

	public static final byte SHOW_HAIR = 0;
	public static final byte SHOW_FACE = 1;
	public static final byte SHOW_COAT = 2;
	public static final byte SHOW_TROUSERS = 3;
	public static final byte SHOW_SUIT = 4;
	public static final byte SHOW_SHOES = 5;
	public static final byte SHOW_GLASS = 6;
	public static final byte SHOW_NECKLACE = 7;
	public static final byte SHOW_RING = 8;
	public static final byte SHOW_HEADWEAR = 9;

	public static final byte SHOW_BADGE = 10;
	public static final byte SHOW_BACKBAG = 11;
	public static final byte SHOW_BRECELET = 12;
	public static final byte SHOW_EARRINGS = 13;
	public static final byte SHOW_HANDIN = 14;
	public static final byte SHOW_PET_HOLD = 15;
	public static final byte SHOW_PET_SURROUD = 16;
	public static final byte SHOW_PET_STAND = 17;
	public static final byte SHOW_PET_BACK = 18;
	public static final byte SHOW_WING = 19;
	public static final byte SHOW_LEGNTH = 20;

	public static final byte SHOW_GIFT = 20;
	public static final byte SHOW_BKG = 21;

	public static final byte SHOW_HEAD = 30;
	public static final byte SHOW_BODY = 31;
	public static final byte SHOW_ARM = 32;
	public static final byte SHOW_LEG = 33;
	public static final byte SHOW_LIGHT_STAGE_BACK = 34;
	public static final byte SHOW_LIGHT_STAGE_BEFORE = 35;
	public static final byte SHOW_LIGHT_LIGHT = 36;

	/**
	 * Touched only through the synchronized isChanged/setChanged pair, so reads and writes take
	 * the instance lock.
	 */
	private boolean mIsChanged;

	/**
	 * Two rows of five show ids; isShowIdInDefault checks both rows and does not care which row an
	 * id is in.
	 */
	public static final int[][] mDefaultShows = new int[][] {
			{ 100001, 200001, 300001, 400001, 600001 },
			{ 10100001, 10200001, 10300001, 10400001, 10600001 } };

	@Override
	public boolean equals(Object _obj) {
		// Only mUID is compared, so a refreshed copy of a user equals the older object. Two users
		// whose UIDs are both null are also equal.
		boolean isEqual = false;
		if (_obj != null) {
			if (this == _obj) {
				isEqual = true;
			} else {
				if (_obj instanceof CUserInfo) {
					CUserInfo info = (CUserInfo) _obj;
					if (info.mUID == this.mUID
							|| (info.mUID != null && info.mUID.equals(this.mUID))) {
						isEqual = true;
					}
				}
			}
		}
		return isEqual;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null UID hashes to 0, and equal UID strings give equal hashes.
		return mUID == null ? 0 : mUID.hashCode();
	}

	// 魅力等级在2~5之间轮流取值
	static int charmLevelCursor = 2;

	/**
	 * Fills userInfo, or a new instance when it is null. String fields change only when the key
	 * gives a non-null value, so reusing an object keeps its old strings. Int, long and double
	 * fields are always assigned whatever the Tools getters return.
	 */
	public static CUserInfo createUserInfo(CUserInfo userInfo, JSONObject data)
			throws JSONException {
		// This key iterator is used only for the friend_intimacy presence scan further down.
		Iterator<String> keys = data.keys();
		if (userInfo == null) {
			userInfo = new CUserInfo();
		}
		String value = Tools.getJsonString(data, "uid");
		if (value != null) {
			userInfo.mUID = value;
		}
		if (Tools.getJsonString(data, "username") != null) {
			userInfo.mNickName = Tools.getJsonString(data, "username");
		}
		value = Tools.getJsonString(data, "thumb_url");
		if (value != null) {
			userInfo.mAvatar = value;
		}
		value = Tools.getJsonString(data, "src_url");
		if (value != null) {
			userInfo.mFullAvatar = value;
		}
		value = Tools.getJsonString(data, "signature");
		if (value != null) {
			userInfo.mSignature = value;
		}
		userInfo.mGender = Tools.getJsonInt(data, "gender");
		userInfo.mStarValue = Tools.getJsonInt(data, "exp");
		// The star level is element 0 of the grade array for the exp value, so it is recomputed on
		// each call.
		userInfo.mStarLevelNum = Parameter.Technology
				.getGradeByValue(userInfo.mStarValue)[0];
		userInfo.mCharmValue = Tools.getJsonInt(data, "charm");
		userInfo.mCharmLevelNum = Parameter.Charm
				.getGradeByValue(userInfo.mCharmValue)[0];
		
		userInfo.mFlower = Tools.getJsonInt(data, "flower");
		userInfo.mEgg = Tools.getJsonInt(data, "egg");

		userInfo.mDescFlower = Tools.getJsonInt(data, "desc_flower");
		userInfo.mDescEgg = Tools.getJsonInt(data, "desc_egg");

		userInfo.mTechLevel = Tools.getJsonInt(data, "tech_level");
		userInfo.mCurrentAchieve = Tools.getJsonInt(data, "current_achieve");

		userInfo.mWinCount = Tools.getJsonInt(data, "win_num");
		userInfo.mFailCount = Tools.getJsonInt(data, "fail_num");
		value = Tools.getJsonString(data, "lover_id");
		if (value != null) {
			userInfo.mPartnerID = value;
		}

		userInfo.mPartnerState = Tools.getJsonInt(data, "lover_state");
		userInfo.mIntimacy = Tools.getJsonInt(data, "lover_intimacy");
		userInfo.mIsInitiative = Tools.getJsonInt(data, "is_initiative");

		// 好友亲密度
		boolean hasFriendIntimacy = false;
		// If the key is absent, mFriend_intimacy keeps its earlier value, which is -2 on a fresh
		// object.
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.equals("friend_intimacy") == true) {
				hasFriendIntimacy = true;
				break;
			}
		}
		if (hasFriendIntimacy) {
			String intimacy = data.getString("friend_intimacy");
			// A JSON null comes back as the text "null" and maps to -1. Any other text goes to
			// parseInt, whose NumberFormatException on non-numeric text leaves this method.
			if (intimacy.equals("null") == false) {
				userInfo.mFriend_intimacy = Integer.parseInt(data
						.getString("friend_intimacy"));
			} else {
				userInfo.mFriend_intimacy = -1;
			}
		}
		userInfo.mGoldenCoin = Tools.getJsonInt(data, "coin");
		userInfo.mDiamondCount = Tools.getJsonInt(data, "diamond");
		// isNull is true both for a missing key and for JSON null. So lover_icon wins over
		// lover_thumb_url, and when neither is present mPartnerAvatar is left as it was.
		if (!(data.isNull("lover_icon"))) {
			value = data.getString("lover_icon");
			if (value != null)
				userInfo.mPartnerAvatar = value;
		} else if (!(data.isNull("lover_thumb_url"))) {
			value = data.getString("lover_thumb_url");
			if (value != null)
				userInfo.mPartnerAvatar = value;
		}

		value = Tools.getJsonString(data, "lover_img");
		if (value != null) {
			userInfo.mPartnerFullAvatar = value;
		}
		value = Tools.getJsonString(data, "lover_name");
		if (value != null) {
			userInfo.mPartnetName = value;
		}
		value = Tools.getJsonString(data, "email");
		if (value != null) {
			userInfo.mEmail = value;
		}
		value = Tools.getJsonString(data, "mobile");
		if (value != null) {
			userInfo.mMobile = value;
		}
		value = Tools.getJsonString(data, "phone_number");
		if (value != null) {
			userInfo.mPhoneNumber = value;
		}
		
		value = Tools.getJsonString(data, "distance");
		if (value != null) {
			userInfo.mdistance = value;
		}

		userInfo.mLatitude=Tools.getJsonDouble(data, "lat");
		userInfo.mLongitude=Tools.getJsonDouble(data, "lng");
		
		userInfo.mCreateTime = Tools.getJsonLong(data, "create_time");

		// Replaces the level derived from "charm" above with the shared cursor. Example: with the
		// cursor at 5, this user gets 5, the cursor becomes 6 and resets to 2, so the next parsed
		// user gets 2.
		userInfo.mCharmLevelNum=charmLevelCursor;
		charmLevelCursor++;
		if(charmLevelCursor>5){
			charmLevelCursor=2;
		}
		
		JSONObject shows = null;
		// Any failure here, such as a missing key or a value that is not an object, leaves shows
		// null, and the table stays empty.
		try {
			shows = data.getJSONObject("shows");
		} catch (Exception e) {
		}

		// The table is always replaced, so a reused object loses its earlier shows even when
		// "shows" is missing.
		userInfo.mShowIds = new Hashtable<Integer, Double>();
		if (shows != null) {
			Iterator<String> its = shows.keys();
			while (its.hasNext()) {
				String key = its.next();
				// If two keys convert to the same int id, the later one iterated overwrites the
				// earlier in the table.
				int id = Tools.getIdToInt(key);
				double showValue = shows.getDouble(key);
				userInfo.mShowIds.put(id, showValue);
			}
		}
		// Runs only after mShowIds is fully built.
		userInfo.checkShowList();
		return userInfo;
	}

	/**
	 * Returns true when the id appears in either row. The break leaves only the inner loop, so the
	 * outer loop keeps scanning, but the result does not change.
	 */
	public boolean isShowIdInDefault(int _showId) {
		boolean isDefault = false;
		for (int i = 0; i < mDefaultShows.length; i++) {
			for (int j = 0; j < mDefaultShows[i].length; j++) {
				if (_showId == mDefaultShows[i][j]) {
					isDefault = true;
					break;
				}
			}
		}
		return isDefault;
	}

	public void checkShowList() {
	}

	public synchronized boolean isChanged() {
		return mIsChanged;
	}

	public synchronized void setChanged(boolean _change) {
		mIsChanged = _change;
	}

	/**
	 * Returns the raw "lover_state" number stored by createUserInfo.
	 */
	public int getMarriageStatus() {
		return mPartnerState;
	}

	public String getUserShowString() {
		StringBuilder show = new StringBuilder();
		return show.toString();
	}

	@Override
	public void sendMessage(Message _msg) {
	}
}
