/*
 * Callback with one method for a string result and one for an error message.
 */
package com.evtetia.yhdslibrary.callback;

public interface TextCallback {
    void onResult(String response);
    void onError(String error);
}
