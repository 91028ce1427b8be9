package state;

import app.db.DBCommandCenter;
import dao.DaoManager;

/**
 * Brings up the local data state after the event bus is cleared: opens the tables and starts the
 * database executor that answers ICAFDBCommandRequest.
 */
public class AppStateManager {
    public static volatile AppStateManager instance;

    public static AppStateManager getInstance() {
        if (instance == null) {
            synchronized (AppStateManager.class) {
                if (instance == null) {
                    instance = new AppStateManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        DaoManager.getInstance();
        DBCommandCenter.getInstance().register();
    }
}
