/*
 * Lists the delivery channels: WhatsApp, SMS, or both.
 */
package com.bradevio.ixnelio.models;

public enum MessageType {
    WHATSAPP,
    SMS,
    BOTH
}
