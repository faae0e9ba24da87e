/*
 * Runs a themed, speaking calculator screen: key presses build an operand in the main display and
 * an expression in the secondary display, while a running double total is updated each time an
 * operator or equals is applied. Operator presses go through AddCharacterintoMain into
 * Calculate_TextData, which folds the shown operand into total using the operator at the end of
 * the expression, and equals also stores the expression and result through DBHelper. The flags
 * clear_main_text and clear_sub_text, together with total, are the state these handlers share. A
 * theme index kept in preferences picks the style, colour and key border before the layout is
 * inflated, and a memory value, also in preferences, backs the memory keys. Most actions also
 * speak a phrase when sound is on, and several request an interstitial ad.
 */
package com.dev.calculatorapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.calculatorapp.utils.Constant_Values;
import com.dev.calculatorapp.utils.DBHelper;
import com.dev.calculatorapp.utils.utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;

import net.gotev.speech.Speech;
import net.gotev.speech.TextToSpeechCallback;

/**
 * Serves as the click listener for every calculator key, the history icon and the speaker icon,
 * dispatching on view id in onClick.
 */
public class Calculator_Activity extends AppCompatActivity implements View.OnClickListener, Constant_Values {
    /**
     * Store for finished calculations; each equals press inserts the expression text and the
     * result shown after it.
     */
    DBHelper myDB;
    /**
     * Running value of the expression in the secondary display. It is seeded from the main display
     * when an expression starts and updated by Calculate_TextData, which rounds it to two places
     * after each operation.
     */
    double total = 0;
    /**
     * When true, the next digit or point first empties the main display, so the operand starts
     * fresh. It is set after an operator, after equals and on Clear, and reset by
     * AddNumberIntoMainView.
     */
    boolean clear_main_text = true;
    /**
     * When true, the next digit or point also sets total to zero and empties the secondary
     * display; the operator handlers test it together with clear_main_text.
     */
    boolean clear_sub_text = false;
    /**
     * Border drawable for the current theme, applied to the keys and to the speaker icon while
     * sound is on.
     */
    private int selectedDrawable;
    /**
     * Theme index 0 to 7, read from the preference of the same name. The colour dialog overwrites
     * it with a tentative choice until Save stores it or Cancel reloads the stored one.
     */
    int selected_theme_color = 0;
    /**
     * Resolved theme colours; colorSelected is the one matching selected_theme_color, and
     * colorblue marks keys that have been pressed.
     */
    int
            colorOrange,
            colorYellow,
            colorGreen,
            colorPink,
            colorSkyBlue,
            colordarkwhite,
            colorlime,
            colorMD,
            colorblue,
            colorSelected;
    /**
     * Builds the screen in a fixed order: the theme index must be known before the theme is set,
     * and the theme must be set before the layout is inflated, since a theme set afterwards does
     * not restyle views already created.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored index drives setTheme, colorSelected and selectedDrawable below.
        selected_theme_color = utils.getPreferencesInt(this, "selected_theme_color");
        setTheme();
        setContentView(R.layout.calculator_activity);
        // The speech engine is initialised before the first speakText call just below, since
        // speakText uses its shared instance.
        Speech.init(this);
        myDB = new DBHelper(this);

        ShowAds();
        speakText("Welcome to Talking Calculator. Thanks for choose me");
        // Colours are resolved before initialize, which reads colorSelected and selectedDrawable
        // while styling the views.
        colorOrange = ContextCompat.getColor(this, R.color.calculator_color_orange);
        colorYellow = ContextCompat.getColor(this, R.color.calculator_color_yellow);
        colorGreen = ContextCompat.getColor(this, R.color.calculator_color_green);
        colorPink = ContextCompat.getColor(this, R.color.calculator_color_pink);
        colorSkyBlue = ContextCompat.getColor(this, R.color.calculator_color_sky_blue);
        colorblue = ContextCompat.getColor(this, R.color.calculator_color_blue);
        colordarkwhite = ContextCompat.getColor(this, R.color.calculator_color_dark_white);
        colorlime = ContextCompat.getColor(this, R.color.calculator_color_lime);
        colorMD = ContextCompat.getColor(this, R.color.calculator_color_MD);
        //get selected color
        if (selected_theme_color == 0)
            colorSelected = colorOrange;
        else if (selected_theme_color == 1)
            colorSelected = colorYellow;
        else if (selected_theme_color == 2)
            colorSelected = colorGreen;
        else if (selected_theme_color == 3)
            colorSelected = colorPink;
        else if (selected_theme_color == 4)
            colorSelected = colorSkyBlue;
        else if (selected_theme_color == 5)
            colorSelected = colordarkwhite;
        else if (selected_theme_color == 6)
            colorSelected = colorlime;
        else if (selected_theme_color == 7)
            colorSelected = colorMD;
        //get selected drawable
        selectedDrawable = R.drawable.border_orange;
        // The orange border is the default and so covers index 0 and any index outside 1 to 7;
        // colorSelected, by contrast, keeps its default of 0 for an index outside 0 to 7.
        if (selected_theme_color == 1)
            selectedDrawable = R.drawable.border_yellow;
        else if (selected_theme_color == 2)
            selectedDrawable = R.drawable.border_green;
        else if (selected_theme_color == 3)
            selectedDrawable = R.drawable.border_pink;
        else if (selected_theme_color == 4)
            selectedDrawable = R.drawable.border_sky_blue;
        else if (selected_theme_color == 5)
            selectedDrawable = R.drawable.border_white;
        else if (selected_theme_color == 6)
            selectedDrawable = R.drawable.border_lime;
        else if (selected_theme_color == 7)
            selectedDrawable = R.drawable.border_md;
        // Called last because it binds the views that setColor styles with the values resolved
        // above.
        initialize();
    }

    /**
     * Applies the style for the stored index; an index outside 0 to 7 leaves the theme unchanged.
     * onCreate calls it before setContentView.
     */
    private void setTheme() {
        if (selected_theme_color == 0)
            setTheme(R.style.AppTheme);
        else if (selected_theme_color == 1)
            setTheme(R.style.AppThemeYelow);
        else if (selected_theme_color == 2)
            setTheme(R.style.AppThemeGreen);
        else if (selected_theme_color == 3)
            setTheme(R.style.AppThemePink);
        else if (selected_theme_color == 4)
            setTheme(R.style.AppThemeSkyBlue);
        else if (selected_theme_color == 5)
            setTheme(R.style.AppThemedarkwhite);
        else if (selected_theme_color == 6)
            setTheme(R.style.AppThemelime);
        else if (selected_theme_color == 7)
            setTheme(R.style.AppThemeMD);
    }

