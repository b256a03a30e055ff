// Stand-in for the QuickBlox SDK entity callback (com.quickblox.core.b_2): success with the result
// and a Bundle, or an error; the SDK stand-in always calls it on the main thread.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public interface b_2<T> {
    void a(T result, Bundle args);

    void a(QBResponseException e);
}
