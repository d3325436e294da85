/*
 * SQLite helper built on ORMLite that owns the "clgenius" database and exposes word and score
 * operations by delegating to WordRepository and ScoreRepository, each wrapping a DAO fetched in
 * the constructor. Besides the ORM path, it can seed the database by copying a prebuilt file of
 * the same name from the app assets when none exists yet, open a raw read-write handle to it, and
 * copy it to external storage. onCreate builds no tables. close releases the raw handle before the
 * ORM connection, and callers create one helper per use and close it afterwards, as ScoreActivity
 * does.
 */
package com.tormera.clgenius.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.tormera.clgenius.models.Score;
import com.tormera.clgenius.models.Word;
import com.tormera.clgenius.repository.ScoreRepository;
import com.tormera.clgenius.repository.WordRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.List;

public class DBManager extends OrmLiteSqliteOpenHelper {

    /**
     * A version higher than the one stored on disk makes the helper call onUpgrade, which only
     * runs the empty onCreate.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "clgenius";
    /**
     * Raw handle set only by openDataBase; it stays null otherwise, which close checks.
     */
    private SQLiteDatabase database;
    private Context context;
    Dao<Word,Integer> wordDao;
    Dao<Score,Integer> scoreDao;
    WordRepository wordRepo;
    ScoreRepository scoreRepo;

    public DBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        try{
            // DAOs for both models come from the ORMLite helper, and the repositories are built
            // from them inside the same try.
            wordDao=getDao(Word.class);
            scoreDao=getDao(Score.class);
            wordRepo = new WordRepository(wordDao);
            scoreRepo = new ScoreRepository(scoreDao);
        }catch (SQLException e){}
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database,connectionSource);
    }

    //Creates a empty database on the system and rewrites it with your own database.
    public void createDataBase() throws IOException {
      // Copies only when no file exists at the database path, so an existing database, including
      // saved scores, is not overwritten here.
      if (!checkDataBase()){
            // A copy failure is rethrown as an unchecked Error, so callers do not receive the
            // declared IOException from this path.
            try {
                // Opening a readable database first makes the helper create the database folder
                // before copyDataBase writes the file into it.
                this.getReadableDatabase();
                copyDataBase();}
            catch (IOException e){ throw new Error("Probleme de copie de la base de données");}
        }
    }

    //Check if the database already exist to avoid re-copying the file each time you open the application.
      private boolean checkDataBase() {
      File dbFile = context.getDatabasePath(DB_NAME);
      return dbFile.exists();
    }

    //Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
    private void copyDataBase() throws IOException {
        InputStream myInput = context.getAssets().open(DB_NAME);
        // Writes the same file that checkDataBase looks for.
        OutputStream myOutput = new FileOutputStream(context.getDatabasePath(DB_NAME));
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
        // actually read, e.g. a 2500-byte asset goes out as 1024, 1024 and 452.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public void openDataBase() throws android.database.SQLException{
        // Opens the same file the helper manages, by absolute path, and keeps the handle so close
        // can release it.
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void exportDataBase(){
        File sd = Environment.getExternalStorageDirectory();
        Environment.getDataDirectory();

        FileChannel source=null;
        FileChannel destination=null;
        File currentDB = context.getDatabasePath(DB_NAME);
        // The backup goes to the root of external storage under the database name, replacing any
        // file already there.
        File backupDB = new File(sd, DB_NAME);
        try {
            source = new FileInputStream(currentDB).getChannel();
            destination = new FileOutputStream(backupDB).getChannel();
            // Copies the whole file in a single transfer starting at offset 0.
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
            Toast.makeText(context,"DB Exported!", Toast.LENGTH_LONG).show();

        } catch(IOException e) {
            // On failure the stack trace is printed and no toast is shown.
            e.printStackTrace();
        } finally {
            // fermer les canaux restés ouverts après une erreur
            try {
                if (source != null) source.close();
                if (destination != null) destination.close();
            } catch (IOException ignored) {}
        }
    }

    @Override
    public synchronized void close() {
        // The raw handle from openDataBase is closed first, then the ORM connection through super.
        if(database != null){
            database.close();
        }
        super.close();
    }

    public void createWord(Word word){
        wordRepo.create(word);
    }

    public void updateWord(Word word){
        wordRepo.update(word);
    }

    public void deleteWord(Word word){
        wordRepo.delete(word);
    }

    public Word getWord(Integer id){
        return wordRepo.get(id);
    }

    public Word findWordBy(String field,String value){
        return wordRepo.find(field,value);
    }

    public List<Word> allWords(){
        return wordRepo.all();
    }

    public void createScore(Score score){
        scoreRepo.create(score);
    }

    public void updateScore(Score score){
        scoreRepo.update(score);
    }

    public void deleteScore(Score score){
        scoreRepo.delete(score);
    }

    public void deleteAllScores(){
        scoreRepo.deleteAll();
    }

    public Score getScore(Integer id){
        return scoreRepo.get(id);
    }

    public Score findScoreBy(String field,String value){
        return scoreRepo.find(field,value);
    }

    public List<Score> lastScore(int nb){
        // Boxes the count into the Long that the repository's limit expects.
        return scoreRepo.last(new Long(nb));
    }



}
