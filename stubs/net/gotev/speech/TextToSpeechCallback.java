// Stand-in for the speech library's callback (the library is not served by Maven Central here).
package net.gotev.speech;

/**
 * Told how one spoken text went.
 */
public interface TextToSpeechCallback {
    void onStart();

    void onCompleted();

    void onError();
}
