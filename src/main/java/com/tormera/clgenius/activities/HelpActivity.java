/*
 * Shows the game's rules screen: onCreate calls the parent first, as Android requires, then
 * inflates activity_help, and the screen keeps no state and handles no input.
 */
package com.tormera.clgenius.activities;

import android.app.Activity;
import android.os.Bundle;

import com.tormera.clgenius.R;

/**
 *  <h3> Activité HelpActivity</h3>
 *
 *  Description : cette activité affiche les règles du jeu.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
