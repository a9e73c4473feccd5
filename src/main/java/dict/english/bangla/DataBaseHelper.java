package dict.english.bangla;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper{
    public String DB_NAME = "LIBDICT_EN_BN";

    private String DB_PATH = "";
    private Context mycontext;
    public String FULLPATHDB = "";

    public SQLiteDatabase myDataBase;

    /**
     * Opens the dictionary file at the app's database path, copying it from assets first when it
     * does not exist yet. Each new instance checks the file again, so the asset is copied only on
     * the first run.
     */
    public DataBaseHelper(Context context) throws IOException {
        super(context, "LIBDICT_EN_BN", null, 1);
        this.mycontext = context;

        // Copia la bases de datos desde la carpeta assets a la recien creada
        // base de datos en la carpeta de sistemas, lista para lizarla.
        // La copia solo se realiza u,a vez.

        DB_PATH = mycontext.getDatabasePath(DB_NAME).getAbsolutePath();

        FULLPATHDB = DB_PATH;

        boolean dbexist = checkdatabase();
        if (dbexist) {
            opendatabase();
        } else {
            createdatabase();
            System.out.println("Database doesn't exist MAIN");
        }

        Log.e("Path 1", DB_PATH);

    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createdatabase() throws IOException {

        boolean dbexist = checkdatabase();
        if (!dbexist) {
            // Lets SQLiteOpenHelper create the database file and its directory before copydatabase
            // writes over it. onCreate is empty, so that file holds nothing the copy has to keep.
            this.getReadableDatabase();
            try {
                copydatabase();
            } catch (IOException e) {
                // A failed copy is rethrown as Error, so callers that only catch IOException do
                // not catch it.
                throw new Error("Error copying database"+e.toString());
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkdatabase() {
        boolean checkdb = false;
    try {
        String myPath =  DB_PATH;

        System.out.println("myPATH: "+myPath);

        File dbfile = new File(myPath);

        checkdb = dbfile.exists();

            if ( dbfile.exists() ){
                System.out.println("esta ahii");
            }else{
                System.out.println("no hay db");
            }

    }
    catch(SQLiteException e)
    {
        System.out.println("Database doesn't exist checkdatase()");
    }
        return checkdb;
}

    /**
     * Copies your database from your local assets-folder to the just created empty database
     * in the system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copydatabase() throws IOException {
        //Open your local db as the input stream
    	InputStream myinput = mycontext.getAssets().open(DB_NAME);
    	System.out.println("input_para_copiar: "+myinput+ " ASSETS: "+mycontext.getAssets().toString());

        //Open the empty db as the output stream
    	OutputStream myoutput = new FileOutputStream(FULLPATHDB);

        // transfer bytes from the input file to the output file
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
    	// actually read.
    	while ((length = myinput.read(buffer)) > 0) {
    		myoutput.write(buffer, 0, length);
    	}

        //Close the streams
    	myoutput.flush();
    	myoutput.close();
    	myinput.close();
        System.out.println("COPIADO!!.");
    }

    public void opendatabase() throws SQLException {
        //Open the database
       myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public synchronized void close() {
        // Closes the directly opened connection as well as any connection the helper opened
        // itself.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(oldVersion>newVersion){

            try {
                    copydatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
	}

    // Reuses the open connection, so that no connection is left behind unclosed
    private void openIfClosed() {
        // Reopens after close() or add(), because add closes the connection after every insert.
        if (myDataBase == null || !myDataBase.isOpen())
            myDataBase = SQLiteDatabase.openDatabase(FULLPATHDB, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    public Cursor getRows(String query) {
        openIfClosed();
        return myDataBase.rawQuery( query, null );
    }

    public void add(String word01, String word02){
        openIfClosed();
        ContentValues cv = new ContentValues();

        cv.put("word01", word01);
        cv.put("word02", word02);

        myDataBase.insert("favorites", null, cv);
        // Every add leaves the connection closed; the next call reopens it through openIfClosed.
        myDataBase.close();
    }

    public void reset(){
        openIfClosed();
        myDataBase.execSQL("delete from favorites");
    }
}
