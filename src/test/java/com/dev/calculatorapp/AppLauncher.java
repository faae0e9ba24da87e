/*
 * Keeps a stack of live activity controllers and replays taps against whichever screen is on top.
 * Each tap clicks a list row, an alert-dialog button, a view or a menu item. It then drains the
 * main looper and calls follow(), which pushes a newly started in-app screen, records an intent
 * that leaves the app, or pops a finished screen and hands its result to the one below. The
 * screens and requests stacks move together, and print() lists the collected outgoing intents
 * after the last tap.
 */
package com.dev.calculatorapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start. Robolectric is the app's host: this launches Calculator_Activity as Android's launcher
 * would, performs the taps named in -Dtaps in order, then prints what the screen shows. A tap is a
 * view id name of the screen on top (or of its open dialog), a menu item id name, "row:N" of the
 * history list, or "positive", "negative" or "neutral" of the alert dialog on top. Its name keeps
 * it out of the test run: mvn -B -q test -Dtest=AppLauncher -Dtaps="button2 buttonPlus button3 buttonEquals"
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * The bottom entry is always Calculator_Activity; follow() pops only while more than one
     * remains, so peek() never sees an empty stack.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Holds one intent per screen above the first, pushed with that screen and popped when it
     * finishes, so the caller gets its result with the intent that started it.
     */
    private final Deque<Intent> requests = new ArrayDeque<>();
    /**
     * Outgoing intents as printable lines, in the order they were started.
     */
    private final List<String> sent = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        screens.push(Robolectric.buildActivity(Calculator_Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        // trim() matters because a leading space would make split yield an empty first name; an
        // unset property gives one empty name, which the isEmpty check skips.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (!tap.isEmpty()) tap(tap);
        }
        print();
    }

    private void tap(String name) throws Exception {
        Activity top = screens.peek().get();
        // A dismissed dialog stays the latest one, so the check that follows treats it as absent
        // and ids are looked up on the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) dialog = null;
        // Zero means the name is not a dialog button; the three button constants are all negative,
        // so zero can't collide.
        int button = name.equals("positive") ? DialogInterface.BUTTON_POSITIVE
                : name.equals("negative") ? DialogInterface.BUTTON_NEGATIVE
                : name.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : 0;
        if (name.startsWith("row:")) {
            ListView list = top.findViewById(R.id.listView1);
            int row = Integer.parseInt(name.substring(4));
            // The row number serves as both position and id, and the row view is built fresh from
            // the adapter so the click carries a real view.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        } else if (button != 0 && dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(button).performClick();
        } else {
            // Any name that is not a field of R.id, such as "positive" with no alert dialog open,
            // throws NoSuchFieldException and ends the run.
            int id = R.id.class.getField(name).getInt(null);
            // An open dialog's view wins over a screen view with the same id; when neither has it,
            // the id is treated as a menu item.
            View view = dialog == null ? null : dialog.findViewById(id);
            if (view == null) view = top.findViewById(id);
            if (view != null) view.performClick();
            else shadowOf(top).clickMenuItem(id);
        }
        // Clicks and dialog buttons often post their work, so the looper is drained before
        // follow() looks for started or finishing screens.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Opens what the tap started and hands a finished screen's result back to its caller. */
    private void follow() throws Exception {
        Activity top = screens.peek().get();
        // Takes at most one started intent per tap, oldest first.
        IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started != null) {
            Intent intent = started.intent;
            // Only an explicit intent naming this package opens a screen; implicit ones such as
            // share or view links have no component and are recorded instead.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(top.getPackageName())) {
                // The caller is paused and stopped before the new screen is built, matching the
                // lifecycle order of a screen being covered.
                screens.peek().pause().stop();
                requests.push(intent);
                screens.push(Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            } else {
                // A chooser wraps the real intent in EXTRA_INTENT, so a share prints as
                // "android.intent.action.CHOOSER text/plain " plus the text, while a view link
                // prints its action and URI.
                Intent shown = intent.hasExtra(Intent.EXTRA_INTENT) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                sent.add(intent.getAction() + " " + (shown.getData() != null ? shown.getData()
                        : shown.getType() + " " + shown.getStringExtra(Intent.EXTRA_TEXT)));
            }
        } else if (top.isFinishing() && screens.size() > 1) {
            // Code and data are read before the destroy call that follows them.
            int resultCode = shadowOf(top).getResultCode();
            Intent result = shadowOf(top).getResultIntent();
            screens.pop().pause().stop().destroy();
            // restart() runs the caller's onRestart and onStart; the result arrives before
            // resume(), as Android delivers onActivityResult just before onResume.
            ActivityController<? extends Activity> caller = screens.peek().restart();
            shadowOf(caller.get()).receiveResult(requests.pop(), resultCode, result);
            caller.resume();
        }
    }

    private void print() {
        Activity top = screens.peek().get();
        System.out.println("Screen: " + top.getClass().getSimpleName());
        line("Main text", top.findViewById(R.id.textViewMainText));
        line("Sub text", top.findViewById(R.id.textView2));
        line("Memory", top.findViewById(R.id.textViewMemory));
        ListView list = top.findViewById(R.id.listView1);
        if (list != null) {
            ListAdapter rows = list.getAdapter();
            // Rows are rendered with no recycled view, so each line shows the adapter's current
            // text for that position.
            for (int i = 0; i < rows.getCount(); i++) {
                line("Row " + i, rows.getView(i, null, list));
            }
            line("Label", top.findViewById(R.id.textViewNoHistory));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // An AppCompat alert shows its title in alertTitle, while the app's own dialog layouts
            // use textViewTitle; line() prints whichever exists.
            line("Dialog", dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle));
            line("Dialog", dialog.findViewById(R.id.textViewTitle));
            line("Message", dialog.findViewById(android.R.id.message));
        }
        for (String intent : sent) System.out.println("Sent: " + intent);
        // Speech.init shuts down earlier engines, so the last TextToSpeech instance is the one the
        // app speaks through.
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        System.out.println("Spoken: " + (speech == null ? "" : shadowOf(speech).getLastSpokenText()));
    }

    private static void line(String label, View view) {
        // A null, non-text, invisible or gone view prints nothing, so print() can ask for ids the
        // current screen lacks.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println(label + ": " + ((TextView) view).getText());
        }
    }
}
