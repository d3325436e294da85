/*
 * Maps one row of ORMLite's word table, a word with its definition, and the library needs the
 * empty constructor to load rows. Equality and hashing use only the word text, so a HashSet keeps
 * one entry per spelling whatever the id or definition.
 */
package com.tormera.clgenius.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Un mot du dictionnaire. Deux Word du même mot sont égaux, pour les ensembles de mots trouvés.
 */
@DatabaseTable(tableName = "word")
public class Word {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "word")
    private String word;

    @DatabaseField(columnName = "definition")
    private String definition;

    public Word() {
    }

    public Word(String word, String definition) {
        this.word = word;
        this.definition = definition;
    }

    public String getWord() {
        return word;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Word && word.equals(((Word) o).word);
    }

    @Override
    public int hashCode() {
        return word.hashCode();
    }
}
