// Stand-in for the iFlytek speech SDK (cloud speech service, not available here): a recognition result as JSON.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
