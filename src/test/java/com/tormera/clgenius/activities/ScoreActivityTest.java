/*
 * Robolectric tests of the best-scores screen. open() sets up the menu, inserts the given scores
 * through DBManager, then builds ScoreActivity from the intent MainActivity.score fires. Row texts
 * are read by asking the list adapter for each row's view. The tests cover the ordering and the
 * nombre_score limit, the header wording for no, one or several scores, clearing, and going back.
 */
package com.tormera.clgenius.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormera.clgenius.R;
import com.tormera.clgenius.dbmanager.DBManager;
import com.tormera.clgenius.models.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    /** Starts the app, stores the given scores, then opens the scores screen from the menu. */
    private ScoreActivity open(int... scores) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DBManager db = new DBManager(main);
        // Every score is dated now, so the order the screen shows can only come from the points.
        for (int score : scores) db.createScore(new Score(score, new Date()));
        db.close();
        main.score(null);
        return Robolectric.buildActivity(ScoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private String header(ScoreActivity activity) {
        return ((TextView) activity.findViewById(R.id.meilleur_score)).getText().toString();
    }

    private String row(ListView list, int position) {
        // getView with no recycled view inflates a fresh row from the adapter, so rows can be read
        // without laying out the list.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.score)).getText().toString();
    }

    @Test
    public void listsTheBestScoresHighestFirstUpToTheSetting() {
        ScoreActivity activity = open(12, 30, 7, 21);
        // nombre_score is set after the first screen was built, so a second ScoreActivity is set
        // up to read it; with a limit of 3, the scores 12, 30, 7 and 21 show as 30, 21 and 12, and
        // 7 is left out.
        activity.getSharedPreferences("parametres", 0).edit().putInt("nombre_score", 3).commit();
        activity = Robolectric.setupActivity(ScoreActivity.class);
        ListView list = activity.findViewById(R.id.score_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("30 points", row(list, 0));
        assertEquals("21 points", row(list, 1));
        assertEquals("12 points", row(list, 2));
        assertEquals("Vos 3 meilleurs scores", header(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.message_score).getVisibility());
    }

    @Test
    public void headerTellsOneScoreOrNone() {
        ScoreActivity activity = open();
        // With no scores the header is empty, the empty-list message shows and the clear button is
        // hidden; a single score gives the singular header.
        assertEquals("", header(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_score).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.clear_scores).getVisibility());
        activity = open(5);
        assertEquals("Votre meilleur score", header(activity));
    }

    @Test
    public void clearDeletesEveryScore() {
        ScoreActivity activity = open(4, 9);
        // Clearing empties the shown list at once, and a newly set up screen still finds no rows,
        // so the scores were deleted from the database and not only from the adapter.
        activity.findViewById(R.id.clear_scores).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.score_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_score).getVisibility());
        activity = Robolectric.setupActivity(ScoreActivity.class);
        assertEquals(0, ((ListView) activity.findViewById(R.id.score_list)).getAdapter().getCount());
    }

    @Test
    public void backOpensTheMenu() {
        ScoreActivity activity = open();
        // back(null) must start MainActivity through an explicit intent.
        activity.back(null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
