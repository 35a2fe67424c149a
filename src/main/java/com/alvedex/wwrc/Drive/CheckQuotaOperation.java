/*
 * Runs one listing of the server root through the client given to run and keeps the outcome on the
 * instance. On success it keeps the quota figures of the first listed entry. On failure it keeps a
 * user-facing message chosen by result code. Callers execute the operation and then read the
 * getters. The listing's own result is returned unchanged, so its success flag, code and data also
 * reach the caller.
 */
package com.alvedex.wwrc.Drive;

import com.owncloud.android.lib.common.OwnCloudClient;
import com.owncloud.android.lib.common.operations.RemoteOperation;
import com.owncloud.android.lib.common.operations.RemoteOperationResult;
import com.owncloud.android.lib.resources.files.ReadRemoteFolderOperation;
import com.owncloud.android.lib.resources.files.RemoteFile;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Lists the remote root folder to test whether the server is reachable with the current
 * credentials; the root's entry carries the quota (used and available bytes).
 */
public class CheckQuotaOperation extends RemoteOperation {
    
    /**
     * User-facing text set by run when the listing fails; it stays null after a success and after
     * failure codes that none of the branches below match.
     */
    private String mErrorMessage;
    /**
     * Both quota values come from the root entry on a successful run and are null until then.
     */
    private BigDecimal mQuotaAvailableBytes;
    private BigDecimal mQuotaUsedBytes;

    public BigDecimal getQuotaAvailableBytes() {
        return mQuotaAvailableBytes;
    }

    public void setQuotaAvailableBytes(BigDecimal quotaAvailableBytes) {
        mQuotaAvailableBytes = quotaAvailableBytes;
    }

    public BigDecimal getQuotaUsedBytes() {
        return mQuotaUsedBytes;
    }

    public void setQuotaUsedBytes(BigDecimal quotaUsedBytes) {
        mQuotaUsedBytes = quotaUsedBytes;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * The listing result comes back directly from execute(client), so the fields below are set
     * before run returns.
     */
    @Override
    protected RemoteOperationResult run(OwnCloudClient client) {
        RemoteOperationResult<ArrayList<RemoteFile>> result;
        ReadRemoteFolderOperation operation = new ReadRemoteFolderOperation("/");
        result = operation.execute(client);
        // Every listed network, account, SSL or unknown failure gets the same retry message, and
        // UNAUTHORIZED gets the administrator message. A code matched by none of the branches
        // leaves mErrorMessage as it was.
        if(!result.isSuccess()){
            if(result.getCode() == RemoteOperationResult.ResultCode.TIMEOUT){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.CANCELLED){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.WRONG_CONNECTION){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.INCORRECT_ADDRESS){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.HOST_NOT_AVAILABLE){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.ACCOUNT_NOT_FOUND){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.ACCOUNT_EXCEPTION){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.SSL_RECOVERABLE_PEER_UNVERIFIED){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.SSL_ERROR){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if(result.getCode() == RemoteOperationResult.ResultCode.UNKNOWN_ERROR){
                this.setErrorMessage("The connection is time out, please try again.");
            }else if (result.getCode() == RemoteOperationResult.ResultCode.HOST_NOT_AVAILABLE) {
                this.setErrorMessage("Unable to connect my drive, please contact the administrator.");
            }else if (result.getCode() == RemoteOperationResult.ResultCode.UNAUTHORIZED) {
                this.setErrorMessage("Unable to connect my drive, please contact the administrator.");
            }
        }else{
            // The first entry is the root folder itself, which carries the quota.
            this.setQuotaUsedBytes(result.getData().get(0).getQuotaUsedBytes());
            this.setQuotaAvailableBytes(result.getData().get(0).getQuotaAvailableBytes());
        }
        // The raw result is returned even on failure, so a caller can check isSuccess and getCode
        // as well as reading getErrorMessage.
        return result;
    }


}
