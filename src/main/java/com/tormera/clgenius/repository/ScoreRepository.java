/*
 * Thin wrapper over an ORMLite Score DAO in which every SQLException is caught and dropped, so
 * failures show up only as a null result, an unchanged table or an empty list. last returns the
 * highest scores first, not the most recent ones.
 */
package com.tormera.clgenius.repository;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tormera.clgenius.models.Score;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ScoreRepository {
    Dao<Score,Integer> dao;

    public ScoreRepository(Dao dao){
        this.dao=dao;
    }

    public void create(Score score){
        try {
            dao.create(score);
        }catch (SQLException e){}
    }
    public void update(Score score){
        try {
            dao.update(score);
        }catch (SQLException e){}
    }
    public void delete(Score score){
        try {
            dao.delete(score);
        }catch (SQLException e){}
    }
    /**
     * Loads every row and deletes them one at a time; an error midway leaves the rows not yet
     * reached in place.
     */
    public void deleteAll(){
        try {
            List<Score> scores = dao.queryForAll();
            for (Score s:scores){
                dao.delete(s);
            }
        }catch (SQLException e){}
    }
    public Score get(Integer id){
        Score score=null;
        try {
            score=dao.queryForId(id);
        }catch (SQLException e){}
        return score;
    }
    /**
     * Returns the first row whose column named by field equals value, or null when none matches or
     * the query fails.
     */
    public Score find(String field,String value){
        Score score=null;
        try {
            QueryBuilder<Score, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq(field,value);
            PreparedQuery<Score> preparedQuery = queryBuilder.prepare();
            score=dao.queryForFirst(preparedQuery);
        }catch (SQLException e){}
        return score;
    }
    /**
     * Rows ordered by the "score" column descending and capped at nb, e.g. nb 10 over 25 rows
     * gives the ten best; an empty list comes back on error.
     */
    public List<Score> last(Long nb){
        List<Score> scorList = new ArrayList<>();
        try {
            QueryBuilder<Score,Integer> builder = dao.queryBuilder();
            builder.limit(nb);
            builder.orderBy("score",false);
            scorList=dao.query(builder.prepare());
        }catch (SQLException e){}
        return scorList;
    }

}
