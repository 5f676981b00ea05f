/*
 * Checks syncDBMessages against a Robolectric-backed database: a second sync drops every earlier
 * row and keeps the new messages from the first one whose id is above the given last id onward.
 */
package info.androidhive.slidingmenu;

import static info.androidhive.slidingmenu.MainActivityTest.ann;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void syncReplacesMessagesFromFirstAboveLastId() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.syncDBMessages(new ArrayList<Ann>(Arrays.asList(ann("7", "Old", "01-Nov-2026", null))), 0);
        // With last id 1, "Seen" (id 1) is skipped, "New" (id 3) is the first above it, and
        // "After" (id 0) is kept too because it follows, even though its id is lower.
        db.syncDBMessages(new ArrayList<Ann>(Arrays.asList(
                ann("1", "Seen", "01-Dec-2026", null), ann("3", "New", "03-Dec-2026", "<p>New</p>"), ann("0", "After", "04-Dec-2026", null))), 1);

        Cursor c = db.getMessages("");
        // Two rows, 3 and 0; id 7 from the first sync is gone.
        assertEquals(2, c.getCount());
        assertEquals("3", c.getString(0));
        assertEquals("New", c.getString(1));
        assertEquals("03-Dec-2026", c.getString(2));
        assertEquals("<p>New</p>", c.getString(3));
        c.moveToNext();
        assertEquals("0", c.getString(0));
        // Content stored as null reads back as an empty string.
        assertEquals("", c.getString(3));
    }
}
