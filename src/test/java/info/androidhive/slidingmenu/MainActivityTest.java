/*
 * Launches MainActivity over messages written through DatabaseHelper and checks the list and the
 * Intent a tap sends; its ann, launch and openMessage helpers are reused by the other tests to
 * build messages and reach DetailActivity the way a user would.
 */
package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.saifysolutions.FMBSing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Any argument may be null; null content later comes back from the database as an empty
     * string.
     */
    static Ann ann(String id, String head, String date, String content) {
        Ann ann = new Ann();
        ann.setId(id);
        ann.setHead(head);
        ann.setDate(date);
        ann.setContent(content);
        return ann;
    }

    // stores the messages and starts the launcher
    static MainActivity launch(Ann... messages) {
        // Last id 0 keeps every message passed here, as their ids are above 0, and drops whatever
        // an earlier call stored, so each launch starts from exactly these messages.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).syncDBMessages(new ArrayList<Ann>(Arrays.asList(messages)), 0);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // stores the message, starts the launcher and opens it
    static Intent openMessage(Ann message) {
        // Clicks position 0, so with several messages it opens whichever is listed first.
        MainActivity main = launch(message);
        ((ListView) main.findViewById(R.id.lstMessages)).performItemClick(null, 0, 0);
        // The Intent is only recorded, not run; DetailActivityTest builds DetailActivity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsStoredMessagesAndOpensOne() {
        MainActivity main = launch(ann("1", "Welcome", "01-Dec-2026", null), ann("2", "Office closed", "05-Dec-2026", "<p>Closed</p>"));
        ListView list = main.findViewById(R.id.lstMessages);
        assertEquals(2, list.getCount());
        // "Office closed" (id 2), given second, is listed first.
        assertEquals("Office closed", list.getItemAtPosition(0));
        assertEquals("Welcome", list.getItemAtPosition(1));

        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("sel_MsgId"));
        assertEquals("Office closed", intent.getStringExtra("head"));
        assertEquals("05-Dec-2026", intent.getStringExtra("date"));
        assertEquals("<p>Closed</p>", intent.getStringExtra("text"));

        list.performItemClick(null, 1, 0);
        // Position 1 is "Welcome", whose null content arrives as an empty string.
        assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("text"));
    }
}
