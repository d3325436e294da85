/*
 * Holds one saved game result for ORMLite's score table. The empty constructor lets the library
 * build objects from database rows, while the two-argument one fills the points and date of a new
 * row whose id the database assigns when it is stored.
 */
package com.tormera.clgenius.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Un score enregistré en fin de partie, avec sa date.
 */
@DatabaseTable(tableName = "score")
public class Score {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "score")
    private int score;

    @DatabaseField(columnName = "created_at")
    private Date created_at;

    public Score() {
    }

    public Score(int score, Date created_at) {
        this.score = score;
        this.created_at = created_at;
    }

    public int getScore() {
        return score;
    }

    public Date getCreated_at() {
        return created_at;
    }
}
