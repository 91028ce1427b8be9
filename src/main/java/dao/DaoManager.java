/*
 * Holds one shared set of data-access objects: one per entity of the main database, plus two for a
 * separate food database. getInstance builds them on first use. It creates the main-database
 * objects and runs the main-database upgrade, then prepares the food database. The food database
 * is opened at once when its file exists and the stored file version is 1. Otherwise the file is
 * copied asynchronously from the app's assets. foodDao and foodTranslationDao stay null and
 * foodDbReady stays false until onFoodDbReady has run.
 */
package dao;

import android.util.Log;

import app.core.CacheKeys;
import app.core.PrefsHelper;
import app.db.DatabaseManager;
import app.nutrition.AssetCopier;
import cn.galvilio.ICAFApplication;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.utils.FileUtil;

public class DaoManager {

	/**
	 * 全局唯一实例
	 */
	public static DaoManager instance;

	/* 各种数据操作类Dao */
	public BaseDao deviceDao;// 设备
	public BaseDao userDao;// 用户
	public BaseDao bindInfoDao;// 用户绑定信息
	public BaseDao weightDao;// 体重
	public BaseDao accountSettingDao;// 用户设置
	public BaseDao translateDao;// 翻译
	public BaseDao feedbackDao;// 用户反馈
	public BaseDao autoSignDao;
	public BaseDao messageDao;// 消息
	public BaseDao skipDao;// 运动跳绳
	public BaseDao heightDao;//身高
	public BaseDao recentFoodDao;// 最近食物
	public BaseDao nutritionRecordDao;// 营养摄入
	public BaseDao2 foodDao;//食物数据
	public BaseDao2 foodTranslationDao;//食物翻译

	// ******************************************* //
	// 获取实例
	public static DaoManager getInstance() {
		// There is no locking, so concurrent first calls could each build an instance.
		if (instance == null) {
			instance = new DaoManager();
			// The main-database objects are created first. The food database may then finish
			// later, on the copy callback.
			instance.initDaos();
			instance.initFoodDatabase();
		}
		return instance;
	}

	// ******************************************* //
	// 初始化Dao对象
	public void initDaos() {
		// Each call returns a data-access object from DbManager for one entity class of the main
		// database.
		deviceDao = DbManager.getInstance().getDao(ICAFDevice.class);
		userDao = DbManager.getInstance().getDao(ICAFUser.class);
		bindInfoDao = DbManager.getInstance().getDao(ICAFBindInfo.class);
		weightDao = DbManager.getInstance().getDao(ICAFWeight.class);
		accountSettingDao = DbManager.getInstance().getDao(ICAFAccountSetting.class);
		translateDao = DbManager.getInstance().getDao(ICAFTranslate.class);
		feedbackDao = DbManager.getInstance().getDao(ICAFFeedback.class);
		autoSignDao = DbManager.getInstance().getDao(ICAFAutoSign.class);
		messageDao = DbManager.getInstance().getDao(ICAFMessage.class);
		skipDao = DbManager.getInstance().getDao(ICAFSkip.class);
		heightDao = DbManager.getInstance().getDao(ICAFHeight.class);
		recentFoodDao = DbManager.getInstance().getDao(ICAFRecentFood.class);
		nutritionRecordDao = DbManager.getInstance().getDao(ICAFNutritionRecord.class);

		// 升级数据库
		DbManager.getInstance().upgradeFitdaysDb();
	}

