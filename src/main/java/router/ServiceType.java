package router;

import app.core.FileUtils;

/**
 * The service the app starts on, read by ApiConfig.updateBaseUrl ("Test_Service", "Test_Service_US",
 * "Official_Service", "Official_Service_eu"; any other value is the US service), and the folders
 * taken photos and recordings are written to.
 */
public class ServiceType {
    public static String current = "Official_Service";
    public static String imageDir = FileUtils.getFilesDirPath() + "image/";
    public static String mediaDir = FileUtils.getFilesDirPath() + "media/";
}
