/*
 * Wraps a SQLite database shipped as an app asset and opened writable once in the constructor, so
 * every method runs raw SQL on the Messages table through that one handle. Screens store fetched
 * message bodies with updateMsgContent, and syncDBMessages rebuilds the table from a list of Ann
 * objects. Both methods report "1" on success or an error string.
 */
package info.androidhive.slidingmenu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "fhuae";
    private static final int DATABASE_VERSION = 1;
    SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here means every later call reuses this handle; callers release it through
        // close().
        db = getWritableDatabase();
    }

    public Cursor getMessages(String msgId) {
        Cursor c = db.rawQuery("select msgid, msghead, msgdate, ifnull(msgcontent,'') from Messages order by msgid desc", null);
        c.moveToFirst();
        return c;
    }

    public String updateMsgContent(String msgId, String msgContent) {
        try {
            Cursor c = db.rawQuery("update Messages set msgcontent=? where msgid=?", new String[]{msgContent, msgId});
            // rawQuery prepares the statement lazily, so moving the cursor is what makes the
            // UPDATE run.
            c.moveToFirst();
            c.close();
            return "1";
        } catch (Exception ex) {
            return "error : " + ex.getMessage() + ex.getStackTrace();
        }
    }

    public String syncDBMessages(ArrayList<Ann> lstAnn, int lastMsgId) {
        try {
            // Every row is removed first, so the table ends up holding only the rows inserted
            // below. A failure later on still leaves the table empty.
            Cursor c = db.rawQuery("delete from Messages", null);
            c.moveToFirst();
            c.close();

            ContentValues insValues;
            int ix = 0;
            // Finds the first entry whose numeric id exceeds lastMsgId, then inserts that entry
            // and everything after it. For example, ids 3,5,2 with lastMsgId 4 insert 5 and 2. A
            // non-numeric id throws and yields the error string.
            for (ix = 0; ix < lstAnn.size(); ix++) {
                if (Integer.valueOf(lstAnn.get(ix).getId()) > lastMsgId) break;
            }

            for (; ix < lstAnn.size(); ix++) {
                insValues = new ContentValues();
                insValues.put("msgid", lstAnn.get(ix).getId());
                insValues.put("msgdate", lstAnn.get(ix).getDate());
                insValues.put("msghead", lstAnn.get(ix).getHead());
                insValues.put("msgcontent", lstAnn.get(ix).getContent());
                db.insert("Messages", null, insValues);
            }
            return "1";
        } catch (Exception ex) {
            return "error : " + ex.getMessage() + ex.getStackTrace();
        }
    }
}
