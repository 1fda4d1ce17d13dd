/* Stand-in for the outside library's com.elvano.android.framework.exception.DbException: a failed DbUtils call. */
package com.elvano.android.framework.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