	// 获取指定的Dao对象
	public Dao getDaoByClassName(String className) {
		// Maps a fully qualified class name to its field. The food entries return null until the
		// food database is ready.
		if (ICAFDevice.class.getName().equals(className)) {
			return deviceDao;
		} else if (ICAFUser.class.getName().equals(className)) {
			return userDao;
		} else if (ICAFBindInfo.class.getName().equals(className)) {
			return bindInfoDao;
		} else if (ICAFWeight.class.getName().equals(className)) {
			return weightDao;
		} else if (ICAFAccountSetting.class.getName().equals(className)) {
			return accountSettingDao;
		} else if (ICAFTranslate.class.getName().equals(className)) {
			return translateDao;
		} else if (ICAFFeedback.class.getName().equals(className)) {
			return feedbackDao;
		} else if (ICAFAutoSign.class.getName().equals(className)) {
			return autoSignDao;
		} else if (ICAFMessage.class.getName().equals(className)) {
			return messageDao;
		} else if (ICAFSkip.class.getName().equals(className)) {
			return skipDao;
		} else if (ICAFHeight.class.getName().equals(className)) {
			return heightDao;
		} else if (ICAFNutritionRecord.class.getName().equals(className)) {
			return nutritionRecordDao;
		} else if (ICAFRecentFood.class.getName().equals(className)) {
			return recentFoodDao;
		} else if (ICAFFood.class.getName().equals(className)) {
			return foodDao;
		} else if (ICAFFoodTranslation.class.getName().equals(className)) {
			return foodTranslationDao;
		} else {
			// An unknown name is logged, and the method returns null.
			Log.e("DBManger", "getDao() PLEASE INPUT CORRECT CLASS");
			return null;
		}

	}

	/**
	 * food.db是否已初始化
	 */
	public boolean foodDbReady = false;

	public static void finishFoodDbInit(DaoManager daoManager) {
		daoManager.onFoodDbReady();
	}

	/**
	 * The order matters. The database is opened first, then the two food objects are created from
	 * it, and only then is the ready flag set.
	 */
	public final void onFoodDbReady() {
		DbManager.getInstance().openFoodDb();
		initFoodDaos();
		foodDbReady = true;
		Log.e("DBManger", "initFoodDB() success file version:1");
	}
	public final void initFoodDaos() {

		// These come from DbManager's food database, not from the main one.
		foodDao = DbManager.getInstance().getFoodDao(ICAFFood.class);
		foodTranslationDao = DbManager.getInstance().getFoodDao(ICAFFoodTranslation.class);
		DbManager.getInstance().resetFoodDb();
	}

	public final void initFoodDatabase() {
		Log.e("DBManger", "initFoodFileAndDB() start");
		String filePath = DatabaseManager.getInstance().getBasePath() + "food.db";
		// Copying is skipped only when the file exists and the stored version equals 1. A missing
		// file or any other version copies it again.
		if (FileUtil.fileExists(filePath)) {
			if (1 == PrefsHelper.getInstance().getInt(CacheKeys.foodFileLocalVersion)) {
				Log.e("DBManger", "initFoodFileAndDB() no need copy zip");
				this.onFoodDbReady();
				return;
			}
		}

		// 复制food文件
		AssetCopier copier  = AssetCopier.getInstance(ICAFApplication.getAppContext());

		// 使用单个回调对象处理两种情况
		copier.setCallback(new app.nutrition.AssetCopier.CopyCallback() {
			@Override
			public void onError(String errorMsg) {
				// On failure the method only logs. The ready flag and the stored version are left
				// unchanged, so a later start tries the copy again.
				Log.e("DBManger", "initFoodFileAndDB() copy zip onFailed()");
			}

			@Override
			public void onSuccess() {
				Log.e("DBManger", "initFoodFileAndDB() copy zip onSuccess()");
				// Initialization runs before the version is saved. If it throws, the version stays
				// unset and the copy is tried again the next time a manager is created.
				finishFoodDbInit(DaoManager.this);
				PrefsHelper.getInstance().putInt(CacheKeys.foodFileLocalVersion, 1);
			}
		});

		// The copy runs asynchronously from the db/ asset folder into the database base path,
		// going from food.zip to food.db, so getInstance returns before the food objects exist.
		copier.copyAssetsAsync("db/", DatabaseManager.getInstance().getBasePath(),
				"food.zip", "food.db");


	}
}
