/*
 * Reports whether the manifest channel meta-data equals one fixed channel name; a null context or
 * a missing channel value counts as not matching.
 */
package cn.galvilio.ui.utils;

import android.content.Context;

public class ChannelChecker {
    
    /**
     * 判断当前应用渠道是否为品牌渠道
     * @param context 上下文
     * @return true 如果是该渠道，false 非该渠道
     */
    public static boolean isBrandChannel(Context context) {
        if (context == null) {
            return false;
        }
        
        String channel = MetaDataUtils.getChannel(context);
        return "Ajido".equals(channel);
    }
}
