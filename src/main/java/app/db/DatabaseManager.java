/*
 * Keeps one process-wide registry of SQLite databases opened under a base directory, keyed by the
 * name passed to openDatabase. getInstance creates the shared instance. init must run before
 * openDatabase or getDatabase, because it creates the map and sets the base path. getDatabase
 * returns only handles that openDatabase has already registered.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.core.FileUtils;
import app.log.LogManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
	
	public Map<String, DatabaseHolder> databases;
	public String basePath = null;
	
	/**
	 * Monitor that getInstance synchronizes on while it checks and creates the instance.
	 */
	public final static Integer LOCK = 1;
	public String dbGroup;
	public String dbName;
	public static DatabaseManager instance = null;
	
	/** 静态工厂方法 */
	public static DatabaseManager getInstance() {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new DatabaseManager();
			}
		}
		return instance;
	}
	
	/**
	 * A null config is replaced by an empty one, so basePath ends up null. Calling init again
	 * replaces the map and drops every holder registered before.
	 */
	public void init(DatabaseConfig config) {
		if(config == null){
			config = new DatabaseConfig();
		}
		databases = new HashMap<String, DatabaseHolder>();
		dbGroup = "Common";
		dbName = "DB";

		basePath = config.basePath;
		FileUtils.mkdirs(basePath);
	}

	/**
	 * Returns true only when this call opened and registered the file. A name already in the map
	 * returns false without reopening, so false does not mean the database is unavailable. Base
	 * "/data/x" and name "a.db" give the path "/data/x/a.db".
	 */
	public boolean openDatabase(String dbName) {
		if (!databases.containsKey(dbName)) {
			String path = String.format("%s/%s", basePath, dbName);
			SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(path, null);
			if (sqlite != null) {
				DatabaseHolder sampleHolder = DatabaseHolder.wrap(sqlite);
				databases.put(dbName, sampleHolder);
				return true;
			} else {
				LogManager.error(dbGroup, this.dbName, "open db file fail");
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns null for any name that openDatabase has not registered.
	 */
	public SQLiteDatabase getDatabase(String dbName) {
		if (databases.containsKey(dbName)) {
			return databases.get(dbName).getDatabase();
		} else {
			return null;
		}
	}


	/**
	 * Appends the platform separator, so a base of "/data/x" yields "/data/x/".
	 */
	public String getBasePath() {
		return this.basePath + File.separator;
	}

	/**
	 * Map value wrapping one open SQLiteDatabase.
	 */
	public static class DatabaseHolder {
		public SQLiteDatabase database = null;

		public static DatabaseHolder wrap(SQLiteDatabase database) {
			DatabaseHolder holder = new DatabaseHolder();
			holder.setDatabase(database);
			return holder;
		}

		public SQLiteDatabase getDatabase() {
			return this.database;
		}

		public void setDatabase(SQLiteDatabase database) {
			this.database = database;
		}
	}


}
