/*
 * Turns history entries into list rows, each showing "equation=answer" in one text colour. The
 * colour is fixed at construction from the same "selected_theme_color" preference index (0–7) the
 * history screen uses. The adapter keeps the list reference it is given, so every rebuild of the
 * data needs a new adapter.
 */
package com.dev.calculatorapp.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dev.calculatorapp.R;
import com.dev.calculatorapp.datalist.history_datalist;
import com.dev.calculatorapp.utils.Constant_Values;
import com.dev.calculatorapp.utils.utils;

import java.util.ArrayList;

public class Calculator_BaseAdapter extends BaseAdapter implements Constant_Values {
    private LayoutInflater inflater;

    /**
     * Holds the caller's list itself, since the constructor assigns the reference.
     */
    private ArrayList<history_datalist> _data = new ArrayList<>();
    /**
     * Stays 0, which is fully transparent ARGB, when the preference index is outside 0–7.
     */
    private int textColor = 0;

    public Calculator_BaseAdapter(Context context, ArrayList<history_datalist> data) {
        this._data = data;
        int selected_theme_color = utils.getPreferencesInt(context, "selected_theme_color");
        if (selected_theme_color == 0) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_orange);
        } else if (selected_theme_color == 1) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_yellow);
        } else if (selected_theme_color == 2) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_green);
        } else if (selected_theme_color == 3) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_pink);
        } else if (selected_theme_color == 4) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_sky_blue);
        } else if (selected_theme_color == 5) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_dark_white);
        } else if (selected_theme_color == 6) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_lime);
        } else if (selected_theme_color == 7) {
            textColor = ContextCompat.getColor(context, R.color.calculator_color_MD);
        }

        inflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public String getItem(int position) {

        return _data.get(position).getAnswer();

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click handlers have to rely on position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MyViewHolder holder;
        // A new row is inflated and tagged with its holder; a recycled row gets its holder back
        // from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_history_list_items, parent, false);
            holder = new MyViewHolder();

            view.setTag(holder);

        } else {
            holder = (MyViewHolder) view.getTag();
        }


        // The lookup and colour are applied on every bind, for both new and recycled rows.
        holder.tvEquation = view.findViewById(R.id.textViewEquation);
        holder.tvEquation.setTextColor(textColor);

        // For example, equation "2+3" and answer "5" are shown as "2+3=5".
        holder.tvEquation.setText(_data.get(position).getEquation() + "=" + _data.get(position).getAnswer());



        return view;
    }

    @Override
    public void onClick(View v) {

    }


    private class MyViewHolder {
        TextView tvEquation;
    }


}
