/*
 * Stores sponsors in sponsorListTable of the app database and reads them back. insertSponsors
 * writes a whole list in one INSERT OR REPLACE statement built as SQL text, URL-encoding the name
 * and description. getSponsors decodes those two columns when it rebuilds SponsorListData objects.
 * deleteSponsors removes rows by sponsor id and removeAllData clears the table. insertSponsors and
 * deleteSponsors report through an OperationCallback, while removeAllData only prints errors.
 */
package com.gardedex.founderforum.database.sponsor;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.kelltontech.database.BaseDatabaseHelper;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.models.sponsor_list.SponsorListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SponsorListTable extends BaseDatabaseHelper
{
	/**
	 * Used only as the log tag; the SQL names the table directly.
	 */
	private String tableName = "SponsorListTable";

	public SponsorListTable(Application application, String databaseName)
	{
		super(application, databaseName);
	}

	/**
	 * Makes a value safe to place inside a single-quoted SQL string literal.
	 */
	private static String escape(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	public void insertSponsors(final List<SponsorListData> dataList, OperationCallback operationCallback)
	{
		// An empty list writes nothing and reports false. A null callback is allowed throughout
		// this method.
		if (!dataList.isEmpty())
		{
			StringBuffer bufferQuery = new StringBuffer();
			bufferQuery.append("INSERT OR REPLACE INTO sponsorListTable ("
					+ "'_id',"
					+ "'sponsor_id',"
					+ "'sponsor_ctgry',"
					+ "'sponsor_image',"
					+ "'sponsor_name',"
					+ "'sponsor_type',"
					+ "'sponsor_desc',"
					+ "'sponsor_website',"
					+ "'sponsor_logo',"
					+ "'sponsor_fb',"
					+ "'sponsor_twitter',"
					+ "'sponsor_google_plus',"
					+ "'sponsor_order',"
					+ "'hall_detail',"
                    + "'has_attachment',"
					+ "'deleted',"
                    + "'updated_at')"
							+ "  VALUES ");

			int size = dataList.size();

			for (int i = 0; i < size; i++)
			{
					SponsorListData sponsorData = dataList.get(i);
					// The subquery gives the stored _id when this sponsor_id already has a row, so
					// REPLACE overwrites that row in place. For a new sponsor it gives NULL.
					String idQuery = "(SELECT _id from sponsorListTable where sponsor_id = '" + escape(sponsorData.getSponsorId()) + "')";
					String sponsorName = "";
					String sponsorDesc = "";

					try
					{
						// Name and description are stored URL-encoded in UTF-8, which getSponsors
						// reverses. If encoding fails, the description is stored empty.
						sponsorName = URLEncoder.encode(sponsorData.getSponsorName(),"UTF-8");
                        sponsorDesc = URLEncoder.encode(sponsorData.getSponsorDescription(),"UTF-8");

					}
					catch (UnsupportedEncodingException e)
					{
						Log.d(tableName,"Error while encoding",e);
						sponsorDesc = "";
					}
					// The last tuple ends without a comma. For 3 sponsors, i = 0 and 1 append "),
					// " and i = 2 appends ") ", giving a valid VALUES list.
					if ((size - 1) == i)
					{
						bufferQuery.append("(" + idQuery +", '" + escape(sponsorData.getSponsorId()) + "', '" + escape(sponsorData.getCategory()) + "', '" + escape(sponsorData.getImage())+ "', '" + escape(sponsorName) + "', '" + escape(sponsorData.getSponsorType()) +
								"', '" + escape(sponsorDesc) + "', '" + escape(sponsorData.getSponsorWebsite())+ "', '" + escape(sponsorData.getSponsorLogo()) + "', '" + escape(sponsorData.getSponsorFacebookUrl()) + "', '" + escape(sponsorData.getSponsorTwitterUrl()) +
								"', '" + escape(sponsorData.getSponsorGooglePlusUrl()) + "', '" + escape(sponsorData.getSponsorOrder())+ "', '" + escape(sponsorData.getSponsorHallDetail()) + "', '" + escape(sponsorData.getHasAttachment()) +
								"', '" + escape(sponsorData.getSponsorDeleted()) + "', '" + escape(sponsorData.getSponsorUpdatedAt()) +  "') ");
					}
					else
					{
						bufferQuery.append("(" + idQuery + ", '" + escape(sponsorData.getSponsorId()) + "', '" + escape(sponsorData.getCategory()) + "', '" + escape(sponsorData.getImage())+ "', '" + escape(sponsorName)+ "', '" + escape(sponsorData.getSponsorType()) +
								"', '" + escape(sponsorDesc) + "', '" + escape(sponsorData.getSponsorWebsite())+ "', '" + escape(sponsorData.getSponsorLogo()) + "', '" + escape(sponsorData.getSponsorFacebookUrl()) + "', '" + escape(sponsorData.getSponsorTwitterUrl()) +
								"', '" + escape(sponsorData.getSponsorGooglePlusUrl())+ "', '" + escape(sponsorData.getSponsorOrder()) + "', '" + escape(sponsorData.getSponsorHallDetail()) + "', '" + escape(sponsorData.getHasAttachment()) +
								"', '" + escape(sponsorData.getSponsorDeleted()) + "', '" + escape(sponsorData.getSponsorUpdatedAt()) +  "'), ");
					}
			}
			Log.d(tableName, "final sponsor insert Query-->" + bufferQuery.toString());
			try
			{
				// All rows go in one statement, so one bad value makes SQLite reject the whole
				// batch and the callback gets false.
				database.execSQL(bufferQuery.toString());
				if(null != operationCallback)
				{
					operationCallback.onResult(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if(null != operationCallback)
				{
					operationCallback.onResult(false);
				}
			}
		}
		else
		{
			if(null != operationCallback)
			{
				operationCallback.onResult(false);
			}
		}
	}


	/**
	 * Reads every row, in the order SQLite returns them, into a new list. An error part way
	 * through is printed, and the rows read so far are returned. The inherited closeCursor runs in
	 * finally whichever way the loop ends.
	 */
	public ArrayList<SponsorListData> getSponsors()
	{
		Cursor cursor = null;
		ArrayList<SponsorListData> sponsorList = new ArrayList<>();
		try
		{
			String selectClause = "Select * from sponsorListTable";
			cursor = database.rawQuery(selectClause, null);
			if (cursor.moveToFirst())
			{
				do
				{
					SponsorListData data = new SponsorListData();
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					Log.d(tableName, "getSponsorData-->" + id);
					data.setId(id);
					data.setSponsorId(cursor.getInt(cursor.getColumnIndex("sponsor_id")));
					data.setCategory(cursor.getString(cursor.getColumnIndex("sponsor_ctgry")));
					data.setImage(cursor.getString(cursor.getColumnIndex("sponsor_image")));
                    data.setSponsorType(cursor.getString(cursor.getColumnIndex("sponsor_type")));
                    data.setSponsorWebsite(cursor.getString(cursor.getColumnIndex("sponsor_website")));
                    data.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    data.setSponsorFacebookUrl(cursor.getString(cursor.getColumnIndex("sponsor_fb")));
                    data.setSponsorTwitterUrl(cursor.getString(cursor.getColumnIndex("sponsor_twitter")));
                    data.setSponsorGooglePlusUrl(cursor.getString(cursor.getColumnIndex("sponsor_google_plus")));
                    // Order, attachment flag, deleted flag and update time are read back as ints.
                    data.setSponsorOrder(cursor.getInt(cursor.getColumnIndex("sponsor_order")));
                    data.setSponsorHallDetail(cursor.getString(cursor.getColumnIndex("hall_detail")));
                    data.setHasAttachment(cursor.getInt(cursor.getColumnIndex("has_attachment")));
                    data.setSponsorDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
                    data.setSponsorUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));
                    try
                    {
                        // Decoding reverses the URL-encoding applied on insert.
                        data.setSponsorName(URLDecoder.decode(cursor.getString(cursor.getColumnIndex("sponsor_name")),"UTF-8"));
                        data.setSponsorDescription(URLDecoder.decode(cursor.getString(cursor.getColumnIndex("sponsor_desc")),"UTF-8"));

                    }
                    catch (UnsupportedEncodingException e)
                    {
                        Log.d(tableName,"Error while decoding",e);
                    }
					sponsorList.add(data);
				}
				while (cursor.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeCursor(cursor);
		}
		return sponsorList;
	}

	public void deleteSponsors(ArrayList<Integer> sponsorIdList, OperationCallback operationCallback)
	{
		// An empty list returns without calling the callback. Unlike in insertSponsors, the
		// callback here is called without a null check.
		if (!sponsorIdList.isEmpty())
		{
			if (sponsorIdList.size() > 0)
			{
				String deleteSponsor = "DELETE FROM sponsorListTable WHERE sponsor_id IN (%s);";

				// Ids are joined into the IN list as plain numbers: [4, 9] gives DELETE FROM
				// sponsorListTable WHERE sponsor_id IN (4, 9);
				String formattedQuery = String.format(deleteSponsor, TextUtils.join(", ", sponsorIdList));

				Log.d(tableName, "final sponsor Delete Query-->" + formattedQuery);

				try
				{
					database.execSQL(formattedQuery);
					operationCallback.onResult(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					operationCallback.onResult(false);
				}
			}
			else
			{
				operationCallback.onResult(false);
			}
		}
	}

	/**
	 * Deletes every sponsor row, then the table's SQLITE_SEQUENCE entry, so any AUTOINCREMENT
	 * counter starts over. Errors are printed only, and a failed first statement skips the second.
	 */
	public void removeAllData()
	{
		final String sql = "DELETE FROM sponsorListTable";
		final String sqliteSequenceQuery = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'sponsorListTable' ";
		Log.d(tableName, "final sponsor removeAllData Query-->" + sql + "---" + sqliteSequenceQuery);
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
