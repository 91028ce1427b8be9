/*
 * Four logging entry points that all forward tag and message to LogManager.verbose under the fixed
 * category ICMLogUtil, so they differ only by name.
 */
package cn.galvilio.ui.utils;

import app.log.LogManager;

public class LogUtils {

	public static void logMessage(String tag, String message) {
		LogManager.verbose("ICMLogUtil", tag, message);
	}

	public static void logEvent(String tag, String message) {
		LogManager.verbose("ICMLogUtil", tag, message);
	}

	public static void logDetail(String tag, String message) {
		LogManager.verbose("ICMLogUtil", tag, message);
	}

	public static void logEntry(String tag, String message) {
		LogManager.verbose("ICMLogUtil", tag, message);
	}
}
