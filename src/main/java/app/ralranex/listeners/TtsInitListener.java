/*
 * Sets a detail screen's text-to-speech engine to the device's default locale once the engine
 * finishes initializing, unless it reports ERROR. activity.textToSpeech must already be assigned
 * when onInit runs.
 */
package app.ralranex.listeners;

import android.speech.tts.TextToSpeech;

import hu.ralranex.activities.ActivityDetail;

import java.util.Locale;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ActivityDetail activity;

    @Override
    public final void onInit(final int status) {
        if (status != TextToSpeech.ERROR) {
            activity.textToSpeech.setLanguage(Locale.getDefault());
        }
    }

    public TtsInitListener(final ActivityDetail activity) {
        this.activity = activity;
    }
}
