/*
 * Supplies the values the shared dictionary framework reads: the bundled database file and its
 * version, the file prefix, the app tags and number, a Russian locale, Korean speech output, and
 * both feature flags turned on.
 */
package net.lannovik.dictionary;

import alib.wordcommon.data.DictionaryConfig;
import alib.wordcommon.tts.TtsEngine;

import java.util.Locale;

public class KrruConfig extends DictionaryConfig {

    @Override
    protected void configure() {
        databaseFileName = "krru_20171222.db";
        databaseVersion = 13;
        // Application.clearDatabaseFiles deletes any database file whose path contains this
        // prefix.
        databasePrefix = "krru_";
        appTag = "wordbitkrru";
        languagePair = "krru";
        appNumber = 2060;

        locale = new Locale("ru", "RU");
        ttsLanguage = TtsEngine.Language.KR;

        mainFeatureEnabled = true;
        extraFeatureEnabled = true;
    }
}
