/*
 * Caches the rising star list, held as SponsorListData rows, in risingStarListTable on top of
 * BaseDatabaseHelper's database handle and closeCursor. insertSponsors upserts a batch in one
 * multi-row INSERT OR REPLACE whose values are all written inline, and each sponsor keeps its
 * existing _id. Sponsor name and description are URL-encoded on write and decoded by getSponsors,
 * while other text is stored with single quotes doubled. deleteSponsors removes rows by
 * sponsor_id, and removeAllSponsors empties the table and resets its autoincrement counter.
 */
package com.gardedex.founderforum.risingstar.cache;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.kelltontech.database.BaseDatabaseHelper;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.models.rising_star_list.SponsorListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RisingStarListCache extends BaseDatabaseHelper {
	
	private String logTag = "RisingStarListTable";

	public RisingStarListCache(Application app, String dbName) {
		super(app, dbName);
	}

	// Doubles single quotes so a text value can sit inside a quoted SQL literal; a missing one is stored empty.
	private static String escapeQuotes(Object value) {
		// Unlike the program cache's version, a null becomes an empty string rather than the text
		// null; e.g. O'Brien is written as O''Brien and read back as O'Brien.
		return value == null ? "" : String.valueOf(value).replace("'", "''");
	}
    
	/**
	 * Appends one value group per sponsor in the 15-column order below and runs the statement once
	 * with no bound arguments; the callback, which may be null, gets true after success and false
	 * on an empty list or any exception.
	 */
	public void insertSponsors(List<SponsorListData> sponsorList,OperationCallback operationCallback){    	
		if(!sponsorList.isEmpty()){
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append("INSERT OR REPLACE INTO risingStarListTable ('_id','sponsor_id','sponsor_name','sponsor_type','sponsor_desc','sponsor_website','sponsor_logo','sponsor_fb','sponsor_twitter','sponsor_google_plus','sponsor_order','hall_detail','has_attachment','deleted','updated_at')  VALUES ");

			int listSize = sponsorList.size();
			for(int i=0; i< listSize; i++){
				SponsorListData sponsorListData = sponsorList.get(i);
				// Reuses the stored _id for this sponsor_id so a replaced row keeps its id; a new
				// sponsor gets NULL here.
				String selectQuery = "(SELECT _id from risingStarListTable where sponsor_id = '"
						+sponsorListData.getSponsorId()+"')";

				// Encode special characters(,",')
				String nameEncode = "";
				String descEncode = "";

				// Only name and description are URL-encoded, which replaces their quotes, commas
				// and spaces with % or + forms; if encoding fails, whatever was not yet encoded is
				// stored empty.
				try {
					nameEncode = URLEncoder.encode(sponsorListData.getSponsorName(), "UTF-8");
					descEncode = URLEncoder.encode(sponsorListData.getSponsorDesc(), "UTF-8");

				} catch (UnsupportedEncodingException e) {
					Log.d(logTag,"Error while encoding",e);
				}

				// The last group ends without a comma so the statement closes cleanly, and the
				// other branch adds a comma for the next group; both branches must list their
				// values identically.
				if(listSize - 1 == i){
					queryBuffer.append("("+selectQuery +
							", " + "'"+sponsorListData.getSponsorId()+"'"+
							", "+"'"+nameEncode+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorType())+"'"+
							", "+"'"+descEncode+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorWebsite())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorLogo())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorFb())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorTwitter())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorGooglePlus())+"'"+
							", "+"'"+sponsorListData.getSponsorOrder()+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getHallDetail())+"'"+
							", "+"'"+sponsorListData.getHasAttachment()+"'"+
							", "+"'"+sponsorListData.getDeleted()+"'"+
							", "+"'"+sponsorListData.getUpdatedAt()+"'"+")"+
							" ");
				}
				else{
					queryBuffer.append("("+selectQuery +
							", " + "'"+sponsorListData.getSponsorId()+"'"+
							", "+"'"+nameEncode+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorType())+"'"+
							", "+"'"+descEncode+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorWebsite())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorLogo())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorFb())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorTwitter())+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getSponsorGooglePlus())+"'"+
							", "+"'"+sponsorListData.getSponsorOrder()+"'"+
							", "+"'"+escapeQuotes(sponsorListData.getHallDetail())+"'"+
							", "+"'"+sponsorListData.getHasAttachment()+"'"+
							", "+"'"+sponsorListData.getDeleted()+"'"+
							", "+"'"+sponsorListData.getUpdatedAt()+"'"+")"+
							"," +" ");
				}
			}
			Log.d(logTag,"final rising star insert Query-->"+queryBuffer.toString());

			try {
				// The whole batch is one statement, so a failure leaves none of these rows written
				// and reports false.
				database.execSQL(queryBuffer.toString());
				if(operationCallback != null)
					operationCallback.onResult(true);	
			}catch (Exception e) {
				e.printStackTrace();
				if(operationCallback != null)
					operationCallback.onResult(false);	
			}
		}
		else{
			if(operationCallback != null)
				operationCallback.onResult(false);
		}
	}
	
	// Fetch Sponsors details.
	public ArrayList<SponsorListData> getSponsors(){
		// Returns every stored sponsor in whatever order SQLite gives, since there is no ORDER BY;
		// an exception stops reading, the rows gathered so far are returned, and the cursor is
		// closed either way.
		Cursor cursor = null ;
		ArrayList<SponsorListData> list = new ArrayList<SponsorListData>();
		try {
			cursor = database.rawQuery("Select * from risingStarListTable", null);

			if(cursor.moveToFirst()){
				do {
					SponsorListData sponsorData = new SponsorListData();
					// The row's _id is logged and kept on the object through setId.
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					Log.d(logTag, "getSponsorData-->"+ id);
					sponsorData.setId(id);
					sponsorData.setSponsorId(cursor.getInt(cursor.getColumnIndex("sponsor_id")));
					sponsorData.setSponsorType(cursor.getString(cursor.getColumnIndex("sponsor_type")));
					sponsorData.setSponsorWebsite(cursor.getString(cursor.getColumnIndex("sponsor_website")));
					sponsorData.setSponsorLogo(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
					sponsorData.setSponsorFb(cursor.getString(cursor.getColumnIndex("sponsor_fb")));
					sponsorData.setSponsorTwitter(cursor.getString(cursor.getColumnIndex("sponsor_twitter")));
					sponsorData.setSponsorGooglePlus(cursor.getString(cursor.getColumnIndex("sponsor_google_plus")));
					sponsorData.setSponsorOrder(cursor.getInt(cursor.getColumnIndex("sponsor_order")));
					sponsorData.setHallDetail(cursor.getString(cursor.getColumnIndex("hall_detail")));
					sponsorData.setHasAttachment(cursor.getInt(cursor.getColumnIndex("has_attachment")));
					sponsorData.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
					sponsorData.setUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));
				
					// Decode special character while retrieving.
					String nameDecode;
					String descDecode;
					// Decoding turns + back into a space and %-escapes back into characters; if it
					// fails, name and description stay unset but the sponsor is still listed.
					try {
						nameDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("sponsor_name")), "UTF-8");
						descDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("sponsor_desc")), "UTF-8");
						sponsorData.setSponsorName(nameDecode);
						sponsorData.setSponsorDesc(descDecode);
					} catch (UnsupportedEncodingException e) {
						Log.d(logTag, "Error while decoding" , e);
					}
					list.add(sponsorData);
					
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
		}
		return list;
	}
	
	// Delete Rising stars logic
	public void deleteSponsors(ArrayList<Integer> sponsorIds, OperationCallback operationCallback){

		// E.g. ids [4, 9] give DELETE FROM risingStarListTable WHERE sponsor_id IN (4, 9);. An
		// empty list returns with no callback, and a non-empty one needs a non-null callback
		// because it is called unchecked.
		if(!sponsorIds.isEmpty()){
			if(sponsorIds.size()>0){
				String deleteQuery = String.format("DELETE FROM risingStarListTable WHERE sponsor_id IN (%s);", TextUtils.join(", ", sponsorIds));
				Log.d(logTag,"final rising star Delete Query-->"+deleteQuery);
				try {
					database.execSQL(deleteQuery);
					operationCallback.onResult(true);
				} catch (Exception e) {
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
	
	// Delete all data in the rising star table.
	public void removeAllSponsors(){
		final String deleteQuery = "DELETE FROM risingStarListTable";
		// Removing the table's sqlite_sequence entry restarts AUTOINCREMENT numbering at 1; it
		// runs only if the row delete succeeded.
		final String resetPK = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'risingStarListTable' ";
		Log.d(logTag,"final rising star removeAllData Query-->"+deleteQuery +"---"+resetPK);
		try {
			database.execSQL(deleteQuery);
			database.execSQL(resetPK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
