/*
 * Launcher screen that loads every stored message into the shared Helper.annList, shows their
 * headings in a plain list, and opens DetailActivity for the tapped one. Rows and list entries
 * come from the same loop, so a list position is also an index into Helper.annList. The tapped
 * message's id, heading, date and content travel to DetailActivity as the extras "sel_MsgId",
 * "head", "date" and "text".
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.saifysolutions.FMBSing.R;

import java.util.ArrayList;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Replaced on every onCreate, so a recreated screen never keeps messages from an earlier
        // load.
        Helper.annList = new ArrayList<Ann>();
        ArrayList<String> heads = new ArrayList<String>();
        DatabaseHelper db = new DatabaseHelper(this);
        Cursor c = db.getMessages("");
        // There is no moveToFirst here; the loop relies on the cursor from getMessages already
        // standing on its first row, as DatabaseHelperTest reads it without moving.
        for (; !c.isAfterLast(); c.moveToNext()) {
            Ann ann = new Ann();
            ann.setId(c.getString(0));
            ann.setHead(c.getString(1));
            ann.setDate(c.getString(2));
            ann.setContent(c.getString(3));
            Helper.annList.add(ann);
            heads.add(ann.getHead());
        }
        c.close();
        db.close();

        ListView lstMessages = findViewById(R.id.lstMessages);
        lstMessages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, heads));
        lstMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only while Helper.annList still matches the adapter's order; anything that
                // changes the list after onCreate would shift which message a tap opens.
                Ann ann = Helper.annList.get(position);
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("sel_MsgId", ann.getId());
                intent.putExtra("head", ann.getHead());
                intent.putExtra("date", ann.getDate());
                intent.putExtra("text", ann.getContent());
                startActivity(intent);
            }
        });
    }
}
