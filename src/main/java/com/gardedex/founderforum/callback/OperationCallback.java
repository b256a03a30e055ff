package com.gardedex.founderforum.callback;

/**
 * Callback used for different db operations like read/write
 *
 */
public interface OperationCallback {
	
	/**
	 * This will be used by dao call to notify database operation status
	 * @param operationSuccessful true if the database operation succeeded
	 */
	public void onResult(boolean operationSuccessful);
}
