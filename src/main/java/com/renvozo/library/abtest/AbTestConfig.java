/*
 * Holds the A/B-test certificate-trust flag, fixed at construction, and one process-wide instance
 * in a static field that setInstance replaces or clears with null.
 */
package com.renvozo.library.abtest;

public class AbTestConfig {
    private static AbTestConfig sInstance;
    private final boolean trustAllCertificates;

    public AbTestConfig(boolean trustAllCertificates) {
        this.trustAllCertificates = trustAllCertificates;
    }

    /**
     * @return the current config, or null until one is set
     */
    public static AbTestConfig getInstance() {
        return sInstance;
    }

    public static void setInstance(AbTestConfig config) {
        sInstance = config;
    }

    public boolean isTrustAllCertificates() {
        return trustAllCertificates;
    }
}
