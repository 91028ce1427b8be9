package service;

import android.app.Application;

import app.core.PrefsHelper;

/**
 * First step of the app start: keeps the application and opens the preference store that the
 * later steps read.
 */
public class ServiceInitializer {
    public static volatile ServiceInitializer instance;
    public Application application;

    public static ServiceInitializer getInstance() {
        if (instance == null) {
            synchronized (ServiceInitializer.class) {
                if (instance == null) {
                    instance = new ServiceInitializer();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        PrefsHelper.getInstance();
    }
}