    /**
     * Inflates the overflow menu; returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.calculator_menu, menu);
        return true;
    }

    /**
     * Each item opens an external page or the share sheet and speaks a phrase; handled items
     * return true, and anything else falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_app1: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.todolist.alarm")));
                speakText("Powerful Color notes with Alarm , very useful app");
                return true;
            }
            case R.id.action_app2: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.laud.ring.tone")));
                speakText("Best Loud Ring tones for you");
                return true;
            }
            case R.id.action_app3: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pro.talking.calculator")));
                speakText("talking calculator pro ! its  Ads free");
                return true;
            }
            case R.id.action_rate: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=calculator.my.calculator")));
                speakText("Sir! can you give us 5 stars ? , thanks in advance");
                return true;
            }
            case R.id.action_more: {
                // The store scheme is tried first; if no app handles it, ActivityNotFoundException
                // switches to the web address for the same publisher account.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:" + getString(R.string.dev_pub_account))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=" +
                                    getString(R.string.dev_pub_account))));
                }
                speakText("Sir! You can install our other apps From this list ?");
                return true;
            }
            case R.id.action_share: {
                ShowAds();
                ShowAds();
                String link = getString(R.string.app_name) + ", Beautiful Talking Calculator with History." +
                        " https://play.google.com/store/apps/details?id=tm.talking.calculator";
                // ACTION_SEND with text/plain lets the chooser list every app that accepts plain
                // text; the subject is the app name and the body is the link text.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Add data to the intent, the receiving app will decide
                // what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                speakText("Dear! , Please share app with friend and family members , Thank you for Sharing.");
                return true;
            }
            case R.id.action_theme_color: {
                ShowAds();
                ShowAds();
                // The dialog only shows here; a new theme takes effect when its Save button
                // recreates the activity.
                themeColorDialog();
                speakText("Sir! Choose New Color");
                return true;
            }
            case R.id.open_website: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://fb.example/")));
                speakText("Sir! Visit Website for more, is peyar se Mayree taaraf na daykho oo ooooooo ooo ooo peyar ho jay ga.\n" +
                        "yeh peyar hogeya too ooo ooooooo ooo\n" +
                        "teer is dil kay par ho jay ga Sir! ");
                // This case leaves the switch instead of returning, so the method returns the
                // superclass result for this item.
                break;
            }
            case R.id.voice_lang: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://talkingcalculator.example/")));
                speakText("Sir! Please see video for change multiple talking languages");
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a picker with eight swatches mapped to theme indexes 0 to 7. Each swatch shows its own
     * check mark, hides the others and writes its index into selected_theme_color. Save persists
     * that index and recreates the activity, and Cancel reloads the stored index.
     */
    private void themeColorDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_theme_color);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvTitle, tvCancel, tvSave;

        tvTitle = dialog.findViewById(R.id.textViewTitle);
        tvCancel = dialog.findViewById(R.id.textViewCancel);
        tvSave = dialog.findViewById(R.id.textViewSave);

        // The title bar and both actions use the current theme colour, so the dialog matches the
        // screen behind it.
        tvTitle.setBackgroundColor(colorSelected);
        tvCancel.setTextColor(colorSelected);
        tvSave.setTextColor(colorSelected);

        final ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8;
        iv1 = dialog.findViewById(R.id.imageViewColor1Correct);
        iv2 = dialog.findViewById(R.id.imageViewColor2Correct);
        iv3 = dialog.findViewById(R.id.imageViewColor3Correct);
        iv4 = dialog.findViewById(R.id.imageViewColor4Correct);
        iv5 = dialog.findViewById(R.id.imageViewColor5Correct);
        iv6 = dialog.findViewById(R.id.imageViewColor6Correct);
        iv7 = dialog.findViewById(R.id.imageViewColor7Correct);
        iv8 = dialog.findViewById(R.id.imageViewColor8Correct);

        CircleImageView color1, color2, color3, color4, color5, color6, color7, color8;
        color1 = dialog.findViewById(R.id.imageViewColor1);
        color2 = dialog.findViewById(R.id.imageViewColor2);
        color3 = dialog.findViewById(R.id.imageViewColor3);
        color4 = dialog.findViewById(R.id.imageViewColor4);
        color5 = dialog.findViewById(R.id.imageViewColor5);
        color6 = dialog.findViewById(R.id.imageViewColor6);
        color7 = dialog.findViewById(R.id.imageViewColor7);
        color8 = dialog.findViewById(R.id.imageViewColor8);

        // Marks the current theme; an index outside 0 to 7 leaves every check mark in its layout
        // state.
        if (selected_theme_color == 0)
            iv1.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 1)
            iv2.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 2)
            iv3.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 3)
            iv4.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 4)
            iv5.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 5)
            iv6.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 6)
            iv7.setVisibility(View.VISIBLE);
        else if (selected_theme_color == 7)
            iv8.setVisibility(View.VISIBLE);

        View.OnClickListener colorListener;
        // The eight listeners differ only in which check mark stays visible and which index is
        // written, e.g. color3 shows iv3 and sets 2.
        color1.setOnClickListener(colorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 0;
            }
        });
        color2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 1;
            }
        });
        color3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 2;
            }
        });
        color4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.VISIBLE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 3;
            }
        });
        color5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 4;
            }
        });
        color6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.VISIBLE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 5;
            }
        });
        color7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.VISIBLE);
                iv8.setVisibility(View.GONE);
                selected_theme_color = 6;
            }
        });
        color8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                iv4.setVisibility(View.GONE);
                iv5.setVisibility(View.GONE);
                iv6.setVisibility(View.GONE);
                iv7.setVisibility(View.GONE);
                iv8.setVisibility(View.VISIBLE);
                selected_theme_color = 7;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swatch listeners already changed the field, so it is restored from
                // preferences before closing.
                selected_theme_color = utils.getPreferencesInt(Calculator_Activity.this, "selected_theme_color");
                dialog.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the choice before recreate, because the new instance reads the index
                // back from preferences in onCreate.
                utils.savePreferencesInt(Calculator_Activity.this, "selected_theme_color", selected_theme_color);
                dialog.dismiss();
                recreate();
            }
        });
        dialog.show();
    }

    /**
     * Views bound in initialize; main_text holds the operand being typed or the latest result, and
     * sub_text holds the expression so far.
     */
    TextView main_text, sub_text, zero, one, two, three, four, five, six, seven, eight, nine, clear,
            plusminus, percentage, division, multiplication, subtract, plus, dot, equals, mPlus, mMinus, mRecall, mClear, tvMemory;
    ImageView ivBack, ivSpeak;

    /**
     * Binds every key, styles it and makes this activity its click listener, so all key handling
     * goes through onClick.
     */
    private void initialize() {

        main_text = findViewById(R.id.textViewMainText);
        sub_text = findViewById(R.id.textView2);
        // Lets long numbers and expressions scroll inside their text views.
        main_text.setMovementMethod(new ScrollingMovementMethod());
        sub_text.setMovementMethod(new ScrollingMovementMethod());
        clear = findViewById(R.id.buttonClear);
        plusminus = findViewById(R.id.buttonPnM);
        percentage = findViewById(R.id.buttonPer);
        division = findViewById(R.id.buttonDiv);
        multiplication = findViewById(R.id.buttonMulti);
        subtract = findViewById(R.id.buttonMinus);
        plus = findViewById(R.id.buttonPlus);
        dot = findViewById(R.id.buttonPoint);
        equals = findViewById(R.id.buttonEquals);
        ivBack = findViewById(R.id.buttonBack);
        ivBack.setColorFilter(colorSelected);
        zero = findViewById(R.id.buttonZero);
        one = findViewById(R.id.button1);
        two = findViewById(R.id.button2);
        three = findViewById(R.id.button3);
        four = findViewById(R.id.button4);
        five = findViewById(R.id.button5);
        six = findViewById(R.id.button6);
        seven = findViewById(R.id.button7);
        eight = findViewById(R.id.button8);
        nine = findViewById(R.id.button9);


        mPlus = findViewById(R.id.buttonMPlus);
        mMinus = findViewById(R.id.buttonMMinus);
        mRecall = findViewById(R.id.buttonMRecall);
        mClear = findViewById(R.id.buttonMClear);
        tvMemory = findViewById(R.id.textViewMemory);
        // The memory label shows the stored preference string as it is, e.g. 12.0 after M+ on 12
        // with memory at 0.
        String tempMemoryText = "MEM: "+ utils.getPreferences(this, "memory_value");
        tvMemory.setText(tempMemoryText);
        ivSpeak = findViewById(R.id.buttonSpeaker);
        ivSpeak.setColorFilter(colorSelected);
        ivSpeak.setBackgroundResource(selectedDrawable);
        // Styles the keys now that they are bound; setColor also speaks a greeting and requests an
        // ad.
        setColor();

        // Every key, including the memory keys and the speaker icon, routes to onClick.
        clear.setOnClickListener(this);
        plusminus.setOnClickListener(this);
        percentage.setOnClickListener(this);
        division.setOnClickListener(this);
        multiplication.setOnClickListener(this);
        subtract.setOnClickListener(this);
        plus.setOnClickListener(this);
        dot.setOnClickListener(this);
        equals.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        zero.setOnClickListener(this);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);
        six.setOnClickListener(this);
        seven.setOnClickListener(this);
        eight.setOnClickListener(this);
        nine.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mMinus.setOnClickListener(this);
        mRecall.setOnClickListener(this);
        mClear.setOnClickListener(this);

        ivSpeak.setOnClickListener(this);
        ImageView historyImageView = findViewById(R.id.imageViewHistory);
        historyImageView.setOnClickListener(this);
        historyImageView.setColorFilter(colorSelected);
    }

    /**
     * Gives every key the theme colour, glow and border, and gives the Clear key red ones. Because
     * it restyles all keys, Clear calls it to undo the blue highlights left by makeTextViewBlue.
     */
    private void setColor() {
        int color = colorSelected;
        main_text.setTextColor(color);
        sub_text.setTextColor(color);
        tvMemory.setTextColor(color);
        main_text.setShadowLayer(60, -1, -1, color);
        sub_text.setShadowLayer(60, -1, -1, color);
        one.setTextColor(color);
        two.setTextColor(color);
        three.setTextColor(color);
        four.setTextColor(color);
        five.setTextColor(color);
        six.setTextColor(color);
        seven.setTextColor(color);
        eight.setTextColor(color);
        nine.setTextColor(color);
        zero.setTextColor(color);
        equals.setTextColor(color);
        dot.setTextColor(color);
        plus.setTextColor(color);
        subtract.setTextColor(color);
        multiplication.setTextColor(color);
        division.setTextColor(color);
        percentage.setTextColor(color);
        plusminus.setTextColor(color);

        mPlus.setTextColor(color);
        mMinus.setTextColor(color);
        mRecall.setTextColor(color);
        mClear.setTextColor(color);

        one.setShadowLayer(60, -1, -1, color);
        two.setShadowLayer(60, -1, -1, color);
        three.setShadowLayer(60, -1, -1, color);
        four.setShadowLayer(60, -1, -1, color);
        five.setShadowLayer(60, -1, -1, color);
        six.setShadowLayer(60, -1, -1, color);
        seven.setShadowLayer(60, -1, -1, color);
        eight.setShadowLayer(60, -1, -1, color);
        nine.setShadowLayer(60, -1, -1, color);
        zero.setShadowLayer(60, -1, -1, color);
        equals.setShadowLayer(60, -1, -1, color);
        dot.setShadowLayer(60, -1, -1, color);
        plus.setShadowLayer(60, -1, -1, color);
        subtract.setShadowLayer(60, -1, -1, color);
        multiplication.setShadowLayer(60, -1, -1, color);
        division.setShadowLayer(60, -1, -1, color);
        percentage.setShadowLayer(60, -1, -1, color);
        plusminus.setShadowLayer(60, -1, -1, color);
        // Clear keeps a red glow and border whatever the theme.
        clear.setShadowLayer(60, -1, -1, ContextCompat.getColor(this, android.R.color.holo_red_dark));


        mPlus.setShadowLayer(60, -1, -1, color);
        mMinus.setShadowLayer(60, -1, -1, color);
        mRecall.setShadowLayer(60, -1, -1, color);
        mClear.setShadowLayer(60, -1, -1, color);

        one.setBackgroundResource(selectedDrawable);
        two.setBackgroundResource(selectedDrawable);
        three.setBackgroundResource(selectedDrawable);
        four.setBackgroundResource(selectedDrawable);
        five.setBackgroundResource(selectedDrawable);
        six.setBackgroundResource(selectedDrawable);
        seven.setBackgroundResource(selectedDrawable);
        eight.setBackgroundResource(selectedDrawable);
        nine.setBackgroundResource(selectedDrawable);
        zero.setBackgroundResource(selectedDrawable);
        equals.setBackgroundResource(selectedDrawable);
        dot.setBackgroundResource(selectedDrawable);
        plus.setBackgroundResource(selectedDrawable);
        subtract.setBackgroundResource(selectedDrawable);
        multiplication.setBackgroundResource(selectedDrawable);
        division.setBackgroundResource(selectedDrawable);
        percentage.setBackgroundResource(selectedDrawable);
        plusminus.setBackgroundResource(selectedDrawable);
        clear.setBackgroundResource(R.drawable.border_red);

        mPlus.setBackgroundResource(selectedDrawable);
        mMinus.setBackgroundResource(selectedDrawable);
        mRecall.setBackgroundResource(selectedDrawable);
        mClear.setBackgroundResource(selectedDrawable);
        ivBack.setBackgroundResource(selectedDrawable);
        // Runs on each call, including each Clear press, not only at start-up.
        speakText("Hello Sir! , Beautiful Choice");
        ShowAds();
    }

    /**
     * Formats the current time as a year-month-day string with a fixed English locale, so the
     * output does not follow the device locale.
     */
    private String getToday() {
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Handles the return from the history screen, launched with request code 1. An OK result puts
     * its result extra into the main display; a cancel re-reads the stored memory value for the
     * label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                main_text.setText(result);
            }
            if (resultCode == RESULT_CANCELED) {
                String tempMemoryText = "MEM: "+ utils.getPreferences(this, "memory_value");
                tvMemory.setText(tempMemoryText);
            }
        }
    }

    /**
     * Dispatches on the pressed view's id. Digit keys append, highlight and speak; operator keys
     * move the operand into the expression; equals evaluates and records; the memory keys work on
     * the memory preference.
     */
    @Override
    public void onClick(View v) {
        String str1;
        switch (v.getId()) {
            // Each digit key follows one pattern: append through AddNumberIntoMainView, which may
            // reject the digit, then speak it and highlight the key.
            case R.id.button1:
                AddNumberIntoMainView("1");
                speakText("1");
                makeTextViewBlue(one);
                break;

            case R.id.button2:
                AddNumberIntoMainView("2");
                speakText("2");
                makeTextViewBlue(two);
                break;

            case R.id.button3:
                AddNumberIntoMainView("3");
                speakText("3");
                makeTextViewBlue(three);
                break;

            case R.id.button4:
                AddNumberIntoMainView("4");
                speakText("4");
                makeTextViewBlue(four);
                break;

            case R.id.button5:
                AddNumberIntoMainView("5");
                speakText("5");
                makeTextViewBlue(five);
                break;

            case R.id.button6:
                AddNumberIntoMainView("6");
                speakText("6");
                makeTextViewBlue(six);
                break;

            case R.id.button7:
                AddNumberIntoMainView("7");
                speakText("7");
                makeTextViewBlue(seven);
                break;

            case R.id.button8:
                AddNumberIntoMainView("8");
                speakText("8");
                makeTextViewBlue(eight);
                break;

            case R.id.button9:
                AddNumberIntoMainView("9");
                speakText("9");
                makeTextViewBlue(nine);
                break;

            // total is not reset here. The next operator finds the secondary display empty, and
            // AddCharacterintoMain seeds total from the 0 shown, e.g. Clear then + gives 0+.
            case R.id.buttonClear:
                clear_main_text = true;
                main_text.setText("0");
                sub_text.setText("");
                setColor();
                speakText("Clear");
                break;

            case R.id.buttonZero:
                AddNumberIntoMainView("0");
                speakText("0");
                makeTextViewBlue(zero);
                break;

            case R.id.buttonPnM:
                // Toggles a leading minus on the shown text, e.g. 5 becomes -5 and -5 becomes 5; a
                // shown 0 becomes -0.
                if (main_text.getText().toString().startsWith("-")) {
                    String temp = main_text.getText().toString().substring(1, main_text.getText().toString().length());
                    main_text.setText("" + temp);
                } else {
                    main_text.setText("-" + main_text.getText().toString());
                }
                makeTextViewBlue(plusminus);
                speakText("Minus add remove Button");
                break;

            case R.id.buttonPer:

                // Turns the shown operand into a percentage of total when the expression ends in
                // an operator, e.g. with 200+ above and 10 shown, 10 * 200 / 100 shows 20.0.
                // Without a trailing operator the display is left as it is.
                double main_text_value = Double.parseDouble(main_text.getText().toString());

                if (sub_text.getText().toString().endsWith("\u00f7"))
                    main_text.setText("" + ((main_text_value * total) / 100));
                else if (sub_text.getText().toString().endsWith("x"))
                    main_text.setText("" + ((main_text_value * total) / 100));
                else if (sub_text.getText().toString().endsWith("+"))
                    main_text.setText("" + ((main_text_value * total) / 100));
                else if (sub_text.getText().toString().endsWith("-"))
                    main_text.setText("" + ((main_text_value * total) / 100));
                makeTextViewBlue(percentage);
                speakText("percentage");
                break;

            case R.id.buttonDiv:

                // Three cases. With both clear flags set, the expression restarts as the shown
                // value plus the operator. If no operand was typed since the last operator or
                // equals and an expression exists, the operator is appended, replacing a trailing
                // one, e.g. 2+ then division gives 2÷. Otherwise the typed operand is folded in
                // through AddCharacterintoMain.
                if (clear_main_text && clear_sub_text) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(main_text.getText().toString() + "\u00f7");

                } else if (clear_main_text && sub_text.getText().toString().length() > 0) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(sub_text.getText().toString() + "\u00f7");

                } else {
                    // Set first, so a second operator press lands in the branch above and replaces
                    // this operator instead of folding the 0 shown below.
                    clear_main_text = true;
                    AddCharacterintoMain("\u00f7");

                }
                // Every operator press ends with 0 in the main display, ready for the next
                // operand; the running result stays visible only in the expression.
                main_text.setText("0");
                speakText("division");
                makeTextViewBlue(division);
                break;

            // Same three cases as division, with x as the operator.
            case R.id.buttonMulti:
                if (clear_main_text && clear_sub_text) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(main_text.getText().toString() + "x");

                } else if (clear_main_text && sub_text.getText().toString().length() > 0) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(sub_text.getText().toString() + "x");

                } else {
                    clear_main_text = true;
                    AddCharacterintoMain("x");

                }
                main_text.setText("0");
                speakText("multiplication");
                makeTextViewBlue(multiplication);
                break;

            // Same three cases as division, with - as the operator. A leading minus in the shown
            // value stays part of the operand, e.g. 4, then the sign key, then minus gives -4-.
            case R.id.buttonMinus:
                if (clear_main_text && clear_sub_text) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(main_text.getText().toString() + "-");

                } else if (clear_main_text && sub_text.getText().toString().length() > 0) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(sub_text.getText().toString() + "-");

                } else {
                    clear_main_text = true;
                    AddCharacterintoMain("-");

                }
                main_text.setText("0");
                speakText("minus");
                makeTextViewBlue(subtract);
                break;

            // Same three cases as division, with + as the operator.
            case R.id.buttonPlus:
                if (clear_main_text && clear_sub_text) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(main_text.getText().toString() + "+");

                } else if (clear_main_text && sub_text.getText().toString().length() > 0) {
                    if (sub_text.getText().toString().endsWith("\u00f7") || sub_text.getText().toString().endsWith("x") || sub_text.getText().toString().endsWith("+") || sub_text.getText().toString().endsWith("-"))
                        sub_text.setText(sub_text.getText().toString().subSequence(0, sub_text.length() - 1));
                    sub_text.setText(sub_text.getText().toString() + "+");

                } else {
                    clear_main_text = true;
                    AddCharacterintoMain("+");

                }
                main_text.setText("0");
                speakText("+");
                makeTextViewBlue(plus);
                break;

            // One character left, or a lone minus sign, becomes "0". A point left at the end is
            // removed too, e.g. "12.5" becomes "12." and then "12".
            case R.id.buttonBack:

                str1 = main_text.getText().toString();
                if (str1.length() == 1 || (str1.length() == 2 && str1.startsWith("-"))) {
                    str1 = "0";
                } else if (str1.length() > 1) {
                    str1 = str1.substring(0, str1.length() - 1);
                }
                if (str1.endsWith("."))
                    str1 = str1.substring(0, str1.length() - 1);
                main_text.setText(str1);
                speakText("Back Space");
                break;

            case R.id.buttonEquals:

                // A number typed after a finished calculation, e.g. "7" after "2+3=5", starts a new one.
                if (!clear_main_text && sub_text.getText().toString().matches(".*\\d"))
                    sub_text.setText("");
                // The expression is captured before evaluation so the history row gets the input,
                // e.g. 2+ and 3 give 2+3, stored with the result 5; an empty capture becomes 0.
                str1 = sub_text.getText().toString() + main_text.getText().toString();
                if (str1.equals(""))
                    str1 = "0";
                // Set before evaluating so the next digit replaces the result rather than
                // appending to it.
                clear_main_text = true;
                // Evaluation leaves, e.g., 2+3=5 in the expression and 5 in the main display; with
                // no expression, total becomes the shown value.
                Calculate_TextData("=");
                speakText("equal to " + main_text.getText().toString());
                //Save Calculater Value into Database
                myDB.insertCalculatorValue(str1, main_text.getText().toString());
                break;

            case R.id.buttonPoint:
                AddNumberIntoMainView(".");
                makeTextViewBlue(dot);
                speakText("point");
                break;

            case R.id.imageViewHistory:
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(new Intent(this, HistoryActivity.class), 1);
                speakText("History");
                break;
            case R.id.buttonMPlus:
                // Adds the shown value to the stored memory and writes it back as a double string,
                // e.g. memory 0 and display 12 store 12.0. Both strings must parse as numbers.
                str1 = String.valueOf(Double.parseDouble(utils.getPreferences(this, "memory_value")) + Double.parseDouble(main_text.getText().toString()));
                utils.savePreferences(this, "memory_value", str1);
                String tempMemoryText = "MEM: "+ str1;
                tvMemory.setText(tempMemoryText);
                speakText("Memory +");
                break;
            case R.id.buttonMMinus:
               // Works like M+ but subtracts, e.g. memory 12.0 and display 5 store 7.0.
               str1 = String.valueOf(Double.parseDouble(utils.getPreferences(this, "memory_value")) - Double.parseDouble(main_text.getText().toString()));
                utils.savePreferences(this, "memory_value", str1);
               tempMemoryText = "MEM: "+ str1;
               tvMemory.setText(tempMemoryText);
                speakText("Memory minus");
                break;
            case R.id.buttonMRecall:
                // The main display is emptied first, so the stored string is fed in as one piece
                // through AddNumberIntoMainView, e.g. 12.0 shows as 12.0.
                main_text.setText("");
                AddNumberIntoMainView(utils.getPreferences(this, "memory_value"));
                speakText("Memory Recall");
                break;
            case R.id.buttonMClear:
                // Resets the stored memory to 0 and reloads the label from the preference just
                // written.
                utils.savePreferences(this, "memory_value","0");
                tempMemoryText = "MEM: "+ utils.getPreferences(this, "memory_value");
                tvMemory.setText(tempMemoryText);
                speakText("Memory Clear");
                break;

            case R.id.buttonSpeaker:
                // One phrase is spoken before the toggle and one after it, so only one of the two
                // is heard: turning sound off says Silent, and turning it on says Yes Sir.
                speakText("Silent");
                if(isSpeakerOn){
                    isSpeakerOn = false;
                    // While muted, the speaker icon gets a separate border and a purple tint;
                    // unmuting restores the theme border and colour.
                    ivSpeak.setBackground(ContextCompat.getDrawable(this,R.drawable.border_ad));
                    ivSpeak.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_purple));
                }else {
                    isSpeakerOn=true;
                    ivSpeak.setBackgroundResource(selectedDrawable);
                    ivSpeak.setColorFilter(colorSelected);
                }
                speakText("Yes Sir! ");
                ShowAds();
                ShowAds();
                break;
            default:
                break;
        }
    }
    /**
     * Sound setting for this instance only; it starts true and is not stored, so recreating the
     * activity turns sound back on.
     */
    private boolean isSpeakerOn = true;

    /**
     * Highlights a pressed key in blue; highlights build up across presses and stay until setColor
     * restyles all keys.
     */
    private void makeTextViewBlue(TextView textView) {
        textView.setTextColor(colorblue);
        textView.setShadowLayer(60, -1, -1, colorblue);
        textView.setBackground(ContextCompat.getDrawable(this,R.drawable.border_blue));
    }

    /**
     * Applies operator s to the shown operand. A new expression seeds total from the main display
     * and writes the operand and operator, e.g. 7 and + give 7+; an ongoing expression is folded
     * by Calculate_TextData. Reset example: with 2+3=5 above and 7 typed, nothing follows the
     * result, so the expression becomes 7+ and total becomes 7.
     */
    private void AddCharacterintoMain(String s) {
        String main_view_text = main_text.getText().toString();
        String sub_view_text = sub_text.getText().toString();
        // After "=", the text past the last "=" decides what happens. With no operator there, e.g.
        // "2+3=5", the finished expression is dropped and a new one starts from the shown value.
        // With an operator there, the chain goes on. The result's first character, which may be its
        // minus sign, is skipped.
        if(sub_view_text.contains("=")){
            // E.g. in 2+3=5+ the = is at index 3, so the text from index 5 is +, which keeps the
            // chain going.
            String after_result= sub_view_text.substring(sub_view_text.lastIndexOf("=") + 2,(sub_view_text.length()));
            if(after_result.contains("\u00f7")||after_result.contains("x")||after_result.contains("+")||after_result.contains("-")){
                Log.d("contains symbol then","Do Nothing");
            }else {
                sub_view_text = "";
            }
        }

        if (sub_view_text.equals("")) {
            // total restarts from the shown operand and the old total is discarded.
            total = Double.parseDouble(main_view_text);
            sub_text.setText(main_view_text + s);
        } else {
            // An expression is in progress, so the operand is combined with total using the
            // expression's trailing operator.
            Calculate_TextData(s);
        }
    }

    /**
     * Combines the shown operand with total using the last character of the expression and rounds
     * to two places. It then writes the expression plus operand plus s or, when s is =, plus = and
     * the total. The main display then shows the total. E.g. with 2+ above, total 2 and 3 shown,
     * an s of x yields total 5 and expression 2+3x.
     */
    private void Calculate_TextData(String s) {
        String main_view_temp;
        String sub_view_temp;

        main_view_temp = main_text.getText().toString();
        sub_view_temp = sub_text.getText().toString();

        // A trailing point gets a 0 so the operand parses and prints as a complete number, e.g.
        // 12. becomes 12.0 in the expression.
        if (main_view_temp.endsWith("."))
            main_view_temp = main_view_temp + "0";

        double Main_Text_view_value = Double.parseDouble(main_view_temp);

        // Only the final character selects the operation, so an expression ending in a digit, such
        // as one already evaluated, leaves both total and the expression unchanged.
        if (sub_view_temp.endsWith("x")) {
            total = total * Main_Text_view_value;
            total = round(total, 2);

            if (!s.equals("=")) {
                sub_text.setText(sub_view_temp + main_view_temp + s);
            } else {
                sub_text.setText(sub_view_temp + main_view_temp + "=" + getTotalString());
            }
        } else if (sub_view_temp.endsWith("\u00f7")) {
            // Division by zero gives Infinity, which round turns into 0, and 0 divided by 0 gives
            // NaN, which is set to 0 here before rounding, e.g. 5÷0= shows 5÷0=0.
            total = total / Main_Text_view_value;
            if (String.valueOf(total).equals("NaN"))
                total = 0;
            total = round(total, 2);

            if (!s.equals("=")) {
                sub_text.setText(sub_view_temp + main_view_temp + s);
            } else {
                sub_text.setText(sub_view_temp + main_view_temp + "=" + getTotalString());
            }
        } else if (sub_view_temp.endsWith("+")) {
            total = total + Main_Text_view_value;
            total = round(total, 2);

            if (!s.equals("=")) {
                sub_text.setText(sub_view_temp + main_view_temp + s);
            } else {
                sub_text.setText(sub_view_temp + main_view_temp + "=" + getTotalString());
            }
        } else if (sub_view_temp.endsWith("-")) {
            total = total - Main_Text_view_value;
            total = round(total, 2);

            if (!s.equals("=")) {
                sub_text.setText(sub_view_temp + main_view_temp + s);
            } else {
                sub_text.setText(sub_view_temp + main_view_temp + "=" + getTotalString());
            }
        } else if (sub_view_temp.equals("")) {
            // With no expression yet, total takes the shown value, so equals on a lone 7 shows 7.
            total = Main_Text_view_value;

        }

        //get text with being round to integer if decimal value is zero
        main_text.setText(getTotalString());
        if (main_text.getText().toString().endsWith(".0")) {
            main_text.setText(main_text.getText().toString().replace(".0", ""));
        }
        if (sub_text.getText().toString().endsWith(".0")) {
            sub_text.setText(sub_text.getText().toString().replace(".0", ""));
        }
    }

    /**
     * Turns total into display text without exponent notation. It truncates to four decimal places
     * and then trims trailing zeros from that fraction, e.g. 3.33 becomes 3.3300 then 3.33, 9.0
     * becomes 9, and 1.0E10 becomes 10000000000.
     */
    private String getTotalString() {
        // strip trailing zeros of the four-digit fraction
        String temp = BigDecimal.valueOf(total).setScale(4, RoundingMode.DOWN).toPlainString();
        // After setScale the fraction always has four digits, so the chain strips at most four
        // zeros, and removes the point as well only when all four are zero, e.g. 2.5000 becomes
        // 2.5.
        if (temp.endsWith(".0000"))
            temp = temp.substring(0, temp.length() - 5);
        else if (temp.endsWith("000"))
            temp = temp.substring(0, temp.length() - 3);
        else if (temp.endsWith("00"))
            temp = temp.substring(0, temp.length() - 2);
        else if (temp.endsWith("0"))
            temp = temp.substring(0, temp.length() - 1);
        return temp;
    }

    /**
     * Rounds half up to the given places using the exact binary value of the double, e.g. 10/3
     * gives 3.33 and 0.125 gives 0.13 at two places. Negative places throw
     * IllegalArgumentException, and an infinite value returns 0.0. The BigDecimal constructor
     * throws NumberFormatException for NaN, so callers must not pass it.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        if (!Double.isInfinite(value))
            return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
        else return 0.0;
    }

    /**
     * Appends s, which is a digit, a point or a whole stored number, to the operand in the main
     * display, first clearing the displays when the flags ask for it.
     */
    private void AddNumberIntoMainView(String s) {
        // The length limit looks at the text before the last point, so a minus sign counts, e.g.
        // -123456789 already blocks a further digit, and the fraction is never limited.
        String integer_part = main_text.getText().toString();
        if (integer_part.contains(".")) {
            integer_part = integer_part.substring(0, integer_part.lastIndexOf("."));
        }
        // integer part is limited to 10 digits
        if (integer_part.length() == 10) {
            Log.d("LIMIT","EXCEED");
        } else {
            // Cleared before any appending, so after an operator or equals the first key replaces
            // the 0 or the result shown.
            if (clear_main_text) {
                main_text.setText("");
                clear_main_text = false;
            }

            // Also resets total, so the next operator starts a new expression from the typed
            // value.
            if (clear_sub_text) {
                total = 0;
                sub_text.setText("");
                clear_sub_text = false;
            }

            // Commas are dropped from this working copy, which replaces the display whenever
            // something is appended.
            String main_view_text = main_text.getText().toString().replace(",", "");
            // A second point is ignored, and a point on an empty operand gives 0., e.g. after +
            // the point key shows 0.
            if (s.equals(".")) {
                if (!main_view_text.contains(".")) {
                    if (main_view_text.equals(""))
                        main_view_text = "0";
                    main_view_text = main_view_text + s;
                    main_text.setText(main_view_text);
                }
            } else if (s.equals("0")) {
                // A zero is appended only after a non-zero value or a point, so 0 then 0 stays 0,
                // 5 then 0 gives 50, and 0. then 0 gives 0.0; on an empty operand the display
                // becomes 0.
                if (!main_view_text.equals("")) {
                    if (Float.parseFloat(main_view_text) != 0 || main_view_text.contains(".")) {
                        main_view_text = main_view_text + s;
                        main_text.setText(main_view_text);
                    }
                } else {
                    main_text.setText("0");
                }
            } else {
                // A lone "0" is replaced, so "0" then "5" shows "5".
                if (main_view_text.equals("0"))
                    main_view_text = "";
                // Any other input is appended as typed, e.g. 12 then 3 gives 123.
                main_view_text = main_view_text + s;
                main_text.setText(main_view_text);
            }
        }
    }

    /**
     * Speaks text through the shared speech instance only while sound is on; the callbacks just
     * log start, completion and errors.
     */
    private void speakText(String text) {
        if (isSpeakerOn) {
            Speech.getInstance().say(text, new TextToSpeechCallback() {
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

    /**
     * Latest interstitial requested; every ShowAds call replaces it with a new one.
     */
    private InterstitialAd interstitial;

    /**
     * Builds a new interstitial with the ad unit id from resources, requests an ad and shows it as
     * soon as it has loaded. Several calls in a row each start their own request.
     */
    private void ShowAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_add_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // displayInterstitial reads the field, not the ad whose listener fired, so after a
                // later ShowAds call it shows the newer ad only if that one has also loaded.
                displayInterstitial();
            }
        });
    }

    /**
     * Shows the current interstitial only if one exists and has finished loading; otherwise it
     * does nothing.
     */
    private void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
