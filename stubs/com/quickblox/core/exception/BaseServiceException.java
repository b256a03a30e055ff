// Stand-in for the QuickBlox SDK class com.quickblox.core.exception.BaseServiceException: thrown
// when the REST service has no session yet.
package com.quickblox.core.exception;

public class BaseServiceException extends Exception {
    public BaseServiceException(String message) {
        super(message);
    }
}
