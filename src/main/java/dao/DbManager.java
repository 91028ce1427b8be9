/*
 * Holds two SQLite handles: FitdaysPro, opened when the class loads, and the food database, opened
 * only by openFoodDb. Hands out a freshly initialized DAO for each entity class.
 */
package dao;

import android.database.sqlite.SQLiteDatabase;

import app.db.DatabaseManager;

public class DbManager {
    public SQLiteDatabase fitdaysDb;
    public SQLiteDatabase foodDb;
    public static final DbManager instance;
    static {
        // Eager static creation means FitdaysPro is opened on first use of the class.
        instance = new DbManager();
    }

    public DbManager() {
        DatabaseManager.getInstance().openDatabase("FitdaysPro");
        fitdaysDb = DatabaseManager.getInstance().getDatabase("FitdaysPro");
    }

    public void openFoodDb() {
        DatabaseManager.getInstance().openDatabase("food.db");
        foodDb = DatabaseManager.getInstance().getDatabase("food.db");
    }

    public static DbManager getInstance() {
        return instance;
    }

    public <T> BaseDao<T> getDao(Class<T> cl) {
        // A new BaseDao per call, so init, and with it table creation, runs every time.
        BaseDao<T> ret = new BaseDao<T>();
        ret.init(this.fitdaysDb, cl);
        return ret;
    }

    public <T> BaseDao2<T> getFoodDao(Class<T> cl) {
        BaseDao2<T> ret = new BaseDao2<T>();
        ret.init(this.foodDb, cl);
        return ret;
    }

    public void upgradeFitdaysDb() {
        fitdaysDb.setVersion(6);
    }

    public void resetFoodDb() {
        foodDb.setVersion(1);
    }
}
