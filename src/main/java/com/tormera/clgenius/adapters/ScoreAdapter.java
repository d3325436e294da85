/*
 * Array adapter that renders Score rows in a given typeface, showing the points and the creation
 * date. Items are kept in a private list alongside the parent's storage, and getCount and getItem
 * read only that private list, so rows must be added through add to be shown. getView reuses
 * recycled rows through a holder stored in each view's tag.
 */
package com.tormera.clgenius.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormera.clgenius.R;
import com.tormera.clgenius.models.Score;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends ArrayAdapter {

    /**
     * Source for count and position lookups; the parent's clear, remove or insert are not
     * overridden and do not touch it.
     */
    List list = new ArrayList();
    Typeface font;

    public ScoreAdapter(@NonNull Context context, int resource, Typeface font) {
        super(context, resource);
        this.font = font;
    }


    @Override
    public void add(@Nullable Object object) {
        super.add(object);
        list.add(object);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }



    /**
     * Holder cached in each row's tag so recycled rows skip the findViewById lookups.
     */
    static class ScoreHandler{
        TextView score,created_at;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row=convertView;
        ScoreHandler handler;
        // Only new rows are inflated and given a holder; a recycled convertView already carries
        // one from an earlier call.
        if (convertView==null){
            LayoutInflater inflater= (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=inflater.inflate(R.layout.row_layout,parent,false);
            handler=new ScoreHandler();
            handler.score=row.findViewById(R.id.score);
            handler.created_at=row.findViewById(R.id.created_at);
            row.setTag(handler);
        }else {
            handler= (ScoreHandler) row.getTag();
        }

        Score scoreFinal=(Score)this.getItem(position);
        handler.score.setText(scoreFinal.getScore()+" points");
        // Formats the creation date in the device locale.
        handler.created_at.setText(scoreFinal.getCreated_at().toLocaleString());
        handler.score.setTypeface(font);
        handler.created_at.setTypeface(font);


        return row;
    }
}
