// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), written for this project from
// the app's callers.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request that carries the header "Domain-Name: name" to the url put for that name: the
 * domain url's scheme, host, port and path take the place of the base url's, which is taken to be
 * "/" (the request's path is appended to the domain url's path, and its query is kept). The
 * header is removed. Requests without the header pass unchanged.
 */
public class RetrofitUrlManager {
    private static final String DOMAIN_HEADER = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Puts the url that requests with "Domain-Name: name" go to. */
    public void putDomain(String name, String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Not a url: " + url);
        }
        domains.put(name, parsed);
    }

    /** Adds the interceptor that moves requests to their domains, and returns the same builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(toDomain(chain.request()));
            }
        });
    }

    private Request toDomain(Request request) {
        String name = request.header(DOMAIN_HEADER);
        if (name == null) {
            return request;
        }
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        HttpUrl domain = domains.get(name.trim());
        if (domain != null) {
            String domainPath = domain.encodedPath();
            if (!domainPath.endsWith("/")) {
                domainPath += "/";
            }
            HttpUrl url = domain.newBuilder()
                    .encodedPath(domainPath + request.url().encodedPath().substring(1))
                    .encodedQuery(request.url().encodedQuery())
                    .build();
            builder.url(url);
        }
        return builder.build();
    }
}
