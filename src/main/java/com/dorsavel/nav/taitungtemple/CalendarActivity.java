/*
 * Lets the user pick a date and hands it back to the caller as a string under the "birthday"
 * extra. An incoming "mark_date" extra pre-fills the date label and is passed to a calendar
 * fragment placed in fl_content. The overridden callbacks a and b rewrite the label as year/month
 * or year/month/day. The OK button returns whatever the label shows with RESULT_OK. A year spinner
 * lists every year from 1900 through the current year and starts on the last one.
 */
package com.dorsavel.nav.taitungtemple;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

public class CalendarActivity extends NavDrawerActivity implements com.a.a.d.e, com.a.a.d.d, com.a.a.d.h
{
    private TextView dateView;

    private void returnDate(View view)
    {
        Bundle b = new Bundle();
        // The result is the label's text, not a parsed date, so its format is whatever the last
        // callback or the incoming mark_date left there.
        b.putString("birthday", dateView.getText().toString());

        Intent result = new Intent();
        result.putExtras(b);
        setResult(RESULT_OK, result);
        finish();
    }

    void showCalendarDate(String date)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        com.a.a.d.f dialog = com.a.a.d.f.a(true, date);
        transaction.replace(R.id.fl_content, dialog);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        dateView = findViewById(R.id.tv_date);
        // Stays empty when there is no intent, no extras or no mark_date, so showCalendarDate
        // never receives null.
        String mark_date = "";

        Intent origin = getIntent();
        if(origin != null)
        {
            Bundle b = origin.getExtras();
            if(b != null)
            {
                mark_date = b.getString("mark_date");
                if(mark_date == null)
                    mark_date = "";
                else
                    dateView.setText(mark_date);
            }
        }

        ImageButton btn = findViewById(R.id.ok_button);
        btn.setOnClickListener(view -> returnDate(view));

        showCalendarDate(mark_date);

        // Creating Spinner Year
        Spinner yearSpinner = findViewById(R.id.spinner_year);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Holds one entry per year from 1900 through the current year inclusive, hence the +1: a
        // current year 125 after 1900 gives 126 entries.
        Integer[] items = new Integer[year - 1900 + 1];

        for(int i = 0; i < items.length; i++)
            items[i] = 1900 + i;

        ArrayAdapter<Integer> yearAdapt = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        yearSpinner.setAdapter(yearAdapt);
        // Selects the last entry, which is the current year, and false turns off the selection
        // animation.
        yearSpinner.setSelection(items.length - 1, false);

        // The listener receives the current year and the same items array that the adapter shows.
        yearSpinner.setOnItemSelectedListener(new YearSelectedListener(this, year, items));
    }

    @Override
    public void a(int year, int month)
    {
        // The month is concatenated as received, with no zero padding.
        dateView.setText(year + "/" + month);
    }

    @Override
    public void a(com.a.a.c.a_2 day)
    {

    }

    @Override
    public void b(com.a.a.c.a_2 day)
    {
        // The label is built from fields c, b and a of day.b(), in that order, joined by slashes.
        int nYear = day.b().c;
        int nMonth = day.b().b;
        int nDay = day.b().a;

        dateView.setText(nYear + "/" + nMonth + "/" + nDay);
    }
}
