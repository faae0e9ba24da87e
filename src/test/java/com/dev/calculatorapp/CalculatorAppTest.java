/*
 * Checks the calculator, its History screen and its dialogs through Robolectric, driving them by
 * the same view ids a user taps. Each test builds a fresh Calculator_Activity with start(), which
 * stores its controller for text() and openHistory(). History is built from the intent the
 * calculator started, and returnFrom() hands its result back by hand. The expected strings record
 * how entry, chaining, rounding, memory, speech, saving and theme must behave.
 */
package com.dev.calculatorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.calculatorapp.utils.DBHelper;
import com.dev.calculatorapp.utils.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorAppTest {
    /**
     * Set by start(), which every test calls first; text(), openHistory() and returnFrom() all
     * read it.
     */
    private ActivityController<Calculator_Activity> calculator;

    private Calculator_Activity start() {
        // setup() runs the whole start-up, so the welcome speech and stored theme are in place
        // before any assertion.
        calculator = Robolectric.buildActivity(Calculator_Activity.class).setup();
        return calculator.get();
    }

    /**
     * Draining the looper after every click lets posted work finish before the next tap, so a
     * sequence behaves as on a device.
     */
    private static void tap(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        // Always reads the calculator screen, never History.
        return ((TextView) calculator.get().findViewById(id)).getText().toString();
    }

    private static List<String> spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    private static int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast throws ClassCastException.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Drains the looper so the button's listener has finished before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Kept from openHistory() so returnFrom() can pass back the same intent the calculator started
     * with.
     */
    private Intent historyRequest;

    private HistoryActivity openHistory() {
        // Tapping the history image must start HistoryActivity for a result; the intent is
        // consumed here so the next request starts clean.
        tap(calculator.get(), R.id.imageViewHistory);
        historyRequest = shadowOf(calculator.get()).getNextStartedActivityForResult().intent;
        assertEquals(HistoryActivity.class.getName(), historyRequest.getComponent().getClassName());
        return Robolectric.buildActivity(HistoryActivity.class, historyRequest).setup().get();
    }

    private void returnFrom(HistoryActivity history) {
        assertTrue(history.isFinishing());
        // Hands over the code and data History set before finishing, as the framework would on
        // return.
        shadowOf(calculator.get()).receiveResult(historyRequest,
                shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
    }

    private void calculateTwoPlusThree() {
        tap(calculator.get(), R.id.button2, R.id.buttonPlus, R.id.button3, R.id.buttonEquals);
    }

    /** Saves 2+3=5, clears the display, then opens History. */
    private HistoryActivity historyOfTwoPlusThree() {
        calculateTwoPlusThree();
        // Clearing first means a later "5" on the display can only have come back from History.
        tap(calculator.get(), R.id.buttonClear);
        return openHistory();
    }

    @Test
    public void startsInStoredThemeAndSpeaksWelcome() {
        Context context = RuntimeEnvironment.getApplication();
        // Written before start() so creation already sees index 2, which the assertions below
        // expect to be green.
        utils.savePreferencesInt(context, "selected_theme_color", 2);
        Calculator_Activity activity = start();
        assertEquals("0", text(R.id.textViewMainText));
        assertEquals("MEM: 0", text(R.id.textViewMemory));
        // Both the digit keys' text color and the theme's colorPrimary must follow the stored
        // index.
        assertEquals(color(R.color.calculator_color_green), ((TextView) activity.findViewById(R.id.button1)).getCurrentTextColor());
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(color(R.color.calculator_color_green), primary.data);
        assertTrue(spoken().contains("Welcome to Talking Calculator. Thanks for choose me"));
    }

    @Test
    public void entersDigitsOnePointAndTenDigitsAtMost() {
        Calculator_Activity activity = start();
        // ".5.0" shows "0.50": a leading point gets a zero, the second point is ignored, and a
        // trailing zero stays.
        tap(activity, R.id.buttonPoint, R.id.button5, R.id.buttonPoint, R.id.buttonZero);
        assertEquals("0.50", text(R.id.textViewMainText));
        tap(activity, R.id.buttonClear);
        // Eleven taps leave ten nines, so entry stops at ten digits.
        for (int i = 0; i < 11; i++) tap(activity, R.id.button9);
        assertEquals("9999999999", text(R.id.textViewMainText));
        assertEquals("9", spoken().get(spoken().size() - 1));
        // Two zeros after clear still show "0", so no leading zeros build up.
        tap(activity, R.id.buttonClear, R.id.buttonZero, R.id.buttonZero);
        assertEquals("0", text(R.id.textViewMainText));
    }

    @Test
    public void calculatesAndChainsAfterAResult() {
        Calculator_Activity activity = start();
        tap(activity, R.id.button7, R.id.buttonDiv, R.id.button2, R.id.buttonEquals);
        assertEquals("3.5", text(R.id.textViewMainText));
        // The sub text shows the whole expression with its result.
        assertEquals("7÷2=3.5", text(R.id.textView2));
        assertEquals("equal to 3.5", spoken().get(spoken().size() - 1));
        // An operator straight after a result continues from 3.5, appending "x2=7" to the earlier
        // line.
        tap(activity, R.id.buttonMulti, R.id.button2, R.id.buttonEquals);
        assertEquals("7÷2=3.5x2=7", text(R.id.textView2));
        // Starting with a digit after a result begins a new line; 9-4+2 is worked left to right to
        // 7.
        tap(activity, R.id.button9, R.id.buttonMinus, R.id.button4, R.id.buttonPlus, R.id.button2, R.id.buttonEquals);
        assertEquals("9-4+2=7", text(R.id.textView2));
        assertEquals("7", text(R.id.textViewMainText));
        // A digit and "=" with no operator leave the number as the result.
        tap(activity, R.id.button6, R.id.buttonEquals);
        assertEquals("6", text(R.id.textViewMainText));
        // After 2-5=, typing 4 starts fresh, so the sub text holds only "4+1=5".
        tap(activity, R.id.button2, R.id.buttonMinus, R.id.button5, R.id.buttonEquals,
                R.id.button4, R.id.buttonPlus, R.id.button1, R.id.buttonEquals);
        assertEquals("4+1=5", text(R.id.textView2));
    }

    @Test
    public void formatsResultsAndDividesByZeroToZero() {
        Calculator_Activity activity = start();
        tap(activity, R.id.button1, R.id.buttonDiv, R.id.button3, R.id.buttonEquals);
        // 1÷3 rounds to two decimals, "0.33".
        assertEquals("0.33", text(R.id.textViewMainText));
        tap(activity, R.id.button5, R.id.buttonMulti, R.id.button2, R.id.buttonEquals);
        // A whole result drops its decimals: 5x2 shows "10".
        assertEquals("10", text(R.id.textViewMainText));
        tap(activity, R.id.button5, R.id.buttonDiv, R.id.buttonZero, R.id.buttonEquals);
        // Division by zero yields 0, even for 0÷0.
        assertEquals("0", text(R.id.textViewMainText));
        tap(activity, R.id.buttonZero, R.id.buttonDiv, R.id.buttonZero, R.id.buttonEquals);
        assertEquals("0÷0=0", text(R.id.textView2));
    }

    @Test
    public void secondOperatorReplacesThePendingOne() {
        Calculator_Activity activity = start();
        // The second operator replaces the first, so 5 + ÷ 2 = is 5÷2 = 2.5.
        tap(activity, R.id.button5, R.id.buttonPlus, R.id.buttonDiv);
        assertEquals("5÷", text(R.id.textView2));
        tap(activity, R.id.button2, R.id.buttonEquals);
        assertEquals("2.5", text(R.id.textViewMainText));
    }

    @Test
    public void equalsSavesTheCalculation() {
        start();
        calculateTwoPlusThree();
        tap(calculator.get(), R.id.button7, R.id.buttonDiv, R.id.button2, R.id.buttonEquals);
        // Each test starts with an empty database, so the first row is this test's 2+3, followed
        // by 7÷2.
        Cursor rows = new DBHelper(calculator.get()).getCalculatorData();
        assertTrue(rows.moveToFirst());
        // The equation is stored without "=", and the answer goes in its own column.
        assertEquals("2+3", rows.getString(rows.getColumnIndex("Calculator_Table_Equation")));
        assertEquals("5", rows.getString(rows.getColumnIndex("Calculator_Table_Answer")));
        assertTrue(rows.moveToNext());
        assertEquals("7÷2", rows.getString(rows.getColumnIndex("Calculator_Table_Equation")));
        rows.close();
    }

    @Test
    public void clearBackSpaceAndSign() {
        Calculator_Activity activity = start();
        // 12.5 with one backspace shows "12", with no trailing point left showing.
        tap(activity, R.id.button1, R.id.button2, R.id.buttonPoint, R.id.button5, R.id.buttonBack);
        assertEquals("12", text(R.id.textViewMainText));
        tap(activity, R.id.buttonPnM);
        assertEquals("-12", text(R.id.textViewMainText));
        tap(activity, R.id.buttonPnM);
        assertEquals("12", text(R.id.textViewMainText));
        // Clear empties the sub text too, dropping the pending "12+".
        tap(activity, R.id.buttonPlus, R.id.buttonClear);
        assertEquals("0", text(R.id.textViewMainText));
        assertEquals("", text(R.id.textView2));
        // Backspacing "-5" leaves "0", not "-", so the next operator shows "0+".
        tap(activity, R.id.button5, R.id.buttonPnM, R.id.buttonBack, R.id.buttonPlus);
        assertEquals("0+", text(R.id.textView2));
    }

    @Test
    public void percentOfTheRunningTotal() {
        Calculator_Activity activity = start();
        // Percent with no pending operator leaves 10 unchanged.
        tap(activity, R.id.button1, R.id.buttonZero, R.id.buttonPer);
        assertEquals("10", text(R.id.textViewMainText));
        // 200+10% turns 10 into 10% of 200, showing "20.0", and "=" then gives 220.
        tap(activity, R.id.buttonClear, R.id.button2, R.id.buttonZero, R.id.buttonZero, R.id.buttonPlus, R.id.button1, R.id.buttonZero, R.id.buttonPer);
        assertEquals("20.0", text(R.id.textViewMainText));
        tap(activity, R.id.buttonEquals);
        assertEquals("200+20.0=220", text(R.id.textView2));
    }

    @Test
    public void memoryKeys() {
        Calculator_Activity activity = start();
        // Each M+ adds the display to memory: 5 twice gives 10.0, and M- takes it back to 5.0.
        tap(activity, R.id.button5, R.id.buttonMPlus, R.id.buttonMPlus);
        assertEquals("MEM: 10.0", text(R.id.textViewMemory));
        tap(activity, R.id.buttonMMinus);
        assertEquals("MEM: 5.0", text(R.id.textViewMemory));
        // MR shows the stored text as is, "5.0".
        tap(activity, R.id.buttonClear, R.id.buttonMRecall);
        assertEquals("5.0", text(R.id.textViewMainText));
        tap(activity, R.id.buttonMClear);
        assertEquals("MEM: 0", text(R.id.textViewMemory));
        // MC writes "0" back to the memory_value preference, the same text an unset key returns.
        assertEquals("0", utils.getPreferences(activity, "memory_value"));
    }

    @Test
    public void speakerKeyMutesAndUnmutes() {
        Calculator_Activity activity = start();
        // While muted, a digit says "Silent" instead of itself.
        tap(activity, R.id.buttonSpeaker, R.id.button1);
        assertEquals("Silent", spoken().get(spoken().size() - 1));
        tap(activity, R.id.buttonSpeaker, R.id.button2);
        // Unmuting says "Yes Sir! " and then the next digit.
        assertEquals(List.of("Yes Sir! ", "2"), spoken().subList(spoken().size() - 2, spoken().size()));
    }

    @Test
    public void historyListsRowsAndHandsAnAnswerToTheDisplay() {
        start();
        HistoryActivity empty = openHistory();
        // Each test starts with an empty table, so History first shows the no-history label.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewNoHistory).getVisibility());
        HistoryActivity history = historyOfTwoPlusThree();
        ListView list = history.findViewById(R.id.listView1);
        // A row reads equation, "=", answer.
        assertEquals("2+3=5", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.GONE, history.findViewById(R.id.textViewNoHistory).getVisibility());
        list.performItemClick(null, 0, 0);
        // Neutral only closes the dialog and keeps History open.
        dialogButton(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(!history.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());
        list.performItemClick(null, 0, 0);
        // Positive finishes History and hands the answer to the display, leaving memory as it was.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        returnFrom(history);
        assertEquals("5", text(R.id.textViewMainText));
        assertEquals("MEM: 0", text(R.id.textViewMemory));
    }

    @Test
    public void historyAnswerToMemory() {
        start();
        HistoryActivity history = historyOfTwoPlusThree();
        ((ListView) history.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        // Negative sends the answer to memory instead, shown as stored ("5", not "5.0"), and
        // leaves the display at 0.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        returnFrom(history);
        assertEquals("MEM: 5", text(R.id.textViewMemory));
        assertEquals("0", text(R.id.textViewMainText));
    }

    @Test
    public void clearHistoryAsksFirst() {
        start();
        calculateTwoPlusThree();
        HistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.listView1);
        tap(history, R.id.buttonClearHistory);
        // Negative on the confirmation keeps the saved row.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getCount());
        tap(history, R.id.buttonClearHistory);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Positive empties the same list in place and shows the label again.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.textViewNoHistory).getVisibility());
    }

    @Test
    public void themeColorIsSavedOrCancelled() {
        start();
        shadowOf(calculator.get()).clickMenuItem(R.id.action_theme_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imageViewColor3).performClick();
        // Cancel discards the picked color, so the stored index stays at its default 0.
        dialog.findViewById(R.id.textViewCancel).performClick();
        assertEquals(0, utils.getPreferencesInt(calculator.get(), "selected_theme_color"));
        shadowOf(calculator.get()).clickMenuItem(R.id.action_theme_color);
        dialog = ShadowDialog.getLatestDialog();
        // The tick marks the first color, matching index 0.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageViewColor1Correct).getVisibility());
        dialog.findViewById(R.id.imageViewColor3).performClick();
        // Save stores the third color as index 2 and recolors the keys at once, without restarting
        // the screen.
        dialog.findViewById(R.id.textViewSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, utils.getPreferencesInt(calculator.get(), "selected_theme_color"));
        assertEquals(color(R.color.calculator_color_green), ((TextView) calculator.get().findViewById(R.id.button1)).getCurrentTextColor());
    }

    @Test
    public void menuSharesAndOpensLinks() {
        Calculator_Activity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share goes through a chooser whose EXTRA_INTENT is the plain-text send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Talking Calculator", share.getStringExtra(Intent.EXTRA_SUBJECT));
        int[] items = {R.id.action_app1, R.id.action_app2, R.id.action_app3, R.id.action_rate, R.id.action_more,
                R.id.open_website, R.id.voice_lang};
        for (int item : items) {
            shadowOf(activity).clickMenuItem(item);
            // getNextStartedActivity consumes one intent per call, so each item is checked against
            // its own link.
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertTrue(view.getDataString().startsWith("market://") || view.getDataString().startsWith("http://"));
        }
    }
}
