/*
 * Carries an upload's outcome: an error code, an optional message, and resultKind, which execute
 * sets to 0 on success and 1 otherwise.
 */
package com.jaldeno.tool.upload.request;

class UploadResult {
    public int resultKind;
    private int errorCode;
    private String errorMessage;
    
    public UploadResult(int errorCode, String errorMessage, int resultKind) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.resultKind = resultKind;
    }

    /**
     * 返回错误码，0 表示成功
     * 
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }
    
}
