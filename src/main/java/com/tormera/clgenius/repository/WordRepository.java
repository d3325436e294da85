/*
 * Same wrapper as ScoreRepository but for Word rows: each call goes straight to the ORMLite DAO
 * and any SQLException is swallowed. Lookups return null when nothing matches or the query fails.
 */
package com.tormera.clgenius.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tormera.clgenius.models.Word;

import java.sql.SQLException;
import java.util.List;

public class WordRepository {
    Dao<Word,Integer> dao;

    public WordRepository(Dao dao){
        this.dao=dao;
    }

    public void create(Word word){
        try {
            dao.create(word);
        }catch (SQLException e){}
    }
    public void update(Word word){
        try {
            dao.update(word);
        }catch (SQLException e){}
    }
    public void delete(Word word){
        try {
            dao.delete(word);
        }catch (SQLException e){}
    }
    public Word get(Integer id){
        Word word=null;
        try {
            word=dao.queryForId(id);
        }catch (SQLException e){}
        return word;
    }
    /**
     * Equality match on the column named by field; only the first matching row is returned.
     */
    public Word find(String field, String value){
        Word word=null;
        try {
            QueryBuilder<Word, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(field,value);
            PreparedQuery<Word> preparedQuery = queryBuilder.prepare();
            word=dao.queryForFirst(preparedQuery);
        }catch (SQLException e){}
        return word;
    }
    public List<Word> all(){
        // Starts as null, so a failed query yields null rather than an empty list, unlike
        // ScoreRepository.last.
        List<Word> wordList = null;
        try {
            wordList =dao.queryForAll();
        }catch (SQLException e){}
        return  wordList;
    }

}
