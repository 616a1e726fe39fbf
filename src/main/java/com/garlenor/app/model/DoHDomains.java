/*
 * Mutable holder for one public domains string, with a readable string form.
 */
package com.garlenor.app.model;

public class DoHDomains {
    public String domains;

    public DoHDomains() {
        // Starts empty, so a fresh instance prints domains='' rather than domains='null'.
        this.domains = "";
    }

    @Override
    public final String toString() {
        return "DoHDomains{" +
                "domains='" + domains + '\'' +
                '}';
    }
}
