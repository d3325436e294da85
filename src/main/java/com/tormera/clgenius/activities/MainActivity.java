package com.tormera.clgenius.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tormera.clgenius.R;
import com.tormera.clgenius.dbmanager.DBManager;

import java.io.IOException;

/**
 *  <h3> Activité MainActivity</h3>
 *
 *  Description : il s'agit de l'activité principale qui crée une instance de la base de données,
 *                charge l'interface graphique et affiche les blocs 1, 3 et 4 de publicité qui sont des
 *                blocs disponibles sur cette page.
 */
public class MainActivity extends Activity {

    // Photo du logo du jeu
    private ImageView logo;

    // Base de données
    private DBManager db;

    // Blocs de publicité
    private InterstitialAd bloc1Ad, bloc3Ad, bloc4Ad;

    // Typeface pour les polices du texte
    public static Typeface font;

    // Les identifiant AdMob et ceux des blocs de publicité
    public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000",
                               BLOC1_ID = "ca-app-pub-0000000000000000/0000000001",
                               BLOC3_ID = "ca-app-pub-0000000000000000/0000000003",
                               BLOC4_ID = "ca-app-pub-0000000000000000/0000000004",
                               BLOC2_ID = "ca-app-pub-0000000000000000/0000000002";

    private static final String TEST = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Cette méthode initialise l'activité MainActiviy.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialiser la base de données
        db = new DBManager(getApplicationContext());
        // A failure to create the database is swallowed, so the menu still opens.
        try {
            db.createDataBase();
        } catch (IOException ignored){

        }
        // Only the initial setup uses this instance. The other activities open their own
        // DBManager.
        db.close(); // Fermer l'instance de la base de données

        // Initialiser AdMob
        MobileAds.initialize(this, APP_ID);

        // Charger les blocs de publicités
        bloc1Ad = new InterstitialAd(this);
        // Ads are requested at startup so they may be ready by the time a button is pressed. Each
        // show() is skipped when the ad is not loaded yet.
        bloc1Ad.setAdUnitId(BLOC1_ID);
        bloc1Ad.loadAd(new AdRequest.Builder().build());

        bloc3Ad = new InterstitialAd(this);
        bloc3Ad.setAdUnitId(BLOC3_ID);
        bloc3Ad.loadAd(new AdRequest.Builder().build());

        bloc4Ad = new InterstitialAd(this);
        bloc4Ad.setAdUnitId(BLOC4_ID);
        bloc4Ad.loadAd(new AdRequest.Builder().build());

        setContentView(R.layout.activity_main);
        // logo
        logo = findViewById(R.id.logo);
        logo.setBackgroundResource(R.drawable.logo);
    }

    /**
     *
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the first ad can appear again once it is loaded.
        super.onResume();
        // Afficher le bloc de publicité 1
        if (bloc1Ad.isLoaded()) bloc1Ad.show();
    }

    /**
     * Cette méthode lance le jeu.
     * L'utilisateur est alors rédirigé vers LettreActivity.
     * @param v le boutton cliqué.
     */
    public void startGame(View v){
        // The slide animation must be set just after startActivity to apply to this transition.
        Intent intent = new Intent(this, LettreActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Cette méthode rédirige vers la liste des paramètres.
     *
     * @param v le boutton cliqué.
     */
    public void param(View v){
        Intent intent = new Intent(this, ParameterActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Cette méthode rédirige vers la page d'aide.
     *
     * @param v le boutton cliqué.
     */
    public void help(View v){
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // afficher le bloc de publicité 3
        if (bloc3Ad.isLoaded()) bloc3Ad.show();
    }

    /**
     * Cette méthode rédirige l'utilisateur vers le magazin
     * Play Store pour de mettre une note.
     *
     * @param v le boutton cliqué.
     */
    public void note(View v){
        // google_play_path must be a URI that some app can open with ACTION_VIEW. Otherwise
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(getString(R.string.google_play_path));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Cette méthode affiche la liste des meilleurs scores.
     *
     * @param v le boutton cliqué.
     */
    public void score(View v){
        Intent intent = new Intent(this, ScoreActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Afficher le bloc de publicité 4
        if (bloc4Ad.isLoaded()) bloc4Ad.show();
    }
}
