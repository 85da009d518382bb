/*
 * Keeps one shared TtsPlayer tied to the current application context; each player holds its own
 * TtsEngine set to the secondary store's language.
 */
package alib.wordcommon.tts;

import alib.wordcommon.navigation.Navigator;

import android.content.Context;

import lib.core.app.AppContext;

/**
 * The app's one speech player, in the language of the dictionary's config.
 */
public class TtsPlayer
{
    private static TtsPlayer instance;

    private final Context context;
    private final TtsEngine engine;

    /**
     * Rebuilt when the application context is no longer the one the player was made with.
     */
    public static synchronized TtsPlayer getInstance()
    {
        // Compared by reference; a new context builds a new player and engine, and that engine
        // starts its own asynchronous init.
        if (instance == null || instance.context != AppContext.getContext()) {
            instance = new TtsPlayer(AppContext.getContext());
        }
        return instance;
    }

    private TtsPlayer(Context context)
    {
        this.context = context;
        this.engine = new TtsEngine(context, Navigator.getSecondaryStore().getTtsLanguage());
    }

    public void speak(String text)
    {
        engine.speak(text);
    }
}
