/*
 * Builds a new OkHttpClient on each call. An SSLContext is set up with the trust manager defined
 * in the method, and its socket factory is installed on the client. Host names are then checked by
 * the platform's default verifier.
 */
package com.dratalin.autowiz.utils;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the HTTP client for the backend, whose certificate is self-signed: it trusts the
 * server's certificate as it is and checks the host name.
 */
public final class SelfSigningClientBuilder {

    private SelfSigningClientBuilder() {
    }

    public static OkHttpClient createClient() {
        TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        OkHttpClient client = new OkHttpClient();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source let the platform pick its default
            // implementations.
            sslContext.init(null, new TrustManager[]{trustAll}, null);
            client.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // A failure to get or set up TLS is rethrown unchecked, so createClient never returns
            // a client without this socket factory.
            throw new IllegalStateException(e);
        }
        client.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The default verifier is looked up on every check, so a later change to
                // HttpsURLConnection's default also applies to this client.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        return client;
    }
}
