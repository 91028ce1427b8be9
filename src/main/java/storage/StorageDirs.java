package storage;

import java.io.File;

import cn.galvilio.ICAFApplication;

/**
 * Where screenshots and saved pictures go: a folder in the app's cache, path ending in a separator.
 */
public class StorageDirs {

    public static final String dir = ICAFApplication.getAppContext().getCacheDir().getAbsolutePath()
            + File.separator + "screenshot" + File.separator;
}
