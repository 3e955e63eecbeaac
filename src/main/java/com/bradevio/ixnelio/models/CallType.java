/*
 * String constants naming the three call kinds: incoming, outgoing and missed.
 */
package com.bradevio.ixnelio.models;

public class CallType {
    public static final String INCOMING = "INCOMING";
    public static final String OUTGOING = "OUTGOING";
    public static final String MISSED = "MISSED";
}
