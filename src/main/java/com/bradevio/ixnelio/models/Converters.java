/*
 * Converts nullable Date values to and from epoch milliseconds, and MessageType to and from its
 * enum name, with null mapped to WHATSAPP in both directions.
 */
package com.bradevio.ixnelio.models;

import java.util.Date;

public class Converters {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    /**
     * A name that matches no constant makes valueOf throw IllegalArgumentException.
     */
    public static MessageType fromString(String value) {
        return value == null ? MessageType.WHATSAPP : MessageType.valueOf(value);
    }

    public static String toString(MessageType messageType) {
        return messageType == null ?
                MessageType.WHATSAPP.name() :
                messageType.name();
    }
}
