/*
 * Stores statuses and the user's favorite status ids in a local SQLite database named status.db.
 * The status table holds the status rows. The favoritesId table holds only ids, which
 * retrieveFavorites matches back to status rows by statusId. onCreate builds both tables and seeds
 * status from the in-memory list. onUpgrade drops both tables and rebuilds them, so favorites are
 * lost on a version bump. insertStatusFromService appends fetched rows and records the last one's
 * id in GlobalVariable.
 */
package com.lorsatec.whatsapp_status.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorsatec.whatsapp_status.GlobalVariable;
import com.lorsatec.whatsapp_status.Status;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    // Statuses written to the database by insertStatus
    ArrayList<Status> status = new ArrayList<>();

    public DBHelper(Context context) {
        // Schema version 1; raising it makes SQLiteOpenHelper run onUpgrade on existing installs.
        super(context, "status.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table status (statusId integer, status text, categoryId integer, created_at text)");
        // No key or unique constraint, so addToFavorites can store the same id twice.
        db.execSQL("create table favoritesId (statusId integer)");
        insertStatus(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists status");
        db.execSQL("drop table if exists favoritesId");
        onCreate(db);
    }

    /**
     * Takes the database handed in because onCreate runs while the helper is still opening it,
     * where calling getWritableDatabase would recurse.
     */
    public void insertStatus(SQLiteDatabase db) {
        for (int i = 0; i < status.size(); i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("statusId", status.get(i).getStatusId());
            contentValues.put("status", status.get(i).getStatusText());
            contentValues.put("categoryId", status.get(i).getCategoryId());
            contentValues.put("created_at", status.get(i).getCreated_at());
            db.insert("status", null, contentValues);
        }
    }

    public ArrayList<Status> retriveStatusByCategory(int categoryId) {
        // Built from an int, so no quoting is needed; categoryId 3 yields "where categoryId=3
        // order by statusId desc", newest ids first.
        String strFilter = "categoryId" + "=" + Integer.toString(categoryId);
        String order = "order by " + "statusId" + " desc";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from " + "status" + " where " + strFilter + " " + order, null);
        // On an empty result the cursor is already after the last row, so the loop is skipped and
        // an empty list is returned.
        c.moveToFirst();
        ArrayList<Status> retrivedStatus = new ArrayList<>();
        while (!c.isAfterLast()) {
            // The Status constructor takes text, id, category, created_at, which is not the
            // table's column order.
            retrivedStatus.add(new Status(c.getString(c.getColumnIndex("status")), c.getInt(c.getColumnIndex("statusId")), c.getInt(c.getColumnIndex("categoryId")), c.getString(c.getColumnIndex("created_at"))));
            c.moveToNext();
        }
        c.close();
        return retrivedStatus;
    }

    public void addToFavorites(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("statusId", id);
        db.insert("favoritesId", null, contentValues);
    }

    public boolean isFavorite(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String strFilter = "statusId" + "=" + Integer.toString(id);
        Cursor cursor = db.rawQuery("select * from " + "favoritesId" + " where " + strFilter, null);
        // Any matching row counts, so duplicate favorite rows still give true.
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public ArrayList<Status> retrieveFavorites() {
        SQLiteDatabase db = this.getReadableDatabase();
        String subQuery = "select " + "statusId" + " from " + "favoritesId";
        // Has no order by clause, so rows come back in whatever order SQLite yields.
        Cursor cursor = db.rawQuery("select * from " + "status" + " where " + "statusId" + " in (" + subQuery + ")", null);
        cursor.moveToFirst();
        ArrayList<Status> retrivedStatus = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            retrivedStatus.add(new Status(cursor.getString(cursor.getColumnIndex("status")), cursor.getInt(cursor.getColumnIndex("statusId")), cursor.getInt(cursor.getColumnIndex("categoryId")), cursor.getString(cursor.getColumnIndex("created_at"))));
            cursor.moveToNext();
        }
        cursor.close();
        return retrivedStatus;
    }

    public void removeFromFavorites(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this id, including duplicates.
        db.delete("favoritesId", "statusId" + " = ? ", new String[]{Integer.toString(id)});
    }

    public void insertStatusFromService(ArrayList<Status> jsonStatus) {
        // An empty list returns early, so the stored last status id stays unchanged.
        if (jsonStatus.size() == 0)
            return;
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < jsonStatus.size(); i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("statusId", jsonStatus.get(i).getStatusId());
            // Each '@' becomes a line break before storing, so "a@b" is saved as "a\nb".
            contentValues.put("status", jsonStatus.get(i).getStatusText().replace('@', '\n'));
            contentValues.put("categoryId", jsonStatus.get(i).getCategoryId());
            contentValues.put("created_at", jsonStatus.get(i).getCreated_at());
            db.insert("status", null, contentValues);

        }
        // Records the id of the list's last element, not the largest id in the list.
        int latestId = jsonStatus.get(jsonStatus.size() - 1).getStatusId();
        GlobalVariable.getContext().setLastStatusId(latestId);
    }
}
