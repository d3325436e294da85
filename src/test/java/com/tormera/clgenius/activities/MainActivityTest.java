/*
 * Robolectric tests of the start menu: setting up MainActivity must leave the word database
 * readable through DBManager, each menu entry must start its screen, and help must open the rules
 * page. The menu is reached through the logo's parent, so the tests rely on child order: logo at
 * 0, the four screens at 1 to 4, then the rating link at 5.
 */
package com.tormera.clgenius.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormera.clgenius.R;
import com.tormera.clgenius.dbmanager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startCopiesTheWordDatabaseAndShowsTheMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ImageView logo = activity.findViewById(R.id.logo);
        assertEquals(R.drawable.logo, shadowOf(logo.getBackground()).getCreatedFromResId());
        DBManager db = new DBManager(activity);
        // A known word is found and a made-up one is not, so the copied database holds real
        // entries and lookups do not match everything.
        assertNotNull(db.findWordBy("word", "MAISON"));
        assertNull(db.findWordBy("word", "XQZWK"));
        db.close();
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.logo).getParent();
        Class<?>[] screens = {LettreActivity.class, ParameterActivity.class, HelpActivity.class, ScoreActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Child i+1 must open screens[i]; getNextStartedActivity removes each intent it
            // returns, so every click is matched with its own intent.
            menu.getChildAt(i + 1).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The sixth child starts no screen of the app but an ACTION_VIEW intent whose data is the
        // google_play_path string.
        menu.getChildAt(5).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, note.getAction());
        assertEquals(activity.getString(R.string.google_play_path), note.getData().toString());
    }

    @Test
    public void helpShowsTheRules() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.help(null);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // android.R.id.content holds the inflated layout, whose first child is the page; the first
        // TextView on it must mention "8 lettres".
        ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("8 lettres"));
    }
}
