// Stand-in for the calendar picker fragment com.a.a.d.f: shows one month, built in code.
package com.a.a.d;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.a.a.c.a_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class f extends Fragment {
    private int year;
    private int month;
    private a_2 marked;
    private TextView header;
    private GridLayout days;

    /** The month of date ("yyyy/M/d", or "" for today); with mark set, that day is highlighted. */
    public static f a(boolean mark, String date) {
        Bundle args = new Bundle();
        args.putBoolean("mark", mark);
        args.putString("date", date);
        f fragment = new f();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyy/M/d").parse(getArguments().getString("date")));
            if (getArguments().getBoolean("mark")) {
                marked = new a_2(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
            }
        } catch (Exception e) {
            // "" or unreadable: today's month, nothing marked.
        }
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        Button prev = new Button(getContext());
        prev.setText("<");
        prev.setOnClickListener(v -> move(-1));
        header = new TextView(getContext());
        header.setGravity(Gravity.CENTER);
        Button next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(v -> move(1));
        bar.addView(prev);
        bar.addView(header, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(next);
        root.addView(bar);
        days = new GridLayout(getContext());
        days.setColumnCount(7);
        root.addView(days);
        show();
        return root;
    }

    private void move(int delta) {
        int m = year * 12 + month - 1 + delta;
        year = m / 12;
        month = m % 12 + 1;
        show();
        if (getActivity() instanceof e) {
            ((e) getActivity()).a(year, month);
        }
    }

    private void show() {
        header.setText(year + "/" + month);
        days.removeAllViews();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        for (int i = Calendar.SUNDAY; i < cal.get(Calendar.DAY_OF_WEEK); i++) {
            days.addView(new Space(getContext()));
        }
        for (int n = 1; n <= cal.getActualMaximum(Calendar.DAY_OF_MONTH); n++) {
            a_2 day = new a_2(year, month, n);
            Button b = new Button(getContext());
            b.setText(String.valueOf(n));
            if (marked != null && marked.c == year && marked.b == month && marked.a == n) {
                b.setSelected(true);
                b.setTextColor(Color.RED);
            }
            b.setOnClickListener(v -> {
                if (getActivity() instanceof h) ((h) getActivity()).b(day);
            });
            b.setOnLongClickListener(v -> {
                if (getActivity() instanceof d) ((d) getActivity()).a(day);
                return true;
            });
            days.addView(b);
        }
    }
}
