/* Stand-in for the outside library's com.elvano.android.framework.exception.HttpException: a failed request. */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {

    /** The HTTP status, or 0 when no answer came. */
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
