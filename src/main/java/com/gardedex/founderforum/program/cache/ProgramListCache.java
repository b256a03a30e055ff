/*
 * Keeps a local SQLite copy of the event program list in programListTable, using the database
 * handle and closeCursor inherited from BaseDatabaseHelper. insertPrograms upserts a batch in one
 * multi-row INSERT OR REPLACE and URL-encodes the free-text fields, while getPrograms and
 * getRegisteredPrograms read rows back and decode them. A row's _id and calendar_id survive a
 * re-insert of the same session_id, so a calendar id stored by updateEventRegisterStatus is kept
 * when the list is refreshed. deletePrograms removes sessions by id, and removeAllPrograms empties
 * the table and resets its autoincrement counter.
 */
package com.gardedex.founderforum.program.cache;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.kelltontech.database.BaseDatabaseHelper;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.models.program_list.ProgramListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ProgramListCache extends BaseDatabaseHelper {

	private String logTag = ProgramListCache.class.getSimpleName();

	public ProgramListCache(Application app, String dbName) {
		super(app, dbName);
	}

	// Doubles single quotes so a text value can sit inside a quoted SQL literal.
	private static String escapeQuotes(Object value) {
		// For example O'Neil becomes O''Neil, which SQLite reads back as O'Neil; a null value
		// becomes the text null, since String.valueOf turns a null object into that word.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Builds one statement with a parenthesised value group per program, in list order, then runs
	 * it once with calendarArgs bound; the callback gets true after it runs and false on an empty
	 * list or any exception, and a null callback is allowed.
	 */
	public void insertPrograms(List<ProgramListData> programList, OperationCallback operationCallback) {
		if (!programList.isEmpty()) {
			StringBuffer queryBuffer = new StringBuffer();
			// The 23 quoted column names fix the order that every value group below must follow.
			queryBuffer
					.append("INSERT OR REPLACE INTO programListTable ('_id','session_id','name','description','location','session_day','speaker_name','speaker_count','start_date','end_date','seat_limit','type','is_registered','show_qna','show_sharing','show_add_to_calendar','updated_at','deleted_at','hall_id','hall_name','session_order','is_generic_session','calendar_id')  VALUES ");

			// Holds one session id per row; execSQL binds them to the ? placeholders left to
			// right, which matches row order because each row has exactly one ?.
			List<Object> calendarArgs = new ArrayList<Object>();
			int listSize = programList.size();
			for (int i = 0; i < listSize; i++) {
				ProgramListData programListData = programList.get(i);
				// Looks up the _id already stored for this session so the replacing row keeps its
				// id; for a session not yet stored the subquery yields NULL for _id.
				String selectQuery = "(SELECT _id from programListTable where session_id = '"
						+ programListData.getSessionId() + "')";
				// The calendar event id is kept on the device only, so the row's stored one is kept.
				String calendarQuery = "(SELECT calendar_id from programListTable where session_id = ?)";
				// Added in the same pass as its row's calendarQuery, which keeps arguments and
				// placeholders aligned.
				calendarArgs.add(programListData.getSessionId());

				Log.d(logTag, "selectQuery--->" + selectQuery);

				// Encode special characters(,",')
				String nameEncode = "";
				String descEncode = "";
				String speakerEncode = "";
				String locationEncode = "";

				// URL-encoding removes quotes and commas from the free text, e.g. Tom's Q&A, day 1
				// becomes Tom%27s+Q%26A%2C+day+1; the read methods decode it back.
				try {
					nameEncode = URLEncoder.encode(programListData.getName(), "UTF-8");
					locationEncode = URLEncoder.encode(programListData.getLocation(), "UTF-8");
					descEncode = URLEncoder.encode(programListData.getDescription(), "UTF-8");
					speakerEncode = URLEncoder.encode(programListData.getSpeakerName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, each field not yet encoded stays an empty string and is
					// stored that way.
					Log.d(logTag, "Error while encoding", e);
				}

				// Only the last group omits the trailing comma, so two programs give (...), (...)
				// and the statement stays valid; apart from that the two branches must stay
				// identical.
				if (listSize - 1 == i) {
					// Values must follow the column list order exactly; the last one fills calendar_id.
					queryBuffer.append("(" + selectQuery + ", " + "'" + programListData.getSessionId() + "'" + ", "
							+ "'" + nameEncode + "'" + ", " + "'" + descEncode + "'" + ", " + "'" + locationEncode
							+ "'" + ", " + "'" + escapeQuotes(programListData.getSessionDay()) + "'" + ", " + "'" + speakerEncode
							+ "'" + ", " + "'" + programListData.getSpeakerCount() + "'" + ", " + "'"
							+ programListData.getStartDate() + "'" + ", " + "'" + programListData.getEndDate() + "'"
							+ ", " + "'" + programListData.getSeatLimit() + "'" + ", " + "'" + programListData.getType()
							+ "'" + ", " + "'" + programListData.getIsRegistered() + "'" + ", " + "'"
							+ programListData.getShowQna() + "'" + ", " + "'" + programListData.getShowSharing() + "'"
							+ ", " + "'" + programListData.getShowAddToCalendar() + "'" + ", " + "'"
							+ programListData.getUpdatedAt() + "'" + ", " + "'" + programListData.getDeleted() + "'"
							+ ", " + "'" + programListData.getHallId() + "'" + ", " + "'" + escapeQuotes(programListData.getHallName())
							+ "'" + ", " + "'" + programListData.getSessionOrder() + "'" + ", " + "'"
							+ programListData.getIsGenericSession() + "'" + ", " + calendarQuery + ") ");
				} else {
					// Every group but the last ends with a comma and a space so the next group can
					// follow.
					queryBuffer.append("(" + selectQuery + ", " + "'" + programListData.getSessionId() + "'" + ", "
							+ "'" + nameEncode + "'" + ", " + "'" + descEncode + "'" + ", " + "'" + locationEncode
							+ "'" + ", " + "'" + escapeQuotes(programListData.getSessionDay()) + "'" + ", " + "'" + speakerEncode
							+ "'" + ", " + "'" + programListData.getSpeakerCount() + "'" + ", " + "'"
							+ programListData.getStartDate() + "'" + ", " + "'" + programListData.getEndDate() + "'"
							+ ", " + "'" + programListData.getSeatLimit() + "'" + ", " + "'" + programListData.getType()
							+ "'" + ", " + "'" + programListData.getIsRegistered() + "'" + ", " + "'"
							+ programListData.getShowQna() + "'" + ", " + "'" + programListData.getShowSharing() + "'"
							+ ", " + "'" + programListData.getShowAddToCalendar() + "'" + ", " + "'"
							+ programListData.getUpdatedAt() + "'" + ", " + "'" + programListData.getDeleted() + "'"
							+ ", " + "'" + programListData.getHallId() + "'" + ", " + "'" + escapeQuotes(programListData.getHallName())
							+ "'" + ", " + "'" + programListData.getSessionOrder() + "'" + ", " + "'"
							+ programListData.getIsGenericSession() + "'" + ", " + calendarQuery + "), ");
				}
			}
			Log.d(logTag, "final program insert Query-->" + queryBuffer.toString());

			try {
				// The whole batch is one SQL statement, so SQLite applies it as a unit: a failing
				// row leaves none of the batch written.
				database.execSQL(queryBuffer.toString(), calendarArgs.toArray());
				if (operationCallback != null)
					operationCallback.onResult(true);
			} catch (Exception e) {
				// The exception is only printed; callers learn of the failure through
				// onResult(false).
				e.printStackTrace();
				if (operationCallback != null)
					operationCallback.onResult(false);
			}
		} else {
			if (operationCallback != null)
				operationCallback.onResult(false);
		}
	}

	// Fetch program data.
	public ArrayList<ProgramListData> getPrograms() {
		// Maps each row to a ProgramListData by column name, so the table's column order does not
		// matter; on any exception the rows read so far are returned, and the cursor is closed in
		// every case.
		Cursor cursor = null;
		ArrayList<ProgramListData> list = new ArrayList<ProgramListData>();
		try {
			// Rows come back sorted by start_date ascending.
			cursor = database.rawQuery("Select * from programListTable ORDER BY start_date", null);

			// An empty table makes moveToFirst false, and the method returns an empty list.
			if (cursor.moveToFirst()) {
				do {
					ProgramListData programData = new ProgramListData();
					// _id is read once so it can be logged and then stored through setRating.
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					Log.d(logTag, "getProgramsData-->" + id);
					programData.setRating(id);
					programData.setSessionId(cursor.getInt(cursor.getColumnIndex("session_id")));
					programData.setSessionDay(cursor.getString(cursor.getColumnIndex("session_day")));
					programData.setSpeakerCount(cursor
							.getInt(cursor.getColumnIndex("speaker_count")));
					programData.setStartDate(cursor.getInt(cursor.getColumnIndex("start_date")));
					programData.setEndDate(cursor.getInt(cursor.getColumnIndex("end_date")));
					programData.setSeatLimit(cursor.getInt(cursor.getColumnIndex("seat_limit")));
					programData.setType(cursor.getInt(cursor.getColumnIndex("type")));
					programData.setShowQna(cursor.getInt(cursor.getColumnIndex("show_qna")));
					programData.setShowSharing(cursor.getInt(cursor.getColumnIndex("show_sharing")));
					programData.setShowAddToCalendar(cursor.getInt(cursor
							.getColumnIndex("show_add_to_calendar")));
					programData.setUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));
					programData.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted_at")));
					programData.setHallId(cursor.getInt(cursor.getColumnIndex("hall_id")));
					programData.setHallName(cursor.getString(cursor
							.getColumnIndex("hall_name")));
					programData.setSessionOrder(cursor.getInt(cursor
							.getColumnIndex("session_order")));
					programData.setIsGenericSession(cursor.getInt(cursor
							.getColumnIndex("is_generic_session")));
					// calendar_id is read as text and is null for a session that has never been
					// given one.
					programData
							.setCalendarId(cursor.getString(cursor.getColumnIndex("calendar_id")));

					// Decode special character while retrieving.
					String nameDecode;
					String locDecode;
					String descDecode;
					String speakerDecode;
					// Reverses the encoding from insertPrograms, so + turns back into a space; if
					// decoding fails, the four text fields stay unset but the object is still
					// added.
					try {
						nameDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("name")),
								"UTF-8");
						locDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("location")),
								"UTF-8");
						descDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("description")),
								"UTF-8");
						speakerDecode = URLDecoder.decode(
								cursor.getString(cursor.getColumnIndex("speaker_name")), "UTF-8");
						programData.setName(nameDecode);
						programData.setDescription(descDecode);
						programData.setLocation(locDecode);
						programData.setSpeakerName(speakerDecode);
					} catch (UnsupportedEncodingException e) {
						Log.d(logTag, "Error while decoding", e);
					}

					list.add(programData);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		// The list is never null; it is empty when nothing is stored or the query failed early.
		return list;
	}


    // Fetch registered program data.
    public ArrayList<ProgramListData> getRegisteredPrograms() {
        // Same row mapping as getPrograms, limited to rows whose is_registered is 1; the query has
        // no ORDER BY, so SQLite decides the row order.
        Cursor cursor = null;
        ArrayList<ProgramListData> list = new ArrayList<ProgramListData>();
        try {
            cursor = database.rawQuery("Select * from programListTable WHERE is_registered = 1", null);

            if (cursor.moveToFirst()) {
                do {
                    ProgramListData programData = new ProgramListData();
                    programData.setRating(cursor.getInt(cursor
                            .getColumnIndex("_id")));
                    programData.setSessionId(cursor.getInt(cursor.getColumnIndex("session_id")));
                    programData.setSessionDay(cursor.getString(cursor.getColumnIndex("session_day")));
                    programData.setSpeakerCount(cursor
                            .getInt(cursor.getColumnIndex("speaker_count")));
                    programData.setStartDate(cursor.getInt(cursor.getColumnIndex("start_date")));
                    programData.setEndDate(cursor.getInt(cursor.getColumnIndex("end_date")));
                    programData.setSeatLimit(cursor.getInt(cursor.getColumnIndex("seat_limit")));
                    programData.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    programData.setShowQna(cursor.getInt(cursor.getColumnIndex("show_qna")));
                    programData.setShowSharing(cursor.getInt(cursor.getColumnIndex("show_sharing")));
                    programData.setShowAddToCalendar(cursor.getInt(cursor
                            .getColumnIndex("show_add_to_calendar")));
                    programData.setUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));
                    programData.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted_at")));
                    programData.setHallId(cursor.getInt(cursor.getColumnIndex("hall_id")));
                    programData.setHallName(cursor.getString(cursor
                            .getColumnIndex("hall_name")));
                    programData.setSessionOrder(cursor.getInt(cursor
                            .getColumnIndex("session_order")));
                    programData.setIsGenericSession(cursor.getInt(cursor
                            .getColumnIndex("is_generic_session")));
                    programData
                            .setCalendarId(cursor.getString(cursor.getColumnIndex("calendar_id")));

                    // Decode special character while retrieving.
                    String nameDecode;
                    String locDecode;
                    String descDecode;
                    String speakerDecode;
                    try {
                        nameDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("name")),
                                "UTF-8");
                        locDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("location")),
                                "UTF-8");
                        descDecode = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("description")),
                                "UTF-8");
                        speakerDecode = URLDecoder.decode(
                                cursor.getString(cursor.getColumnIndex("speaker_name")), "UTF-8");
                        programData.setName(nameDecode);
                        programData.setDescription(descDecode);
                        programData.setLocation(locDecode);
                        programData.setSpeakerName(speakerDecode);
                    } catch (UnsupportedEncodingException e) {
                        Log.d(logTag, "Error while decoding", e);
                    }

                    list.add(programData);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

	// Delete Program
	public void deletePrograms(ArrayList<Integer> sessionIds, OperationCallback operationCallback) {

		// Builds an IN list from the ids, e.g. [3, 7] gives DELETE FROM programListTable WHERE
		// session_id IN (3, 7);. An empty list returns without calling the callback, while a
		// non-empty one calls it with no null check, so the callback must be non-null then.
		if (!sessionIds.isEmpty()) {
			if (sessionIds.size() > 0) {
				String deleteQuery = String.format("DELETE FROM programListTable WHERE session_id IN (%s);",
						TextUtils.join(", ", sessionIds));
				Log.d(logTag, "final program Delete Query-->" + deleteQuery);
				try {
					database.execSQL(deleteQuery);
					operationCallback.onResult(true);
				} catch (Exception e) {
					e.printStackTrace();
					operationCallback.onResult(false);
				}
			} else {
				operationCallback.onResult(false);
			}
		}
	}

    /**
     * Sets the registration flag and calendar id for one session; calendarId is bound as an
     * argument, so it needs no quoting.
     */
    public void updateEventRegisterStatus(int isRegistered,int sessionId ,String calendarId){
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("UPDATE programListTable SET is_registered = "
                + isRegistered +  ", calendar_id = ? WHERE session_id = " + sessionId);
        Log.d(logTag, "final updateEventRegisterStatus Query-->" + queryBuffer);
        try {
            // Errors are only printed, and nothing reports the outcome to the caller.
            database.execSQL(queryBuffer.toString(), new Object[]{calendarId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	// Delete all data in the Program table.
	public void removeAllPrograms() {
		final String deleteQuery = "DELETE FROM programListTable";
		// sqlite_sequence holds the AUTOINCREMENT counter for the table; removing its entry makes
		// new rows number from 1 again.
		final String resetPK = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'programListTable' ";
		Log.d(logTag, "final program removeAllData Query-->" + deleteQuery + "---" + resetPK);
		try {
			// The rows are deleted first; if that throws, the counter reset is skipped.
			database.execSQL(deleteQuery);
			database.execSQL(resetPK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
