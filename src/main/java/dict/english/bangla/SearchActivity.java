/*
 * Shows a scrollable list of dictionary entries read from a bundled SQLite database and queries it
 * again as the user types in the action-bar search box. The adapter's filter stores the typed
 * prefix in qword and calls request. Request opens a fresh DataBaseHelper, runs a prefix LIKE
 * query on the columns picked by the stored language flag, and appends the rows to postArrayList,
 * the same list the adapter displays. Toggling the language writes the flag to shared preferences
 * and restarts the activity so onCreate queries again. Tapping a row saves its shown text to the
 * favorites table, while a banner and a repeating interstitial ad load alongside.
 */
package dict.english.bangla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends AppCompatActivity {
    private ArrayList<Post> postArrayList;
    private ListView listView;
    /**
     * Replaced by a new helper on every query and every row tap; each construction copies the
     * bundled database into place if the file is missing, otherwise opens it.
     */
    DataBaseHelper dbHelper;
    private MyAppAdapter myAppAdapter;
    private Menu menu;
    public int lang_boolean = 1;
    /**
     * Prefix that request matches rows against; it starts as "a" in onCreate and becomes "" when
     * the search box is emptied.
     */
    String qword = "";
    //STATIC
    String table_name = "";
    /**
     * column_lang_01/02 hold the English column and column_where_01/02 the Bangla column, as set
     * in onCreate; each pair gets the same name, so the OR in a query repeats one condition.
     */
    String column_lang_01 = "";
    String column_lang_02 = "";
    String column_where_01 = "";
    String column_where_02 = "";


    String favorites_saved = "";
    String id_banner_ad = "";
    String id_fullscren_ad = "";

    AdView adView;
    InterstitialAd interstitialAd;
    Handler handler;

    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setup layout and action bar
        setContentView(R.layout.activity_search);

        // Private preferences file holding the language flag under key FLAG, read by getLang and
        // written by writeLang.
        sharedpreferences = getSharedPreferences("Preffs", Context.MODE_PRIVATE);

        listView = (ListView) findViewById(R.id.listView);
        // Passed to the adapter as its postList, so clearing it in filter and appending to it in
        // request both act on what the list shows.
        postArrayList = new ArrayList<>();

        favorites_saved = "Saved in favorites!";

        id_banner_ad = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
        id_fullscren_ad = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
        table_name = "dict_en_bn_content";
        column_lang_01 = "c0en";
        column_lang_02 = "c0en";
        column_where_01 = "c1bn";
        column_where_02 = "c1bn";


        //ADS
        show_ad();
        // Needs R.id.banner from the layout set above, so this must run after setContentView.
        show_banner();

        //GET DATA

        qword = "a";

        // Runs the first query for prefix "a"; request also builds and attaches an adapter, which
        // the lines below replace with another one over the same list.
        request();

        //Set events and adapter
         myAppAdapter = new MyAppAdapter(postArrayList, SearchActivity.this);
        listView.setAdapter(myAppAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {

                // Reads the text as displayed, so the favorite gets the capitalized form from
                // getView, and in mode 2 the Bangla word is stored first.
                String itemTitle = ((TextView)v.findViewById(R.id.title)).getText().toString();
                String itemSubtitle = ((TextView)v.findViewById(R.id.subtitle)).getText().toString();

                try {
                    dbHelper = new DataBaseHelper(getApplicationContext());
                    // add inserts into the favorites table and then closes the helper's
                    // connection.
                    dbHelper.add(itemTitle, itemSubtitle);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(200);

                Toast.makeText(getApplicationContext(), favorites_saved, Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    protected void onDestroy() {
        // Each show_ad call makes a new Handler after the previous one has already run its
        // callback, so the current handler holds the only pending post; clearing it stops the ad
        // loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void show_ad (){
        handler = new Handler();
        // Reschedules itself after each run, so the single call in onCreate keeps ads coming while
        // the activity lives.
        handler.postDelayed(new Runnable() {
            public void run() {
                // Show an interstitial every 20 minutes
                showFullAd();
                show_ad();
            }
        }, 1200000);
    }

    public void showFullAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(id_fullscren_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener shows the ad as soon as it finishes loading; if loading fails, show is
        // never reached.
        interstitialAd.setAdListener(new AdListener(){
            public void onAdLoaded(){
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    public void show_banner(){
        adView = new AdView(this);
        adView.setAdUnitId(id_banner_ad);
        adView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.banner);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        linearLayout.addView(adView);
    }

    /**
     * Appends rows to postArrayList without clearing it, so callers clear the list first, as
     * filter does; onCreate relies on the list starting empty.
     */
    private void request(){

        //SQLITE REQUEST
        try {
            // Database
            dbHelper = new DataBaseHelper(getApplicationContext());
        } catch (IOException e) {
            // If construction throws, dbHelper keeps its previous value, which is null on the
            // first call.
            e.printStackTrace();
        }

        String querySQL = "";
        // Escape quotes so the search text stays a literal
        String safeWord = qword.replace("'", "''");

        if (getLang() == 1) {
            // Mode 1 matches the English column. Example: qword "ap" gives WHERE c0en LIKE 'ap%'
            // OR c0en LIKE 'ap%' LIMIT 0,500, which returns at most 500 rows starting from offset
            // 0, each shown as English title over Bangla subtitle.
            querySQL = "SELECT " + column_lang_01+ "," + column_where_01 + " FROM " + table_name + " WHERE " + column_lang_01 + " LIKE '" + safeWord + "%' OR " + column_lang_02+ " LIKE '" + safeWord + "%' LIMIT 0,500";
            Cursor cursor = dbHelper.getRows(querySQL);
            //Placeholder row if no results
            if (cursor.getCount() == 0) {
                // The placeholder goes into the same list, so it is displayed and can be tapped
                // like a real entry.
                postArrayList.add(new Post("NO RESULTS","Try with another word."));
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String base01 = cursor.getString(cursor.getColumnIndex(column_lang_01));
                    String base02 = cursor.getString(cursor.getColumnIndex(column_where_01));
                    postArrayList.add(new Post(base01, base02));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }

        if (getLang() == 2) {
            // Mode 2 matches the prefix against the Bangla column while selecting the same two
            // columns.
            querySQL = "SELECT " + column_lang_01+ "," + column_where_01 + " FROM " + table_name + " WHERE " + column_where_01 + " LIKE '" + safeWord + "%' OR " + column_where_02+ " LIKE '" + safeWord + "%' LIMIT 0,500";
            Cursor cursor = dbHelper.getRows(querySQL);
            //Placeholder row if no results
            if (cursor.getCount() == 0) {
                postArrayList.add(new Post("NO RESULTS", "Try with another word."));
            }
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String base01 = cursor.getString(cursor.getColumnIndex(column_lang_01));
                    String base02 = cursor.getString(cursor.getColumnIndex(column_where_01));
                    // The arguments are swapped so the Bangla word becomes the title and the
                    // English word the subtitle.
                    postArrayList.add(new Post(base02, base01));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        dbHelper.close();
        //Set events and adapter
        myAppAdapter = new MyAppAdapter(postArrayList, SearchActivity.this);
        // A new adapter over the same list makes the ListView redraw; it also replaces the
        // myAppAdapter field, so later typing calls filter on this new adapter.
        listView.setAdapter(myAppAdapter);
    }

    //Start: Functions for menu

    public int getLang() {
        // Falls back to 1 when FLAG is absent, because parsing the empty default throws
        // NumberFormatException, which is caught and logged; writeLang only ever stores "1" or
        // "2".
        int retornar = 1;

        try{
            retornar = Integer.parseInt(sharedpreferences.getString("FLAG", ""));
        } catch (Exception e) {
            Log.i("err","Error:" + e.toString());
        }

        return retornar;
    }

    public void writeLang(String flag){

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("FLAG", flag);
        // commit writes synchronously, so the restarted activity reads the new flag.
        editor.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);

        // Index 2 of the inflated menu is used as the language toggle, and its icon reflects the
        // current mode.
        if(getLang() == 1){
            menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang01));
        }

        if(getLang() == 2){
            menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang02));
        }



        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; results
                // already update on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String search) {
                // Each keystroke queries the database again; trim drops surrounding spaces, so "
                // ap " and "ap" search alike.
                myAppAdapter.filter(search.trim());
                listView.invalidate();
                return true;
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Do something when collapsed
                return true;  // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Do something when expanded
                return true;  // Return true to expand action view
            }
        });

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            return true;
        }

        //ChangeMode
        else if (id == R.id.action_change) {

            Log.i("flag", "FlagMenu:" + getLang());

            // Any flag other than 1 switches back to mode 1.
            if(getLang() == 1){
                menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang02));
                writeLang("2");
            }
            else{
                menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.lang01));
                writeLang("1");
            }

            // Restarting runs onCreate again, which reloads the list in the new mode starting from
            // prefix "a".
            finish();
            startActivity(getIntent());
            return true;

        }

        else if (id == R.id.action_favs) {
            Intent i = new Intent(getApplicationContext(),FavActivity.class);
            startActivity(i);
            return true;
        }



        return super.onOptionsItemSelected(item);
    }

    //End: Functions for menu

    //Inicio: Filtering first list
    public class MyAppAdapter extends BaseAdapter {
        public List<Post> postList;
        public Context context;
        ArrayList<Post> arraylist;

        /**
         * Keeps apps itself as postList rather than a copy, so changes to postArrayList appear
         * here; arraylist is a separate snapshot taken at construction.
         */
        private MyAppAdapter(List<Post> apps, Context context) {
            this.postList = apps;
            this.context = context;
            arraylist = new ArrayList<Post>();
            arraylist.addAll(postList);
        }

        @Override
        public int getCount() {
            return postList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the Post; the click listener reads row text from
            // the views instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //Declare variables
            View rowView = convertView;
            ViewHolder viewHolder;

            // Inflates a row and tags it with a holder only when nothing is recycled; recycled
            // rows reuse the holder in their tag.
            if (rowView == null) {

                rowView = getLayoutInflater().inflate(R.layout.item_post, null);
                // Configure view holder
                viewHolder = new ViewHolder();
                viewHolder.txtTitle = rowView.findViewById(R.id.title);
                viewHolder.txtSubTitle = rowView.findViewById(R.id.subtitle);

                rowView.setTag(viewHolder);
            }

            // Fill data
            viewHolder = (ViewHolder) rowView.getTag();

            // Loads the font from assets on every getView call.
            Typeface TF = Typeface.createFromAsset(getAssets(), "font/FontAwesome.otf");

            viewHolder.txtTitle.setTypeface(TF);
            viewHolder.txtSubTitle.setTypeface(TF);



            //First capitalize

            //Title
            String txtTitulo = ""+postList.get(position).getPostTitle();
            // Capitalizes the first character, so "apple" becomes "Apple". The concatenation turns
            // a null title into "null", and an empty title makes substring(0,1) throw
            // StringIndexOutOfBoundsException.
            txtTitulo = txtTitulo.substring(0,1).toUpperCase() + txtTitulo.substring(1);
            viewHolder.txtTitle.setText(txtTitulo);

            //Subtitle
            String txtSub = ""+postList.get(position).getPostSubTitle();
            txtSub = txtSub.substring(0,1).toUpperCase() + txtSub.substring(1);
            viewHolder.txtSubTitle.setText(txtSub);


            return rowView;
        }

        public class ViewHolder {
            TextView txtTitle;
            TextView txtSubTitle;
        }

        // Filter Class
        public void filter(String charText) {
            // Lowercased with the device locale, so "Ap" searches as "ap".
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing first is required because request appends to this same list.
            postList.clear();
            if (charText.length() == 0) {
                postList.clear();
                // An empty prefix becomes LIKE '%', which matches every row up to the 500-row
                // limit.
                qword= "";

                //SQLITE REQUEST
                request();


            } else {


                qword= charText;

                //SQLITE REQUEST
                request();

            }

            // Notifies this adapter, while request has already put a new adapter over the same
            // list on the ListView.
            notifyDataSetChanged();

        }
    }
    //End: Filtering first list

}
