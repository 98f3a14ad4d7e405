/*
 * Carries no fields; only its type and its being Serializable matter, and toString always prints
 * Invest{}.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;

/**
 * The result of invest.json. No screen reads a field of it yet; it is handed on as the
 * EXTRA_INVEST intent extra, so it is Serializable.
 */
public class Invest implements Serializable {
    private static final long serialVersionUID = 7435518419180566341L;

    @Override
    public String toString() {
        return "Invest{}";
    }
}
