/*
 * Wraps an OkHttpClient as an AbTestClient; the package-private field lets same-package code read
 * it.
 */
package com.renvozo.library.abtest.network;

import okhttp3.OkHttpClient;

class OkHttpAbTestClient implements AbTestClient {
    final OkHttpClient client;

    OkHttpAbTestClient(OkHttpClient client) {
        this.client = client;
    }
}
