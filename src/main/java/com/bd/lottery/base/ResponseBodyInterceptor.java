/*
 * Lets OkHttp subclasses inspect and replace responses by their decoded body text. After the
 * request proceeds, the whole body is buffered, a copy is gunzipped when Content-Encoding is gzip,
 * and the bytes are decoded with the content type's charset or UTF-8. The request URL and text go
 * to the abstract intercept, whose returned Response replaces the original. Reading from clones
 * leaves the buffered body unconsumed for later readers.
 */
package com.bd.lottery.base;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

public abstract class ResponseBodyInterceptor implements Interceptor {
    /**
     * 必须重写的接口方法，实际用来做拦截
     *
     * @param oldResponse
     * @return 修改后的Response
     */
    public abstract Response intercept(Response oldResponse, String url, String value);

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestUrl = request.url().toString();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        //如果响应体存在
        if (null != responseBody) {
            long contentLength = responseBody.contentLength();
            //获得 responseBody 数据源
            BufferedSource source = responseBody.source();
            //如果需要 responseBody 数据源被读取，需要添加下面的两句代码
            source.request(Long.MAX_VALUE);
            //这里可以读取 responseBody 数据源,将其转化为String
            Buffer buffer = source.buffer();
            //获取 Content-Encoding  为 “gzip” 的进行解压
            String encoding = response.headers().get("Content-Encoding");
            if ("gzip".equals(encoding)) {
                //解压
                GzipSource gzippedResponseBody = new GzipSource(buffer.clone());
                //使用 GzipSource ， buffer 置空，重新写入数据
                buffer = new Buffer();
                buffer.writeAll(gzippedResponseBody);
            }
            MediaType contentType = responseBody.contentType();
            Charset charset;
            // Uses the charset declared in the content type, with UTF-8 as the fallback when none
            // is declared.
            if (contentType != null && contentType.charset(StandardCharsets.UTF_8) != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            } else {
                charset = StandardCharsets.UTF_8;
            }
            if (charset != null) {
                // A length of 0 skips the subclass; an unknown length of -1 still reaches it.
                if (contentLength != 0) {
                    //交给子类处理响应内容
                    response = intercept(response, requestUrl, buffer.clone().readString(charset));
                }
            }
        }
        return response;
    }
}
