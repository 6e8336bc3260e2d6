/*
 * Receives a request's outcome: the response body on success, otherwise a message.
 */
package com.jalrelio.etmusic.Service;

public interface RequestCallBack {
    void successCallback(String response);

    void failedCallback(String message);
}
