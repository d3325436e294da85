package com.tormera.clgenius.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.tormera.clgenius.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  <h3> Activité ParameterActivity</h3>
 *
 *  Description : cette activité permet de définir/changer les paramètres par défaut, notament,
 *                le nombre de coup, le délai de réponse, le nombre de voyelles, le son et
 *                la taille initiale de la liste des meilleurs scores.
 */
public class ParameterActivity extends Activity {

    // EditText pour les valeurs en entrée
    private EditText nombreCoupInput,
                     nombreVoyelleInput,
                     nombreScoreInput;
    // Spinner déroulant de choix
    private Spinner delai;
    // Choix sur se il y a un son où non
    private CheckBox withoutSongInput;
    // SharedPreferences
    private SharedPreferences preferences;

    // variables locales du problème
    private static int nombreCoup, // nombre de coup défini
                       nombreVoyelle, // nombre de voyelles à générer
                       delaiReponse,  // délai de réponse pour chaque tentative de résolution
                       nombreScore; // le nombre de score présent dans la liste.

    /**
     * These are static, so the values read by the last onCreate stay shared across instances.
     */
    private static boolean withoutSong;

    // Typeface pour les polices du texte
    public static Typeface font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paramètres de base
        preferences = getSharedPreferences("parametres",MODE_PRIVATE);

        // lire les valeurs par défaut
        nombreCoup = preferences.getInt("nombre_coup",10);
        // The keys and defaults must match those read in LettreActivity: nombre_coup 10,
        // nombre_voyelle 4, chrono 30.
        nombreVoyelle = preferences.getInt("nombre_voyelle",4);
        delaiReponse = preferences.getInt("chrono",30);
        nombreScore = preferences.getInt("nombre_score",10);
        withoutSong = preferences.getBoolean("without_song",false);

        setContentView(R.layout.activity_parameter);

        // EditTexts
        nombreCoupInput = findViewById(R.id.nombre_coup);
        nombreScoreInput = findViewById(R.id.nombre_score);
        nombreVoyelleInput = findViewById(R.id.nombre_voyelle);

        delai = findViewById(R.id.delai);
        withoutSongInput = findViewById(R.id.without_son_box);

        // Définir les valeurs par défaut pour chaque EditText
        nombreCoupInput.setText(""+nombreCoup);
        nombreScoreInput.setText(""+nombreScore);
        nombreVoyelleInput.setText(""+nombreVoyelle);
        // définir le case à cocher
        withoutSongInput.setChecked(withoutSong);

        // remplir le contenu du spinner
        List<String> listCategories = new ArrayList<String>();
        // The entries are parsed with Integer.parseInt on save, so they must stay numeric. They
        // also match the delays that have their own sound in LettreActivity.
        listCategories.add("20");
        listCategories.add("30");
        listCategories.add("40");

        // adapter du spinner
        ArrayAdapter<String> adpCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listCategories);

        // définir l'adapter au spinner
        delai.setAdapter(adpCategory);

        // distinguer si c'est 20,30 ou 40
        if (delaiReponse == 40){
            // Index 0 is 20, 1 is 30 and 2 is 40. Any other stored delay selects 30.
            delai.setSelection(2);
        }else if (delaiReponse == 20){
            delai.setSelection(0);
        } else{
            delai.setSelection(1);
        }

        delai.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen delay is read in saveParameters through getSelectedItem, not here.
                parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Cette méthode retourne au menu principal.
     *
     * @param v le boutton cliqué.
     */
    public void back(View v){
        // A new MainActivity is started; this activity is not finished.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Cette méthode enregistre les paramètres et ferme l'activité.
     *
     * @param v le boutton cliqué.
     */
    public void saveParameters(View v){
        SharedPreferences.Editor edit = preferences.edit();
        // Un champ vidé garde la valeur affichée à l'ouverture.
        int nb_coup = nombreCoupInput.length() == 0 ? nombreCoup : Integer.parseInt(nombreCoupInput.getText().toString());

        // si le nombre de coup dépasse 10, réinitialiser à 10
        if (nb_coup > 10) nb_coup = 10;
        // si le nombre de coup est inférieur à 2, réinitialiser à 2
        if (nb_coup < 2) nb_coup = 2;
        // sauvegarder le nombre de coup
        edit.putInt("nombre_coup",nb_coup);
        // sauvegarder le délai en seconde
        edit.putInt("chrono",Integer.parseInt(delai.getSelectedItem().toString()));
        edit.putBoolean("without_song",withoutSongInput.isChecked());

        // The vowel count is kept within 2..6, so the 8-letter draw always has between 2 and 6
        // consonants.
        int nbre_voyelle = nombreVoyelleInput.length() == 0 ? nombreVoyelle : Integer.parseInt(nombreVoyelleInput.getText().toString());

        // si le nombre de voyelle dépasse 6, réinitialiser à 6
        if (nbre_voyelle > 6) nbre_voyelle = 6;
        // si le nombre de voyelle est inférieur à 2, réinitialiser à 2
        if (nbre_voyelle < 2) nbre_voyelle = 2;

        edit.putInt("nombre_voyelle",nbre_voyelle);
        // The score list size is saved without bounds.
        edit.putInt("nombre_score",nombreScoreInput.length() == 0 ? nombreScore : Integer.parseInt(nombreScoreInput.getText().toString()));
        // commit writes synchronously, so a game started after finish() reads the new values.
        edit.commit();
        finish();
    }
}
