package com.tormera.clgenius.activities;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.tormera.clgenius.R;
import com.tormera.clgenius.dbmanager.DBManager;
import com.tormera.clgenius.models.Score;
import com.tormera.clgenius.models.Word;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 *  <h3> Activité LettreActivity</h3>
 *
 *  Fonctionnalité : Lettre - Chercher un mot contenant dans une liste de lettres.
 */

public class LettreActivity extends AppCompatActivity implements Runnable {

    // Tableau nombres
    private static int PAUSE = 5000,
                       NOMBRE_CASE = 8,
                       NOMBRE_RESULT = 3;

    // Buttons
    private Button pass, stop, valid, newGame;
    // Button de lettres en input
    private List<Button> rButtons;
    // Button de lettres sources
    private List<Button> cButtons;

    // Identifiants de button de lettre en input
    int[] rIds = {  R.id.r1, R.id.r2, R.id.r3, R.id.r4,
                    R.id.r5, R.id.r6, R.id.r7, R.id.r8};
    // Identifiants de button de lettre source
    int[] cIds = {  R.id.c1, R.id.c2, R.id.c3, R.id.c4,
                    R.id.c5, R.id.c6, R.id.c7, R.id.c8};

    // TextView
    private TextView  result_text1, result_text2, error, felicitation, wordsView,
                      chronoTextView, scoreView, stage;

    // variables principales
    private static int test = 0,
                       nombre_coup,
                       nombre_voyelle,
                       delaiReponse;

    /**
     * These are static, so a new instance of this activity inherits the values left by the
     * previous one. fin is set by finPartie and cleared by chrono() when it schedules the end-of-game ad.
     */
    private static boolean  fin,
                            withoutSong;

    /**
     * Each letter appears several times in its pool, so a uniform draw by position favours the
     * repeated letters. Because each drawn copy is removed, a letter can come out at most as many
     * times as it appears.
     */
    private static String ALPHABET_VOYELLE = "AAAAAAAAAEEEEEEEEEEEEEEEIIIIIIIIOOOOOOUUUUUUY";
    private static String ALPHABET_CONSONNE = "BBCCDDDFFGGHHJKLLLLLMMMNNNNNNPPQRRRRRRSSSSSSTTTTTTVVWXZ";

    private String message,
                   generetedLetters;

    /**
     * Holds the indices into generetedLetters already placed on a source button. NOMBRE_CASE
     * distinct indices in 0..7 give each button exactly one of the 8 generated letters, in
     * shuffled order.
     */
    private List<Integer> values; // valeurs des lettres selectionnees

    private int chrono,      // Valeur du chronometre
                chronoPause = -1, // valeur du chronometre à la pause, -1 s'il était arrêté
                coup,        // nombre de coup restant
                score;       // score

    // Données
    private Set<Word>  words; // ensemble de mots
    DBManager db;  // DB Manager
    private Bundle savedInstanceState;

    SharedPreferences preferences;

    private Random r;    // Objet generateur des lettres aléatoires
    // Fils d'exécution
    Thread thread;
    // Le media player pour tous les sons
    MediaPlayer m, mFin;

    private InterstitialAd bloc2Ad;


