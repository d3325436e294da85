/*
 * Shows the user's top scores, read from the database at creation and bound to a list through
 * ScoreAdapter, with a heading, an empty-state message and a clear button whose visibility depends
 * on whether any score came back. The preference "nombre_score" in the "parametres" store caps how
 * many rows are fetched. clear wipes every stored score and swaps in an empty adapter, and back
 * opens MainActivity with a slide animation.
 */
package com.tormera.clgenius.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tormera.clgenius.R;
import com.tormera.clgenius.adapters.ScoreAdapter;
import com.tormera.clgenius.dbmanager.DBManager;
import com.tormera.clgenius.models.Score;

import java.util.List;

public class ScoreActivity extends Activity {

    private ListView scoreList;
    private TextView message,meilleurScore;
    private List<Score> scores;
    public static Typeface font;
    private ScoreAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Row limit read from preferences in onCreate, 10 when the user never set it; being static, it
     * is shared by every instance of this activity.
     */
    public static int nombreScores;
    DBManager db;
    private Button clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // chargement des parametres de l'utilisateur
        preferences=getSharedPreferences("parametres", MODE_PRIVATE);
        nombreScores=preferences.getInt("nombre_score",10);

        setContentView(R.layout.activity_score);
        clear = findViewById(R.id.clear_scores);
        meilleurScore=findViewById(R.id.meilleur_score);
        message=findViewById(R.id.message_score);
        scoreList=findViewById(R.id.score_list);
        adapter = new ScoreAdapter(getApplicationContext(),R.layout.row_layout, MainActivity.font);
        db = new DBManager(getApplicationContext());
        // The helper is closed right after the query because the returned list is already fully
        // loaded.
        scores = db.lastScore(nombreScores);
        db.close();
        int nb = scores.size();
        // Clamps the heading count to the limit, e.g. 12 rows with a limit of 10 reads "Vos 10
        // meilleurs scores".
        if (nb>nombreScores)nb=nombreScores;
        meilleurScore.setText("Vos "+nb+" meilleurs scores");
        // The singular and empty headings overwrite the plural text set just above, so these lines
        // must stay in this order.
        if (nb==1)meilleurScore.setText("Votre meilleur score");
        if (nb==0)meilleurScore.setText("");
        if (scores.isEmpty()) message.setVisibility(View.VISIBLE);
        else message.setVisibility(View.INVISIBLE);
        clear.setVisibility(scores.isEmpty()?View.INVISIBLE:View.VISIBLE);
        for (Score score:scores){
            adapter.add(score);
        }
        scoreList.setAdapter(adapter);


    }

    public void back(View v){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void clear(View v) {
        db = new DBManager(getApplicationContext());
        db.deleteAllScores();
        // A new adapter rather than clearing the old one, because ScoreAdapter counts rows from
        // its own private list, which the parent's clear would not empty.
        adapter = new ScoreAdapter(getApplicationContext(),R.layout.row_layout, MainActivity.font);
        scoreList.setAdapter(adapter);
        clear.setVisibility(View.INVISIBLE);
        meilleurScore.setText("");
        message.setVisibility(View.VISIBLE);
        db.close();
    }
}
