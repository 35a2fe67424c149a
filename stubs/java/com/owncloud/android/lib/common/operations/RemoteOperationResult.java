/*
 * Stand-in (stubs/) for the ownCloud android library's operation result: success, a result code
 * from the HTTP status or the exception met, and the data an operation read.
 */
package com.owncloud.android.lib.common.operations;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.http.HttpTimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class RemoteOperationResult<T> {

    public enum ResultCode {
        OK, UNKNOWN_ERROR, TIMEOUT, CANCELLED, WRONG_CONNECTION, INCORRECT_ADDRESS, HOST_NOT_AVAILABLE,
        NO_NETWORK_CONNECTION, ACCOUNT_NOT_FOUND, ACCOUNT_EXCEPTION, SSL_RECOVERABLE_PEER_UNVERIFIED,
        SSL_ERROR, UNAUTHORIZED
    }

    private final ResultCode mCode;
    private int mHttpCode = -1;
    private Exception mException;
    private T mData;

    public RemoteOperationResult(ResultCode code) {
        mCode = code;
    }

    public RemoteOperationResult(int httpCode) {
        mHttpCode = httpCode;
        if (httpCode >= 200 && httpCode < 300) {
            mCode = ResultCode.OK;
        } else if (httpCode == 401) {
            mCode = ResultCode.UNAUTHORIZED;
        } else {
            // In this stub, any status other than 2xx and 401 gives UNKNOWN_ERROR. The ownCloud
            // library gives statuses such as 404 codes of their own.
            mCode = ResultCode.UNKNOWN_ERROR;
        }
    }

    public RemoteOperationResult(Exception e) {
        mException = e;
        if (e instanceof HttpTimeoutException || e instanceof InterruptedIOException) {
            mCode = ResultCode.TIMEOUT;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            mCode = ResultCode.HOST_NOT_AVAILABLE;
        } else if (e instanceof SSLPeerUnverifiedException) {
            mCode = ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED;
        } else if (e instanceof SSLException) {
            mCode = ResultCode.SSL_ERROR;
        } else if (e instanceof SocketException) {
            mCode = ResultCode.WRONG_CONNECTION;
        } else if (e instanceof IllegalArgumentException) {
            mCode = ResultCode.INCORRECT_ADDRESS;
        } else {
            mCode = ResultCode.UNKNOWN_ERROR;
        }
    }

    public boolean isSuccess() {
        return mCode == ResultCode.OK;
    }

    public ResultCode getCode() {
        return mCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public boolean isException() {
        return mException != null;
    }

    public Exception getException() {
        return mException;
    }

    public String getLogMessage() {
        if (mException != null) {
            return mCode + ": " + mException;
        }
        return mHttpCode < 0 ? mCode.toString() : mCode + ", HTTP status " + mHttpCode;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