    /**
     * Cette méthode initialise l'activité courante.
     *
     * @param savedInstanceState
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialiser AdMob
        MobileAds.initialize(this, MainActivity.APP_ID);

        // Pour bloc2 de publicité
        bloc2Ad = new InterstitialAd(this);
        bloc2Ad.setAdUnitId(MainActivity.BLOC2_ID);
        bloc2Ad.loadAd(new AdRequest.Builder().build());

        // Paramètres de base
        preferences = getSharedPreferences("parametres",MODE_PRIVATE);
        // The keys and defaults here must match those written by ParameterActivity. "chrono" holds
        // the answer delay in seconds.
        nombre_coup = preferences.getInt("nombre_coup",10);
        nombre_voyelle = preferences.getInt("nombre_voyelle",4);
        withoutSong = preferences.getBoolean("without_song",false);
        delaiReponse = preferences.getInt("chrono",30);


        // layout
        setContentView(R.layout.activity_lettre);

        // initialisation des valueurs fonctionnelles à zero
        score = 0;

        // chrono() decrements before displaying, so a delay of 30 starts at 31 and the first tick
        // shows 30. A value of -1 stops the countdown and 0 triggers the timeout.
        chrono = delaiReponse + 1;
        coup = nombre_coup;

        // Buttons
        valid = findViewById(R.id.play); // soumettre le mot
        this.pass = findViewById(R.id.pass);
        this.stop = findViewById(R.id.stop);
        this.newGame = findViewById(R.id.new_game);

        // TextViews
        stage = findViewById(R.id.stage);
        wordsView = findViewById(R.id.words);
        result_text1 = findViewById(R.id.result_text1);
        result_text2 = findViewById(R.id.result_text2);
        error = findViewById(R.id.fin);
        felicitation = findViewById(R.id.felicitation);
        chronoTextView = findViewById(R.id.chrono);
        scoreView = findViewById(R.id.score);

        // Reinitialiser le boutton
        activateRejouerButton(false,newGame);

        // Reinitialiser le boutton
        activateSubmitButton(true,valid);

        // coup counts down from nombre_coup, so the attempt number is nombre_coup - coup + 1. With
        // 10 attempts and coup at 10, this shows "Coup 1 / 10".
        stage.setText("Coup "+(nombre_coup - coup+1)+" / "+nombre_coup);
        scoreView.setText(score+" POINTS");

        // Générer les lettres au hasard
        generetedLetters = generateLetters(nombre_voyelle);

        // Instanciation du générateur de nombres aléatoires
        r = new Random();

        // Déclaration et initialisation des listes
        values = new ArrayList<Integer>();
        this.cButtons = new ArrayList<Button>();
        this.rButtons = new ArrayList<Button>();

        // Remplir la lettre
        for (int i = 0; i < cIds.length; i++){
            // Valeurs aléatoires jusqu'à ce que l'on obtienne une nouvelle valeur (non utilisée)
            int value = r.nextInt(NOMBRE_CASE);
            // Redraws until it finds an unused index. This ends only because the button count
            // equals NOMBRE_CASE; more buttons than NOMBRE_CASE would loop forever.
            while (values.contains(value)){
                value = r.nextInt(NOMBRE_CASE);
            }

            Button cb = findViewById(cIds[i]);
            this.cButtons.add(cb);
            Button rb = findViewById(rIds[i]);
            this.rButtons.add(rb);

            // generateLetters returns exactly NOMBRE_CASE characters, so every index drawn is in
            // range.
            cb.setText(""+generetedLetters.charAt(value));

            // Ajout des gestionnaires d'évenements
            cb.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    write(view);
                }
            });
            rb.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    cancel(view);
                }
            });

            values.add(value); // Ajouter la valeur à la liste des valeurs utilisées
        }

        // Debut du fil d'execution
        thread = new Thread(this);
        // The thread asks for a chrono() tick on the UI thread about once per second until
        // onDestroy interrupts it.
        thread.start();
        // Lancer le son de début de partie
        jouerSon();
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // chrono() ignores negative values, so -1 freezes the countdown while the activity is
        // paused. onResume restarts it from chronoPause.
        chronoPause = chrono;
        chrono = -1; // mettre le chrono en pause
        // arreter le son
        arreterSon();

        // Désactiver le bouton valider
        activateSubmitButton(false,valid);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // reprendre la tentative que onPause a arrêtée
        if (chronoPause >= 0){
            chrono = chronoPause;
            activateSubmitButton(true,valid);
        }
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // arrêter le fil d'exécution du chronomètre
        thread.interrupt();
    }

    /**
     * Cette méthode ajoute la lettre du boutton cliqué au mot en construction
     *
     * @param v
     */
    private void write(View v){
        // An empty button text marks a free slot. A letter only moves between the two rows, so the
        // rows always hold the same 8 letters between them. If no input slot is free, the click
        // does nothing.
        String s = ((Button)v).getText().toString();
        // recherche d'un buton vide
        for (Button rb : rButtons){
            if (rb.getText().toString().equals("")){ // si vide, ajouter la lettre
                rb.setText(s);
                // vider le buton cliqué
                ((Button)v).setText("");
                // sortir de la boucle
                break;
            }
        }
    }

    /**
     * Cette méthode remet la lettre du boutton cliqué parmi les lettres sources
     *
     * @param v
     */
    private void cancel(View v){
        String s = ((Button)v).getText().toString();
        // recherche d'un buton vide
        for (Button cb : cButtons){
            if (cb.getText().toString().equals("")){ // si vide, ajouter la lettre
                cb.setText(s);
                // vider le buton cliqué
                ((Button)v).setText("");
                // sortir de la boucle
                break;
            }
        }
    }

