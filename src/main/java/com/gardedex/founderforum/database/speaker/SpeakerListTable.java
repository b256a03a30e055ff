/*
 * Wraps the speaker table of the app database; removeAllData empties it.
 */
package com.gardedex.founderforum.database.speaker;

import android.app.Application;
import android.util.Log;

import com.kelltontech.database.BaseDatabaseHelper;

/**
 * Speaker table 
 * */
public class SpeakerListTable extends BaseDatabaseHelper
{

	private String tableName = "SpeakerListTable";

	public SpeakerListTable(Application application, String databaseName)
	{
		super(application, databaseName);
	}

	


	/**
	 * Deletes every row, then the table's SQLITE_SEQUENCE entry so any AUTOINCREMENT counter
	 * starts over. Errors are printed and swallowed, and a failed first statement skips the
	 * second.
	 */
	public void removeAllData()
	{
		final String sql = "DELETE FROM speakerListTable";
		final String sqliteSequenceQuery = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'speakerListTable' ";
		Log.d(tableName, "final Speaker removeAllData Query-->" + sql + "---" + sqliteSequenceQuery);
		try
		{
			database.execSQL(sql);
			database.execSQL(sqliteSequenceQuery);

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}

	}

}
