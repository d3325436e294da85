/*
 * Robolectric tests of the letter game screen, reached through MainActivity.startGame as from the
 * menu. Each test writes the shared "parametres" preferences first, then start() builds the game
 * activity from the intent the menu fired. deal() overwrites the random draw through reflection so
 * a word can be spelled by tapping c1..c8 in a fixed order. Taps move letters from the c row to
 * the r row and back, play submits the word, and helpers read texts, backgrounds and the number of
 * saved scores. chrono() is called directly, so the countdown advances without waiting for the
 * timer thread.
 */
package com.tormera.clgenius.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormera.clgenius.R;
import com.tormera.clgenius.dbmanager.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LettreActivityTest {

    /**
     * The eight letter buttons in deal order: deal() writes letters.charAt(i) onto C[i], so with
     * GRNTSAIE, c1 holds G and c8 holds E.
     */
    private static final int[] C = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6, R.id.c7, R.id.c8};
    /** The taps that spell GRANITES from the deal GRNTSAIE. */
    private static final int[] SPELL_GRANITES = {R.id.c1, R.id.c2, R.id.c6, R.id.c3, R.id.c7, R.id.c4, R.id.c8, R.id.c5};
    /**
     * Eleven anagrams of GRNTSAIE: the miss test shows three of them plus "et 8 autres mots", and
     * 3 + 8 matches this count.
     */
    private static final List<String> GRANITES = Arrays.asList("EGRISANT", "GANTIERS", "GARNITES",
            "GRANITES", "GRATINES", "GRISANTE", "INGRATES", "INTEGRAS", "RESIGNAT", "SERINGAT", "TRANSIGE");

    private SharedPreferences preferences;
    /**
     * Kept so a test can take this same activity through pause, resume, stop and destroy.
     */
    private ActivityController<LettreActivity> controller;
    private LettreActivity activity;

    @Before
    public void setUp() {
        // Robolectric plays no media unless each data source is registered.
        for (int son : new int[]{R.raw.son20, R.raw.son30, R.raw.son40, R.raw.fin}) {
            // MediaInfo(500, 0) gives each sound a 500 ms length and no preparation delay; the URI
            // is the package name followed by the raw resource id.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.tormera.clgenius/" + son),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // The settings file the app reads; tests put values into it before start() so that the new
        // game uses them.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("parametres", 0);
    }

    /** Starts the game from the menu, as the Jouer button does. */
    private void start() {
        // setupActivity takes the menu through create, start and resume, startGame(null) fires the
        // game intent, and that intent is built into LettreActivity and set up, so the game starts
        // as it does from the menu.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.startGame(null);
        controller = Robolectric.buildActivity(LettreActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    /** Puts the given 8 letters on c1..c8 in place of the random deal. */
    private void deal(String letters) throws Exception {
        // generetedLetters is private with no setter, so reflection replaces the draw the activity
        // uses to list the words a deal could make; the button texts are rewritten too, because
        // taps move the visible letters.
        Field field = LettreActivity.class.getDeclaredField("generetedLetters");
        field.setAccessible(true);
        field.set(activity, letters);
        for (int i = 0; i < 8; i++) button(C[i]).setText("" + letters.charAt(i));
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int... ids) {
        for (int id : ids) button(id).performClick();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so
        // tests compare it with R.drawable ids.
        return shadowOf(button(id).getBackground()).getCreatedFromResId();
    }

    /** Ticks the countdown down to 0, then once more. */
    private void timeOut() {
        // Each chrono() call is one tick run on the test thread; the loop runs at least once and
        // stops when the display reads "0", and the time-out results are checked only after the
        // extra tick.
        do activity.chrono(); while (!text(R.id.chrono).equals("0"));
        activity.chrono();
    }

    private int scores() {
        // A separate DBManager on the same database, closed right after; the size of
        // lastScore(100) serves as the count of saved scores, and no test stores more than two.
        DBManager db = new DBManager(activity);
        int n = db.lastScore(100).size();
        db.close();
        return n;
    }

    @Test
    public void dealsConsonantsAndVowelsAndMovesLettersBetweenTheRows() {
        // With nombre_voyelle 6, exactly 6 of the 8 dealt letters must be in AEIOUY, so Y counts
        // as a vowel here.
        preferences.edit().putInt("nombre_voyelle", 6).commit();
        start();
        int vowels = 0;
        for (int id : C) {
            String letter = text(id);
            assertEquals(1, letter.length());
            if ("AEIOUY".contains(letter)) vowels++;
        }
        assertEquals(6, vowels);
        // On the first deal the stage reads "Coup 1 / 10" with the default of 10 tries; after a
        // pass the pass test sees only "2 / 2".
        assertEquals("Coup 1 / 10", text(R.id.stage));

        String first = text(R.id.c1), third = text(R.id.c3);
        // Tapping c1 then c3 fills r1 and r2 in tap order and empties c1; tapping r1 then sends G
        // back to c1 while r2 keeps its letter, leaving r1 empty before r2.
        tap(R.id.c1, R.id.c3);
        assertEquals(first, text(R.id.r1));
        assertEquals(third, text(R.id.r2));
        assertEquals("", text(R.id.c1));
        tap(R.id.r1);
        assertEquals(first, text(R.id.c1));
        assertEquals("", text(R.id.r1));
        assertEquals(third, text(R.id.r2));
    }

    @Test
    public void playRejectsEmptyGappedAndOneLetterWords() throws Exception {
        start();
        deal("GRNTSAIE");
        // With nothing in the r row, play only warns.
        tap(R.id.play);
        assertEquals("Vous n'avez entré aucune lettre.", ShadowToast.getTextOfLatestToast());

        // c1, c2 and c3 fill r1..r3, then tapping r2 sends its letter back, leaving r1 and r3 with
        // a gap between them, which play rejects.
        tap(R.id.c1, R.id.c2, R.id.c3, R.id.r2);
        tap(R.id.play);
        assertEquals("Mot incorrect!", ShadowToast.getTextOfLatestToast());

        // r1 and r3 go back, then c1 refills r1 alone: a one-letter word is also rejected, scores
        // nothing and leaves play enabled for another attempt.
        tap(R.id.r1, R.id.r3);
        tap(R.id.c1);
        tap(R.id.play);
        assertEquals("Mot incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals("0 POINTS", text(R.id.score));
        assertTrue(button(R.id.play).isEnabled());
    }

    @Test
    public void aDictionaryWordScoresOnePointALetter() throws Exception {
        start();
        deal("GRNTSAIE");
        // GRANITES is in the dictionary, so its 8 letters give 8 points, r1 shows the success
        // background, and play is disabled once the word is found.
        tap(SPELL_GRANITES);
        tap(R.id.play);
        assertEquals("8 POINTS", text(R.id.score));
        assertEquals(R.drawable.r_button_success, background(R.id.r1));
        assertFalse(button(R.id.play).isEnabled());
    }

    @Test
    public void aWordNotInTheDictionaryShowsTheWordsTheLettersMade() throws Exception {
        start();
        deal("GRNTSAIE");
        // The taps give R, G, A, N, so the word is RGAN; it is not in the dictionary, so it scores
        // nothing, r1 gets the danger background, and the result lists three words the deal could
        // make plus the 8 others.
        tap(R.id.c2, R.id.c1, R.id.c6, R.id.c3);
        tap(R.id.play);
        assertEquals("le mot 'RGAN' n'existe pas.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.r_button_danger, background(R.id.r1));
        assertEquals("Il y avait", text(R.id.result_text1));
        assertEquals("et 8 autres mots.", text(R.id.result_text2));
        String[] shown = text(R.id.words).split(", ");
        assertEquals(3, shown.length);
        for (String word : shown) assertTrue(word, GRANITES.contains(word));
        assertEquals("0 POINTS", text(R.id.score));
    }

    @Test
    public void passDealsAgainAndTheLastPassEndsTheGame() {
        // Two tries: the first pass moves to try 2 of 2, clears the word row and deals 8 fresh
        // letters; the second pass, on the last try, ends the game and saves its 0 score as one
        // row.
        preferences.edit().putInt("nombre_coup", 2).commit();
        start();
        tap(R.id.c1, R.id.c2);
        tap(R.id.pass);
        assertEquals("2 / 2", text(R.id.stage));
        assertEquals("", text(R.id.r1));
        for (int id : C) assertEquals(1, text(id).length());

        tap(R.id.pass);
        assertEquals("La partie est finie avec un score de 0 points.", text(R.id.fin));
        assertEquals(View.VISIBLE, button(R.id.new_game).getVisibility());
        assertFalse(button(R.id.pass).isEnabled());
        assertEquals(1, scores());
    }

    @Test
    public void stopSavesOnlyAFirstOrBetterScoreAndNewGameStartsAgain() throws Exception {
        start();
        // Stopping a first game saves its 0 score with no congratulations; a second 0 after
        // new_game is not saved since it does not beat the first, while a later 8-point game is
        // saved and congratulated.
        tap(R.id.stop);
        assertEquals("Vous avez arrêté la partie. \nScore: 0 points", text(R.id.fin));
        assertEquals(1, scores());
        assertEquals("", text(R.id.felicitation));

        // new_game clears the end text, enables play again and hides its own button.
        tap(R.id.new_game);
        assertEquals("", text(R.id.fin));
        assertTrue(button(R.id.play).isEnabled());
        assertEquals(View.INVISIBLE, button(R.id.new_game).getVisibility());
        tap(R.id.stop);
        assertEquals(1, scores());

        tap(R.id.new_game);
        deal("GRNTSAIE");
        tap(SPELL_GRANITES);
        tap(R.id.play, R.id.stop);
        assertEquals(2, scores());
        assertTrue(text(R.id.felicitation).startsWith("Félicitations!"));
    }

    @Test
    public void theCountdownSubmitsAtZeroAndEndsTheGameOnTheLastTry() throws Exception {
        preferences.edit().putInt("nombre_coup", 2).commit();
        start();
        // With two tries, the first time-out submits the empty row, hence the toast, and shows
        // "Temps écoulé !"; the second time-out, on the last try, also ends the game.
        timeOut();
        assertEquals("Temps écoulé !", text(R.id.fin));
        assertEquals("Vous n'avez entré aucune lettre.", ShadowToast.getTextOfLatestToast());

        tap(R.id.pass);
        timeOut();
        assertTrue(text(R.id.fin).startsWith("Temps écoulé ! \nLa partie est finie"));
        assertEquals(View.VISIBLE, button(R.id.new_game).getVisibility());

        // A word in place when the last try runs out counts in the game it was played in.
        tap(R.id.new_game, R.id.pass);
        deal("GRNTSAIE");
        tap(SPELL_GRANITES);
        timeOut();
        assertEquals("La partie est finie avec un score de 8 points.", text(R.id.fin));
        tap(R.id.new_game);
        assertEquals("0 POINTS", text(R.id.score));
    }

    @Test
    public void pauseFreezesTheCountdownUntilResumeAndLeavingStopsTheTimer() throws Exception {
        start();
        // One tick first, so the frozen value comes from a running countdown; while paused
        // chrono() leaves the display as it was, and after resume the next tick lowers it again.
        activity.chrono();
        controller.pause();
        int frozen = Integer.parseInt(text(R.id.chrono));
        activity.chrono();
        assertEquals(frozen, Integer.parseInt(text(R.id.chrono)));

        controller.resume();
        activity.chrono();
        assertTrue(Integer.parseInt(text(R.id.chrono)) < frozen);
        assertTrue(button(R.id.play).isEnabled());

        // Taking the activity through pause, stop and destroy must end the timer thread; join
        // waits at most 3 s, so a thread that keeps running fails the test rather than hanging it.
        controller.pause().stop().destroy();
        activity.thread.join(3000);
        assertFalse(activity.thread.isAlive());
    }

    @Test
    public void theSoundFollowsTheDelayUnlessSoundIsOff() {
        // Each pair is a chrono setting and the sound expected for it: 20, 30 and 40 each have
        // their own track, and 25 gets son30.
        int[][] cases = {{20, R.raw.son20}, {30, R.raw.son30}, {40, R.raw.son40}, {25, R.raw.son30}};
        for (int[] c : cases) {
            preferences.edit().putInt("chrono", c[0]).commit();
            start();
            // m is the activity's MediaPlayer, and its shadow gives the raw resource it was
            // created from; each loop pass starts a new game, so activity is the last one built.
            assertEquals(c[1], shadowOf(activity.m).getSourceResId());
            assertTrue(activity.m.isPlaying());
        }
        // stop leaves the player in STOPPED; with without_song set, pass and stop run with no
        // player at all and m stays null.
        tap(R.id.stop);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.m).getState());

        preferences.edit().putBoolean("without_song", true).commit();
        start();
        tap(R.id.pass, R.id.stop);
        assertNull(activity.m);
    }
}
