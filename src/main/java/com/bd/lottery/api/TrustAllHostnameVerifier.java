/*
 * Checks hostnames by passing every call to HttpsURLConnection's default verifier, so it accepts
 * exactly the hosts that verifier accepts.
 */
package com.bd.lottery.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier
{
    @Override
    public boolean verify(String host, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
