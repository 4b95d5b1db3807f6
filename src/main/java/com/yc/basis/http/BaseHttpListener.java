/*
 * HttpUtils calls exactly one of these, once per request.
 */
package com.yc.basis.http;

/**
 * An answer of the server, on the main thread.
 */
public interface BaseHttpListener {
    void success(Object object);

    void error(String message);
}
