/*
 * Wraps one system TextToSpeech instance whose setup finishes asynchronously in onInit. Until init
 * reports success, speak only remembers the latest text. On success the language is applied, the
 * engine is marked ready and the remembered text is spoken.
 */
package alib.wordcommon.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks through the system TextToSpeech in one language. Text asked for before the engine is
 * ready is spoken once it is.
 */
public class TtsEngine
{
    public enum Language
    {
        KR(Locale.KOREA);

        public final Locale locale;

        Language(Locale locale)
        {
            this.locale = locale;
        }
    }

    private TextToSpeech textToSpeech;
    private boolean ready;
    /**
     * Holds only one text, so a second request made before init replaces the first.
     */
    private String pendingText;

    /**
     * A null language keeps the engine's default one.
     */
    public TtsEngine(Context context, final Language language)
    {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // On failure ready stays false, so every later speak only overwrites pendingText.
                if (status != TextToSpeech.SUCCESS) return;

                if (language != null) {
                    textToSpeech.setLanguage(language.locale);
                }
                ready = true;

                if (pendingText != null) {
                    String text = pendingText;
                    pendingText = null;
                    speak(text);
                }
            }
        });
    }

    public void speak(String text)
    {
        if (!ready) {
            pendingText = text;
            return;
        }
        // QUEUE_FLUSH drops whatever is still being spoken in favour of the new text.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }
}
