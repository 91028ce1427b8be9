/*
 * Default logging settings for LogManager: a logs directory in app storage, console output on, and
 * a file size limit of 1 MiB (1024 × 1024 = 1,048,576 bytes).
 */
package app.log;

import app.core.FileUtils;
import app.core.PrefsHelper;

public class LogConfig {

    public LogConfig() {
        this.path = FileUtils.getFilesDirPath() + "logs";

        // The directory is also saved to preferences each time a config is built.
        PrefsHelper.getInstance().putString("ICAF_XLogPath", path);

        logEnabled = true;
        maxFileSize = 1024 * 1024;
        maxFileCount = 10;
        fileNamePrefix = "log";
        encodedKey = "9f0e3763142c62b6e765223350c1b615bcbad3dde6e76b57f9fa042a7a17e85d7028ae35130600823ec625a1fd6a382179433166d0d655c777a526828f72098f";
    }

    public int maxFileSize;
    public int maxFileCount;
    public String path;
    public boolean logEnabled;
    public String fileNamePrefix;
    public String encodedKey;
}
