// Stand-in for the speech library's entry point (the library is not served by Maven Central here).
// It does the real work by handing on to Android's TextToSpeech engine.
package net.gotev.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One shared text to speech engine. Texts are queued one after another; a text said before the
 * engine is bound waits until it is.
 */
public class Speech {
    private static Speech instance;

    private final TextToSpeech textToSpeech;
    private final Map<String, TextToSpeechCallback> callbacks = new ConcurrentHashMap<>();
    private final Map<String, String> waiting = new LinkedHashMap<>();
    private int lastUtteranceId;

    private Speech(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), this::onInit);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                TextToSpeechCallback callback = callbacks.get(utteranceId);
                if (callback != null) callback.onStart();
            }

            @Override
            public void onDone(String utteranceId) {
                TextToSpeechCallback callback = callbacks.remove(utteranceId);
                if (callback != null) callback.onCompleted();
            }

            @Override
            public void onError(String utteranceId) {
                TextToSpeechCallback callback = callbacks.remove(utteranceId);
                if (callback != null) callback.onError();
            }
        });
    }

    /**
     * Starts the engine; a later call replaces the earlier one.
     */
    public static void init(Context context) {
        if (instance != null) instance.textToSpeech.shutdown();
        instance = new Speech(context);
    }

    /**
     * Returns null before init in this stub, unlike the library, which throws
     * IllegalStateException.
     */
    public static Speech getInstance() {
        return instance;
    }

    public void say(String message, TextToSpeechCallback callback) {
        String utteranceId = String.valueOf(++lastUtteranceId);
        callbacks.put(utteranceId, callback);
        if (textToSpeech.speak(message, TextToSpeech.QUEUE_ADD, null, utteranceId) == TextToSpeech.ERROR) {
            waiting.put(utteranceId, message);
        }
    }

    private void onInit(int status) {
        for (Map.Entry<String, String> text : waiting.entrySet()) {
            if (status != TextToSpeech.SUCCESS
                    || textToSpeech.speak(text.getValue(), TextToSpeech.QUEUE_ADD, null, text.getKey()) == TextToSpeech.ERROR) {
                TextToSpeechCallback callback = callbacks.remove(text.getKey());
                if (callback != null) callback.onError();
            }
        }
        waiting.clear();
    }
}
