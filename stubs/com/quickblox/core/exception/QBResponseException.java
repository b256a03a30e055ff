// Stand-in for the QuickBlox SDK class com.quickblox.core.exception.QBResponseException: an error
// reported by the chat server (or the connection to it).
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
