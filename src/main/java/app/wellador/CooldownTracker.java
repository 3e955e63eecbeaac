/*
 * The outer ConcurrentHashMap takes updates from several threads; each inner map is keyed by call
 * type.
 */
package app.wellador;

import java.util.concurrent.ConcurrentHashMap;

/**
 * When the call watcher last sent each number a message, per call type (number -> type -> time).
 */
public final class CooldownTracker {
    public final ConcurrentHashMap<String, java.util.Map<String, Long>> lastSent = new ConcurrentHashMap<>();
}
