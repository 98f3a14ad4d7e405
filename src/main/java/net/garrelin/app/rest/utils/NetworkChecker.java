/*
 * Reports whether a network connection is available; ConnectivityChecker implements it.
 */
package net.garrelin.app.rest.utils;

public interface NetworkChecker {
    boolean isConnected();
}
