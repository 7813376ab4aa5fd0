// Stand-in for xUtils' HttpException: a failed request (bad status or I/O error).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
