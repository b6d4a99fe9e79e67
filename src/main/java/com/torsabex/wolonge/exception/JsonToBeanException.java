/*
 * Checked exception thrown by ParseUtil.getBaseDataBean, as CheckCompanyFragment's catch shows;
 * the four constructors pass a message, a cause, both or neither to Exception.
 */
package com.torsabex.wolonge.exception;

public class JsonToBeanException extends Exception {
    public JsonToBeanException() {
    }

    public JsonToBeanException(String detailMessage) {
        super(detailMessage);
    }

    public JsonToBeanException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public JsonToBeanException(Throwable throwable) {
        super(throwable);
    }
}
