/*
 * Keeps a local SQLite table of disruptive demo sponsors and reads it back. insertSponsors writes
 * a whole list in one multi-row INSERT OR REPLACE matched on sponsor_id, URL-encoding name and
 * description. getSponsors reads every row and decodes those two fields, so the two methods must
 * stay in step on encoding, column names and column order. deleteSponsors removes rows by sponsor
 * id and clearAll empties the table. Only the insert and delete methods report through
 * OperationCallback; reads and clearAll just print errors.
 */
package com.gardedex.founderforum.disruptivedemos;

import android.app.Application;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.kelltontech.database.BaseDatabaseHelper;
import com.gardedex.founderforum.callback.OperationCallback;
import com.gardedex.founderforum.models.disruptive_demos_list.SponsorListData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisruptiveDemosListDao extends BaseDatabaseHelper {

    /**
     * Used only as the log tag; every SQL statement names disruptiveDemosListTable directly, so
     * changing this field changes no query.
     */
    private String tableName = "DisruptiveDemosListTable";

    public DisruptiveDemosListDao(Application application, String dbName) {
        super(application, dbName);
    }

    /**
     * Inserts the list of {@link SponsorListData} into the DB.
     *
     * @param sponsorList the sponsors to insert or replace
     * @param callback    {@link OperationCallback}
     */
    public void insertSponsors(List<SponsorListData> sponsorList, OperationCallback callback) {
        // An empty list runs no SQL and reports false to the callback, if one is given; callback
        // may be null throughout this method.
        if (!sponsorList.isEmpty()) {
            StringBuffer sbInsert = new StringBuffer();
            sbInsert.append("INSERT OR REPLACE INTO disruptiveDemosListTable");
            sbInsert.append(" ('_id','sponsor_id','sponsor_name','sponsor_type','sponsor_desc','sponsor_website','sponsor_logo','sponsor_fb','sponsor_twitter','sponsor_google_plus','sponsor_order','hall_detail','deleted','updated_at') ");
            sbInsert.append(" VALUES ");

            // Holds the bind values for all rows in placeholder order, 14 per sponsor, so two
            // sponsors give 28 values for one statement.
            List<Object> sbArgs = new ArrayList<Object>();
            int listSize = sponsorList.size();
            for (int i = 0; i < listSize; i++) {
                SponsorListData sponsorData = sponsorList.get(i);
                // Reuses the existing row id of this sponsor, if any
                String sponsorRowId = "(SELECT _id from disruptiveDemosListTable where sponsor_id = ?)";
                // These stay empty if UTF-8 encoding fails, so the row is still written, with
                // blank text, instead of being skipped.
                String encodeSponsorName = "";
                String encodeSponsorDesc = "";
                try {
                    // URL encoding turns a name such as "A & B" into "A+%26+B"; getSponsors
                    // decodes it back, so anything else reading these columns sees the encoded
                    // form.
                    encodeSponsorName = URLEncoder.encode(sponsorData.getName(), "UTF-8");
                    encodeSponsorDesc = URLEncoder.encode(sponsorData.getDescription(), "UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    Log.d(tableName, "Error while encoding", uee);
                }
                // The demo id is added twice: the first binds the ? inside the _id subquery, the
                // second fills sponsor_id. The subquery yields the stored _id when that sponsor
                // already exists, so REPLACE keeps its id, or NULL for a new sponsor. The order
                // here must match the column list above.
                sbArgs.addAll(Arrays.asList(sponsorData.getDemoId(), sponsorData.getDemoId(), encodeSponsorName,
                        sponsorData.getType(), encodeSponsorDesc, sponsorData.getWebsite(), sponsorData.getImage(),
                        sponsorData.getFacebookUrl(), sponsorData.getTwitterUrl(), sponsorData.getGooglePlusUrl(),
                        sponsorData.getOrder(), sponsorData.getHallDetail(), sponsorData.getDeleted(),
                        sponsorData.getUpdatedAt()));
                // Only the last tuple leaves out the trailing comma; with three sponsors, i = 0
                // and 1 end in ", " and i = 2 closes the VALUES list.
                if ((listSize - 1) == i) {
                    sbInsert.append("(" + sponsorRowId + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
                } else {
                    sbInsert.append("(" + sponsorRowId + ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?), ");
                }
            }
            Log.d(tableName, "final rising star insert Query-->" + sbInsert.toString());
            try {
                // All rows go in as one statement, so an error in any tuple leaves none of them
                // written and the callback gets false.
                database.execSQL(sbInsert.toString(), sbArgs.toArray());
                if (null != callback) {
                    callback.onResult(true);
                }
            } catch (Exception se) {
                se.printStackTrace();
                if (null != callback) {
                    callback.onResult(false);
                }
            }
        } else if (null != callback) {
            callback.onResult(false);
        }
    }

    /**
     * Returns the list of {@link SponsorListData} from the database.
     *
     * @return the stored sponsors
     */
    public ArrayList<SponsorListData> getSponsors() {
        // An empty table or a failed query gives an empty list; a failure partway through returns
        // the rows already read.
        ArrayList<SponsorListData> sponsorDataList = new ArrayList<SponsorListData>();

        String qBuffer = "Select * from disruptiveDemosListTable";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(qBuffer, null);
            if (cursor.moveToFirst()) {
                do {
                    SponsorListData sponsorData = new SponsorListData();
                    int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
                    Log.d(tableName, "getSponsorData-->" + rowId);
                    sponsorData.setRowId(rowId);
                    sponsorData.setDemoId(cursor.getInt(cursor.getColumnIndex("sponsor_id")));
                    sponsorData.setType(cursor.getString(cursor.getColumnIndex("sponsor_type")));
                    sponsorData.setWebsite(cursor.getString(cursor.getColumnIndex("sponsor_website")));
                    sponsorData.setImage(cursor.getString(cursor.getColumnIndex("sponsor_logo")));
                    sponsorData.setFacebookUrl(cursor.getString(cursor.getColumnIndex("sponsor_fb")));
                    sponsorData.setTwitterUrl(cursor.getString(cursor.getColumnIndex("sponsor_twitter")));
                    sponsorData.setGooglePlusUrl(cursor.getString(cursor.getColumnIndex("sponsor_google_plus")));
                    sponsorData.setOrder(cursor.getInt(cursor.getColumnIndex("sponsor_order")));
                    sponsorData.setHallDetail(cursor.getString(cursor.getColumnIndex("hall_detail")));
                    sponsorData.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
                    sponsorData.setUpdatedAt(cursor.getInt(cursor.getColumnIndex("updated_at")));

                    try {
                        // Reverses the URL encoding done in insertSponsors; if decoding fails,
                        // name and description stay unset on this record, while its other fields
                        // are kept and it is still added.
                        String sponsorName = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("sponsor_name")), "UTF-8");
                        String sponsorDesc = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("sponsor_desc")), "UTF-8");
                        sponsorData.setName(sponsorName);
                        sponsorData.setDescription(sponsorDesc);

                    } catch (UnsupportedEncodingException uee) {
                        Log.d(tableName, "Error while decoding", uee);
                    }

                    sponsorDataList.add(sponsorData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, including when rawQuery threw and cursor is still
            // null.
            closeCursor(cursor);
        }
        return sponsorDataList;
    }

    /**
     * Deletes the sponsors with the given ids from the DB.
     *
     * @param sponsorIdList ids of the sponsors to delete
     * @param callback      {@link OperationCallback}
     */
    public void deleteSponsors(ArrayList<Integer> sponsorIdList, OperationCallback callback) {
        // With an empty list nothing runs and no callback is made. With a non-empty list, callback
        // must be non-null, since it is called without a check.
        if (!sponsorIdList.isEmpty()) {
            if (sponsorIdList.size() > 0) {
                String deleteRecordsQuery = "DELETE FROM disruptiveDemosListTable WHERE sponsor_id IN (%s);";
                // The ids are joined into the IN list as text rather than bound, so [3, 7, 12]
                // gives "DELETE FROM disruptiveDemosListTable WHERE sponsor_id IN (3, 7, 12);".
                String formattedQuery = String.format(deleteRecordsQuery, TextUtils.join(", ", sponsorIdList));
                Log.d(tableName, "final rising star Delete Query-->" + formattedQuery);
                try {
                    database.execSQL(formattedQuery);
                    callback.onResult(true);
                } catch (Exception se) {
                    se.printStackTrace();
                    callback.onResult(false);
                }
            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * Removes all data from the disruptive demos table and resets its id sequence
     */
    public void clearAll() {
        // Both statements share one try, so if the row delete fails the sequence reset is skipped;
        // no callback reports either outcome.
        String delete = "DELETE FROM disruptiveDemosListTable";
        // Removing the table's SQLITE_SEQUENCE entry makes an AUTOINCREMENT _id count again from 1
        // on the next insert.
        String deleteRecordSql = "DELETE FROM SQLITE_SEQUENCE WHERE name= 'disruptiveDemosListTable' ";
        Log.d(tableName, "final rising star removeAllData Query-->" + delete + "---" + deleteRecordSql);
        try {
            database.execSQL(delete);
            database.execSQL(deleteRecordSql);
        } catch (Exception se) {
            se.printStackTrace();
        }
    }
}