    /**
     * Cette méthode vérifie et valide si le mot est correct
     *
     * @param v
     */
    public void play(View v){
        // getWord puts a space for each empty slot. trim only removes gaps at the ends: "CA"
        // followed by empty slots becomes "CA", but a gap inside the word stays and validateWord
        // rejects it.
        String word = getWord();

        word = word.trim();

        if (chrono == -1 ) activateSubmitButton(false,valid);

        // An empty word only shows a message. The countdown keeps running and coup is unchanged.
        if (word.length() == 0){
            message = "Vous n'avez entré aucune lettre.";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }else if (validateWord(word) && word.length() > 1){
            // Verification dans le dictionnaire

             if (searchInDictionnary(word)){
                 // A word is worth one point per letter, so a 6-letter word adds 6.
                 score += word.length(); //  ajouter le valeur du mot
             } else {
                 words = findWords(generetedLetters);
                 // afficher les premiers mots pouvant être formés
                 Set<String> subWords = subList(NOMBRE_RESULT, words);
                 message = "le mot '"+word+"' n'existe pas.";
                 Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                 wordsView.setText(subWords.toString().replace("[", "").replace("]", ""));
                 if (!subWords.isEmpty()) result_text1.setText("Il y avait");
                 // The remaining count is the total found minus those shown. For example, 7 found
                 // with 3 shown gives "et 4 autres mots."
                 if (subWords.size() < words.size()) result_text2.setText("et " + (words.size() - subWords.size()) + " autres mots.");
             }

            // mettre le chrono en pause
            chrono = -1;
            // Arrêter le son
            arreterSon();
            // Lancer le son de fin
            jouerSonDeFin();
            // Désactiver le bouton valider
            activateSubmitButton(false,valid);
            // Mettre à jour le score
            scoreView.setText(score+" POINTS");

        //terminer la partie et enregistrer le nouveau score s'il est supérieur à l'ancien
        if (coup == 1){ // fin de partie
            // coup reaches 1 only on the last attempt, because coup is decremented only in pass().
            // A validated word does not move to the next attempt by itself.
            finPartie("La partie est finie avec un score de "+score+" points.");
        }
        // mot incorrect
        }else {
            // This branch covers a gap between letters or a single letter.
            message = "Mot incorrect!";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cette méthode retourne les nb premiers mots d'une liste
     *
     * @param nb
     * @param list
     * @return les mots retenus
     */
    private Set<String> subList(int nb, Set<Word> list){
        // The result follows the iteration order of the set, which is not sorted. nb = 0 gives an
        // empty set.
        Set<String> subWords = new HashSet<>();
        int i = 0;
        for (Word w : list){
            if (i == nb) break;
            subWords.add(w.getWord());
            i++;
        }
        return subWords;
    }

    /**
     * Cette méthode passe à la prochaine tentative
     *
     */
    private void next(){

        // Réinitialiser les textviews
        // activer le chrono
        chrono = delaiReponse + 1;
        // Lancer le son de début de partie
        jouerSon();
        wordsView.setText("");
        result_text1.setText("");
        result_text2.setText("");
        error.setText("");

        // Réinitialiser le bouton valider
        activateSubmitButton(true,valid);

        // restaurer les fonds de R button
        for (Button rb : rButtons){
             rb.setBackgroundResource(R.drawable.r_button);
        }

        // Intanciation du générateur de nombres aléatoires
        r = new Random();

        // Déclaration et initialisation de la liste values
        values = new ArrayList<Integer>();
        // New letters are drawn for each attempt before the source buttons are refilled. The
        // refill uses the same distinct-index draw as onCreate.
        generetedLetters = generateLetters(nombre_voyelle); // générer les lettres

        // remaitre les R button à zero
        for (Button rb : rButtons){
            rb.setText("");
            rb.setBackgroundResource(R.drawable.r_button);
        }

        // Remplir la lettre
        for (Button cb : cButtons){
            int value = r.nextInt(NOMBRE_CASE);
            while (values.contains(value)){
                value = r.nextInt(NOMBRE_CASE);
            }
            // Remplir le button
            cb.setText(""+generetedLetters.charAt(value));
            values.add(value); // Ajouter la valeur à la liste des valeurs utilisées
        }

        stage.setText((nombre_coup - coup+1)+" / "+nombre_coup);
    }

    /**
     * Cette méthode active ou desactive le bouton valider
     *
     * @param a
     * @param b
     */
    private void activateSubmitButton(boolean a,Button b){
        // Also used for the pass and stop buttons. INVISIBLE keeps the space the button takes in
        // the layout.
        b.setEnabled(a);
        b.setBackgroundResource(a ? R.drawable.primary_button : R.drawable.invalide_button);
        b.setVisibility(a ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Cette méthode active ou desactive le bouton rejouer
     *
     * @param a
     * @param b
     */
    private void activateRejouerButton(boolean a,Button b){
        b.setEnabled(a);
        b.setTextColor(a ? getResources().getColor(R.color.white_color) : getResources().getColor(R.color.primary_color));
        b.setVisibility(a ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Cette méthode passe le mot jusqu'à terminer la partie
     *
     * @param v
     */
    public void pass(View v){
        // arreter le son
        arreterSon();
        // When coup reaches 0 the game ends, and finPartie puts coup back to nombre_coup for the
        // next game.
        coup--;
        // mettre fin à la partie si le nombre de coups est 0
        if (coup < 1 ){
            // Lancer le son de fin de son
            jouerSonDeFin();
            // Fin de la partie
            finPartie("La partie est finie avec un score de "+score+" points.");
        } else {
            next(); // Prochain essai
        }
    }

    /**
     * Cette méthode arrête le jeu
     *
     * @param v
     */
    public void stop(View v){
        // arreter le son
        arreterSon();
        finPartie("Vous avez arrêté la partie. \nScore: "+score+" points");
    }

    /**
     * Cette méthode réjoue une autre partie
     *
     * @param v
     */
    public void newGame(View v){
        // Désactiver les buttons nécessaire
        activateRejouerButton(false,(Button)v);
        // finPartie disabled pass and stop, so a new game has to re-enable them before next()
        // runs.
        activateSubmitButton(true,valid);
        activateSubmitButton(true,pass);
        activateSubmitButton(true,stop);
        // initialiser les textViews
        error.setText("");
        wordsView.setText("");
        result_text1.setText("");
        result_text2.setText("");
        felicitation.setText("");
        // Shows 0 here because finPartie already reset score.
        scoreView.setText(score+" POINTS");
        // Lancer le prochain essai
        next();
    }

    /**
     * Cette méthode retourn le mot en esours de composition
     *
     */
    private String getWord(){
        // One character per slot and a space for each empty slot, so the result is always 8
        // characters long while each button holds one letter.
        String word = "";
        // concatenation des lettres
        for (Button  rb : rButtons){
            word += (rb.getText().toString().equals("")) ? " " : rb.getText().toString();
        }
        return word;
    }

    /**
     * Cette méthode verifie si le mot obtenu est correct
     *
     * @param mot
     * @return
     */
    private boolean validateWord(String mot){
        // A word must have at least 2 letters and no empty slot between letters.
        boolean bool = false;
        // si le mot ne comporte pas d'espace et sa longueur est d'au moins 2
        if ( !mot.contains(" ") && mot.length() >=2 ){
            bool = true;
        } else { // mot faux
            // afficher les lettres avec une fond rouge
            for (Button rb : rButtons){
                rb.setBackgroundResource(R.drawable.r_button_danger);
            }
            // restaurer les fonds une seconde plus tard, pour que le rouge se voie
            rButtons.get(0).postDelayed(new Runnable() {
                public void run() {
                    for (Button rb : rButtons){
                        rb.setBackgroundResource(R.drawable.r_button);
                    }
                }
            }, 1000);
        }
        return bool;
    }

    /**
     * Cette méthode verifie si le nouveau mot a été trouv
     *
     * @param mot: le mot à verifier
     * @return boolen: vrai si le mot a été trouvé et faux dans ce cas
     */

    public boolean searchInDictionnary(String mot){

        // A new DBManager is opened for each lookup and closed before the buttons are recoloured.
        boolean bool = false;
        // crée instance du DB Manager
        db = new DBManager(getApplicationContext());
        // rechercher le mot dans le dictionnaire
        Word word = db.findWordBy("word",mot);
        db.close();
        // si le mot à été trouvé
        if (word != null ){ // mot correct
            bool = true;
            // Faire defiler les lettres s'affichent avec le fond vert
            for (Button rb : rButtons){
                rb.setBackgroundResource(R.drawable.r_button_success);
            }

        } else { // mot faux
            // faire defiler les lettres s'affichent avec une fond rouge
            for (Button rb : rButtons){
                rb.setBackgroundResource(R.drawable.r_button_danger);
            }

        }
        return bool;
    }

    /**
     * Cette méthode génère au hasard les consonnes puis les voyelles.
     *
     * @param nb_voyelle
     * @return
     */
    private String generateLetters(int nb_voyelle){
        // Consonants come first, then vowels. With NOMBRE_CASE 8 and 4 vowels this gives 4
        // consonants followed by 4 vowels. nb_voyelle must not exceed NOMBRE_CASE, or the
        // consonant loop does not run.
        String consonnes = "";
        String voyelles = "";

        String alphabet_consonne = ALPHABET_CONSONNE;
        String alphabet_voyelle = ALPHABET_VOYELLE;

        Random rand = new Random();
        int pos, i;
        // générer les consonnes
        for (i = 0; i < NOMBRE_CASE - nb_voyelle; i++){
            // The pool is shortened by one after each draw, so the bound passed to nextInt always
            // matches its current length.
            pos = rand.nextInt(alphabet_consonne.length());
            consonnes += ""+alphabet_consonne.charAt(pos);
            alphabet_consonne = remove(alphabet_consonne, pos);
        }
        // générer les voyelles
        for (i = 0; i < nb_voyelle; i++){
            pos = rand.nextInt(alphabet_voyelle.length());
            voyelles += ""+alphabet_voyelle.charAt(pos);
            alphabet_voyelle = remove(alphabet_voyelle, pos);
        }
        return consonnes+voyelles;
    }

    /**
     * Cette méthode retire un caractère à une position donné d'un texte donnée.
     *
     * @param text
     * @param pos
     * @return
     */
    private String remove(String text, int pos){
        // pos must be in 0..length-1. For example, remove("ABC", 1) returns "AC".
        char[] tab = text.toCharArray();
        String res = "";
        for (int i = 0; i < pos; i++) res += tab[i];
        for (int i = pos + 1; i < text.length(); i++) res += tab[i];
        return res;
    }

    /**
     * Cette méthode initialise une permutation
     *
     * @param tab
     */

    public void transition(char[] tab,int index, Set<Word> list){
        // When fewer than 2 positions remain, tab holds one complete ordering, and that
        // full-length string is looked up.
        if ((tab.length - index) < 2){
            String mot = tab(tab);
            // si le mot existe
            if (searchInDictionnary(mot)){
                list.add(new Word(mot,""));
            }
        } else {
            // Rotating the suffix once per pass, tab.length - index times, visits each letter at
            // position index. It also brings the suffix back to its starting order, so the
            // caller's array is unchanged. For 8 letters this gives 8! = 40320 lookups.
            for (int i = 0; i < tab.length - index; i++){
                round(tab,index);
                transition(tab,index+1,list);
            }
        }
    }

    /**
     * Cette méthode convertit une table ou tableau en chaine de caractère
     *
     * @param tab
     * @return
     */
    public String tab(char[] tab){
        String str = "";
        for (int i = 0; i < tab.length; i++){
            str += tab[i];
        }
        return str;
    }

    /**
     * Cette méthode permute une série de lettres d'un mot donné
     *
     * @param tab
     * @param debut
     */
    public void round(char[] tab, int debut){
        // Rotates tab[debut..] left by one. For example, ABCD with debut 1 becomes ACDB.
        char tmp = tab[debut];
        int i = debut;
        // decaler les valeurs vers gauche
        while (i < tab.length - 1){
            tab[i] = tab[i + 1];
            i++;
        }
        // remplacer de la fin par une transaltion à droite
        tab[tab.length - 1] = tmp;
    }

    /**
     * Cette méthode rechercher tous les mots contenant les lettres générées
     *
     * @param letters
     * @return
     */
    private Set<Word> findWords(String letters){
        Set<Word> list = new HashSet<>();
        char[] tab = new char[letters.length()];
        // recopie
        for (int i = 0; i < tab.length; i++){
            tab[i] = letters.charAt(i);
        }
        // chercher chaque ordre des lettres dans le dictionnaire
        transition(tab, 0, list);
        return list;
    }

    /**
     * Cette méthode gère l'affichage du chronomètre après la pause d'une seconde
     *
     */
    public void chrono(){
        // Counts down only while chrono is positive. Reaching 0 is handled once, because chrono is
        // then set to -1.
        if (chrono > 0){
            chrono--;
            chronoTextView.setText(""+chrono);
        } else if (chrono == 0){
            // Remettre le chrono à -1
            chrono = -1;
            // The attempt is first scored through play(valid) with whatever letters are in place.
            // On the last attempt play ends the game itself when they form a word; if it did not,
            // coup is still 1 and the game ends here.
            play(valid);
            //  afficher un message informant à l'utilisateur que le temps est écoulé
            if (coup == 1) { //  si on est au dernier coup, mettre fin à la partie
                finPartie("Temps écoulé ! \nLa partie est finie avec un score de " + score + " points.");
            } else if (!fin) { // sinon indiquer la fin d'une tentative
                error.setText("Temps écoulé !");
            }
        }

        // verifier si c'est la fin
        if (fin){
            // After the game ends, the ad is shown 2 seconds later if it is loaded, without
            // holding the UI thread, and fin is cleared so this happens once per game.
            fin = false;
            chronoTextView.postDelayed(new Runnable() {
                public void run() {
                    // Affcher un bloc de publicité après la fin de la partie
                    if (bloc2Ad.isLoaded()) bloc2Ad.show();
                }
            }, 2000);
        }

    }

    /**
     * Cette méthode termine la partie et enregistre le score s'il est meilleur.
     *
     * @param mess
     */
    private void finPartie(String mess){

        error.setText(mess);
        db = new DBManager(getApplicationContext());
        // The new score is compared only with the single entry lastScore(1) returns. An empty
        // table means any score is stored, including 0.
        List<Score> l = db.lastScore(1);

        // sauvegarder le score si la table scores est vide
        if (l.isEmpty()){
            db.createScore(new Score(score, new Date()));
        } else {
            // si le nouveau score est supérience à l'ancien, sauvegarder le nouveau score dans la BD
            if (l.get(0).getScore() < score){
                db.createScore(new Score(score, new Date()));
                felicitation.setText("Félicitations! \nVous avez atteind un meilleur score.");
            }
        }

        // The resets below happen after the score is saved, since the saved score and the message
        // both use the value from before the reset.
        db.close();
        // Remettre le chrono à -1
        chrono = -1;
        // Remettre le score à zéro
        score = 0;
        // Remettre le nombre de coup à l'initiale
        coup = nombre_coup;

        // désactiver les boutons de jeu et activer le bouton rejouer
        activateSubmitButton(false,valid);
        activateSubmitButton(false,pass);
        activateSubmitButton(false,stop);
        activateRejouerButton(true,newGame);

        // Read by chrono() on the next tick to trigger the end-of-game ad.
        fin = true;
    }

    /**
     * Cette méthode exécute un second Thread en parallèle du programme principal
     *
     */
    @Override
    public void run() {
        while (1==1){
            try {
                synchronized (this) {
                    // The timed wait paces ticks at about one per second. Views may only be
                    // changed on the UI thread, so chrono() is posted there.
                    wait(1000);
                    // Action générée par le fil d'execution
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // afficher le chronomètre dans la view
                            chrono();
                        }
                    });
                }
            } catch (InterruptedException e) {
                // onDestroy interrompt le fil: fin du chronomètre
                break;
            }
        }
    }

    public int chooseSong(){
        // Delays of 20, 30 and 40 each have a matching sound. Any other delay falls back to son30.
        int som = R.raw.son30;
        if (delaiReponse == 20){
            som = R.raw.son20;
        }else if (delaiReponse == 30){
            som = R.raw.son30;
        } else if (delaiReponse == 40) {
            som = R.raw.son40;
        }
        return som;
    }

    private void jouerSon(){
        if (!withoutSong){
            // A new MediaPlayer is created for each attempt, once the previous one is released, and
            // arreterSon stops the one created last.
            if (m != null) m.release();
            m = MediaPlayer.create(getApplicationContext(), chooseSong());
            m.start();
        }
    }

    private void arreterSon(){
        if (!withoutSong) m.stop();
    }

    private void jouerSonDeFin(){
        if (!withoutSong) {
            if (mFin != null) mFin.release();
            mFin = MediaPlayer.create(getApplicationContext(), R.raw.fin);
            mFin.start();
        }
    }
}
