/*
 * Lists saved calculations from the database, lets the user clear them, and returns a tapped
 * answer to the calling screen or stores it under "memory_value". The stored
 * "selected_theme_color" index (0–7) picks both the activity theme and the clear button's colour.
 * onCreate reads that index first, because the theme has to be applied before setContentView. It
 * also creates myDB and finds the list and empty-text views before readHistoryData, which uses all
 * three. Banner and interstitial ads are loaded repeatedly through ShowAds, and spoken prompts go
 * through the Speech singleton.
 */
package com.dev.calculatorapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.calculatorapp.adapters.Calculator_BaseAdapter;
import com.dev.calculatorapp.datalist.history_datalist;
import com.dev.calculatorapp.utils.Constant_Values;
import com.dev.calculatorapp.utils.DBHelper;
import com.dev.calculatorapp.utils.utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

public class HistoryActivity extends AppCompatActivity implements Constant_Values {
    private ListView lv;
    private DBHelper myDB;
    private TextView tvNoHistory;
    /**
     * Rebuilt by every readHistoryData call, and the adapter is built over this same list, so a
     * clicked row position indexes it directly.
     */
    private ArrayList<history_datalist> _data = new ArrayList<>();
    /**
     * Preference index 0–7 that selects the theme and accent colour; any other value leaves the
     * current theme and falls back to orange for the button.
     */
    private int selected_theme_color = 0;
    /**
     * Overwritten by each ShowAds call, so displayInterstitial only ever checks the most recently
     * created interstitial.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be read before setTheme(), which branches on it.
        selected_theme_color = utils.getPreferencesInt(HistoryActivity.this, "selected_theme_color");
        // Applied before setContentView so the inflated layout uses this theme's attributes.
        setTheme();
        setContentView(R.layout.activity_history);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("History");

        // Each call builds a new interstitial, replacing the field, and issues a fresh banner
        // load; the ad shows automatically once the last-assigned interstitial loads.
        ShowAds();
        ShowAds();
        ShowAds();


        //db operations part start here:
        myDB = new DBHelper(this);
        // Both views must be assigned before readHistoryData, which sets the adapter and
        // visibility on them.
        lv = findViewById(R.id.listView1);
        tvNoHistory = findViewById(R.id.textViewNoHistory);

            speakText("Here is all history of your calculations !");

        readHistoryData();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only the answer string is passed on; the equation and id are not used here.
                alertDialog(_data.get(position).getAnswer());
            }
        });


        Button btnClearHistory = findViewById(R.id.buttonClearHistory);
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(HistoryActivity.this);


                    speakText(" Are you sure you want clear All history? ! ");

                alert.setTitle("Clear History")
                        .setMessage("Are you sure you want clear All history?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Re-reading right after the delete leaves an empty list, so the
                                // "no history" text becomes visible.
                                myDB.deleteCalculatorData();
                                readHistoryData();

                                speakText("All history deleted ! Jaa apni hasratooon pe ansoo bahaaa kay soooo jaa");
                            }
                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // do nothing
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
            }

        });


        int orange = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_orange);
        int yellow = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_yellow);
        int green = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_green);
        int pink = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_pink);
        int skyBlue = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_sky_blue);
        int darkWhite = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_dark_white);
        int lime = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_lime);
        // Uses the same resource as orange; this is the colour kept when the index is outside 0–7.
        int defaultColor = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_orange);
        int MD = ContextCompat.getColor(HistoryActivity.this, R.color.calculator_color_MD);

        // For example, a stored 4 selects skyBlue, while a stored 9 matches no branch and keeps
        // defaultColor.
        int color_selection = defaultColor;
        if (selected_theme_color == 0) {
            color_selection = orange;
        } else if (selected_theme_color == 1) {
            color_selection = yellow;
        } else if (selected_theme_color == 2) {
            color_selection = green;
        } else if (selected_theme_color == 3) {
            color_selection = pink;
        } else if (selected_theme_color == 4) {
            color_selection = skyBlue;
        } else if (selected_theme_color == 5) {
            color_selection = darkWhite;
        } else if (selected_theme_color == 6) {
            color_selection = lime;
        } else if (selected_theme_color == 7) {
            color_selection = MD;
        }


        btnClearHistory.setBackgroundColor(color_selection);

        ShowAds();
        ShowAds();
        ShowAds();
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Overloads the framework setTheme(int); an index outside 0–7 applies no style, leaving the
     * activity's declared theme.
     */
    private void setTheme() {
        if (selected_theme_color == 0) {
            setTheme(R.style.AppTheme);
        } else if (selected_theme_color == 1) {
            setTheme(R.style.AppThemeYelow);
        } else if (selected_theme_color == 2) {
            setTheme(R.style.AppThemeGreen);
        } else if (selected_theme_color == 3) {
            setTheme(R.style.AppThemePink);
        } else if (selected_theme_color == 4) {
            setTheme(R.style.AppThemeSkyBlue);
        } else if (selected_theme_color == 5) {
            setTheme(R.style.AppThemedarkwhite);
        } else if (selected_theme_color == 6) {
            setTheme(R.style.AppThemelime);
        } else if (selected_theme_color == 7) {
            setTheme(R.style.AppThemeMD);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes without calling setResult, so the caller gets the default RESULT_CANCELED
            // with no data.
            case android.R.id.home: // this is the back arrow
                finish();
                return true;
            // if we got here, the user's action was not recognized.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * value is the tapped row's answer; it serves as the dialog title and as the payload of both
     * action buttons.
     */
    private void alertDialog(String value) {
        AlertDialog alertDialog = new AlertDialog.Builder(HistoryActivity.this).create();
        alertDialog.setTitle(value);
        alertDialog.setMessage("Choose Action");

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "To Display", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    // The caller reads the answer from the "result" extra together with RESULT_OK.
                    Intent data = new Intent();
                    data.putExtra("result", value);
                    setResult(RESULT_OK, data);
                    finish();

                    }
                });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                "To Memory", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer goes to preferences rather than the intent, so the caller
                        // gets no "result" extra on this path.
                        utils.savePreferences(HistoryActivity.this, "memory_value", value);
                        Intent data = new Intent();
                        setResult(RESULT_CANCELED, data);
                        finish();

                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                "Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Only closes the dialog; the activity stays open with its list unchanged.
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();



