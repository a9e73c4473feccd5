/*
 * Lists the saved word pairs from the favorites table and lets the user empty that table from the
 * menu. onCreate opens a DataBaseHelper and queries the favorites. A SimpleCursorAdapter binds
 * word01 and word02 of each row to a title and a subtitle. The clear action and onDestroy both go
 * through the same helper and adapter, so neither may be null once onCreate has run.
 */
package dict.english.bangla;

import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.IOException;

public class FavActivity extends AppCompatActivity {
    DataBaseHelper dbHelper;
    private SimpleCursorAdapter favAdapter;
    /**
     * rowid is renamed _id because a CursorAdapter needs a column with that name to build its row
     * ids.
     */
    String querySQL = "SELECT rowid AS _id, word01, word02 FROM favorites";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        try {
            dbHelper = new DataBaseHelper(getApplicationContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Saved words as title, their translation as subtitle
        favAdapter = new SimpleCursorAdapter(this, R.layout.item_post, dbHelper.getRows(querySQL),
                new String[]{"word01", "word02"}, new int[]{R.id.title, R.id.subtitle}, 0);
        ((ListView) findViewById(R.id.listView)).setAdapter(favAdapter);
    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the adapter's current cursor, so it is released before the database
        // under it is closed.
        favAdapter.changeCursor(null);
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
            dbHelper.reset();
            // The old cursor still holds the rows read before the reset, so a fresh query is
            // swapped in to show the now empty table.
            favAdapter.changeCursor(dbHelper.getRows(querySQL));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
