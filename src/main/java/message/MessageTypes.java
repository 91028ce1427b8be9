/*
 * Null-safe checks on a message's numeric type: one matches types 1 or 2, the other type 3, and a
 * null message gives false.
 */
package message;

import cn.galvilio.center.message.entity.ICAFMessage;

public class MessageTypes {
    public static boolean isTypeOneOrTwo(ICAFMessage message) {
        return message != null
                && (message.getMessage_type() == 1 || message.getMessage_type() == 2);
    }

    public static boolean isTypeThree(ICAFMessage message) {
        return message != null && message.getMessage_type() == 3;
    }
}