            // Spoken right after show(), so the prompt plays while the dialog is on screen.
            speakText(" You can copy paste and shift to display to main calculator screen ! ");
    }

    /**
     * Replaces _data with a new list instead of clearing it, then attaches a new adapter, so
     * callers never need to notify the old adapter. Columns are looked up by name on every row.
     */
    private void readHistoryData() {
        _data = new ArrayList<>();
        Cursor rs = myDB.getCalculatorData();
        if (rs != null) {
            // moveToFirst returns false when there are no rows, which skips the loop but still
            // reaches close().
            if (rs.moveToFirst()) {
                do {
                    String id = rs.getString(rs.getColumnIndex("Calculator_Table_Id"));
                    String equation = rs.getString(rs.getColumnIndex("Calculator_Table_Equation"));
                    String answer = rs.getString(rs.getColumnIndex("Calculator_Table_Answer"));

                    // The constructor takes the equation first, then the answer, then the id.
                    _data.add(new history_datalist(equation, answer, id));
                } while (rs.moveToNext());
            }
            rs.close();
            ShowAds();
            ShowAds();
            ShowAds();
        }
        // Also true when the cursor was null, because _data was reset above.
        if (_data.size() == 0) {
            tvNoHistory.setVisibility(View.VISIBLE);
        } else {
            tvNoHistory.setVisibility(View.GONE);
        }
        Calculator_BaseAdapter baseAdapter = new Calculator_BaseAdapter(HistoryActivity.this, _data);
        lv.setAdapter(baseAdapter);
    }
    /**
     * The banner and the interstitial share one AdRequest. The banner is made visible only after
     * it loads, and the interstitial is shown as soon as it loads.
     */
    private void ShowAds() {


        interstitial = new InterstitialAd(HistoryActivity.this);
        interstitial .setAdUnitId(getString(R.string.interstitial_add_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        final AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
        });


        interstitial .loadAd(adRequest);
        interstitial .setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Runs inside the load callback, so the interstitial appears with no user action.
                displayInterstitial();

            }
        });
    }

    private void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial != null) {
            // isLoaded guards against show() on an ad whose load has not finished.
            if (interstitial .isLoaded()) {
                interstitial .show();
            }
        }

    }


    /**
     * Fire-and-forget: the callbacks only log start, completion or error, and nothing reports back
     * to the caller.
     */
    private void speakText(String speak_text) {




        Speech.getInstance().say(speak_text, new TextToSpeechCallback() {
            @Override
            public void onStart() {
                Log.i("speech", "speech started");
            }

            @Override
            public void onCompleted() {
                Log.i("speech", "speech completed");
            }

            @Override
            public void onError() {
                Log.i("speech", "speech error");
            }
        });


    }



}
