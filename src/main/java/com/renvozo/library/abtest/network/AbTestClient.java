package com.renvozo.library.abtest.network;

/**
 * A client of the A/B-test service, as handed out by OkHttpClients.
 */
public interface AbTestClient {
}
