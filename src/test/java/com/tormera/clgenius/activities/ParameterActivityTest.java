/*
 * Robolectric tests of the settings screen, opened from the menu through MainActivity.param. They
 * check that the fields show the stored "parametres" values or the defaults (10 tries, 4 vowels,
 * 10 scores, a 30-second delay, sound on), that saveParameters writes the fields back with tries
 * and vowels kept in range and then closes the screen, and that back returns to the menu.
 */
package com.tormera.clgenius.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.tormera.clgenius.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParameterActivityTest {

    private ParameterActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.param(null);
        return Robolectric.buildActivity(ParameterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private String text(ParameterActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSavedSettings() {
        ParameterActivity activity = open();
        assertEquals("10", text(activity, R.id.nombre_coup));
        assertEquals("4", text(activity, R.id.nombre_voyelle));
        assertEquals("10", text(activity, R.id.nombre_score));
        assertEquals("30", ((Spinner) activity.findViewById(R.id.delai)).getSelectedItem());
        assertFalse(((CheckBox) activity.findViewById(R.id.without_son_box)).isChecked());

        // Values written here show up in the next ParameterActivity, so each new screen takes its
        // fields from the stored preferences.
        activity.getSharedPreferences("parametres", 0).edit().putInt("chrono", 40)
                .putInt("nombre_coup", 5).putBoolean("without_song", true).commit();
        activity = open();
        assertEquals("5", text(activity, R.id.nombre_coup));
        assertEquals("40", ((Spinner) activity.findViewById(R.id.delai)).getSelectedItem());
        assertTrue(((CheckBox) activity.findViewById(R.id.without_son_box)).isChecked());
    }

    @Test
    public void saveClampsTriesAndVowelsThenCloses() {
        // Each case is typed tries, typed vowels, expected saved tries and expected saved vowels:
        // 15 tries saves 10 and 1 vowel saves 2, while 1 try saves 2 and 9 vowels save 6.
        int[][] cases = {{15, 1, 10, 2}, {1, 9, 2, 6}};
        for (int[] c : cases) {
            ParameterActivity activity = open();
            ((EditText) activity.findViewById(R.id.nombre_coup)).setText("" + c[0]);
            ((EditText) activity.findViewById(R.id.nombre_voyelle)).setText("" + c[1]);
            ((EditText) activity.findViewById(R.id.nombre_score)).setText("3");
            ((Spinner) activity.findViewById(R.id.delai)).setSelection(0);
            ((CheckBox) activity.findViewById(R.id.without_son_box)).setChecked(true);
            // Called directly with a null view; spinner position 0 is saved as a 20-second chrono
            // and the checked box as without_song true, and the screen then finishes.
            activity.saveParameters(null);
            SharedPreferences saved = activity.getSharedPreferences("parametres", 0);
            assertEquals(c[2], saved.getInt("nombre_coup", 0));
            assertEquals(c[3], saved.getInt("nombre_voyelle", 0));
            assertEquals(3, saved.getInt("nombre_score", 0));
            assertEquals(20, saved.getInt("chrono", 0));
            assertTrue(saved.getBoolean("without_song", false));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void saveKeepsTheShownValueOfAClearedField() {
        ParameterActivity activity = open();
        for (int id : new int[]{R.id.nombre_coup, R.id.nombre_voyelle, R.id.nombre_score}) {
            ((EditText) activity.findViewById(id)).setText("");
        }
        // Each emptied field saves the value the screen first showed, here 10, 4 and 10, so the
        // getInt default of 0 would show up if a key were left unwritten.
        activity.saveParameters(null);
        SharedPreferences saved = activity.getSharedPreferences("parametres", 0);
        assertEquals(10, saved.getInt("nombre_coup", 0));
        assertEquals(4, saved.getInt("nombre_voyelle", 0));
        assertEquals(10, saved.getInt("nombre_score", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheMenu() {
        ParameterActivity activity = open();
        // back(null) must start MainActivity through an explicit intent.
        activity.back(null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
