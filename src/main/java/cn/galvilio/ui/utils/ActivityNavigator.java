/*
 * Starts an activity of the given class from a context through a plain explicit intent.
 */
package cn.galvilio.ui.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Class for providing activity navigation helpers.
 * 
 */
public class ActivityNavigator {

	public static void startActivity(Context context, Class<?> destClz) {
		Intent intent = new Intent(context, destClz);
		context.startActivity(intent);
	}

}
