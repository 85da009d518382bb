/*
 * Holds per-app constants that a concrete subclass fills in configure(). Callers read them only
 * through the getters. Any number or reference that configure() leaves unset reads as 0 or null.
 */
package alib.wordcommon.data;

import alib.wordcommon.tts.TtsEngine;

import java.util.Locale;

/**
 * Fixed settings of one dictionary app. The constructor runs configure(), where a subclass
 * assigns the fields; the modes it leaves alone stay off.
 */
public abstract class DictionaryConfig {

    protected String databaseFileName;
    protected int databaseVersion;
    protected String databasePrefix;
    protected String appTag;
    protected String languagePair;
    protected int appNumber;

    protected Locale locale;
    protected TtsEngine.Language ttsLanguage;

    protected boolean mainFeatureEnabled;
    protected boolean extraFeatureEnabled;
    protected boolean germanConjugationMode;
    protected boolean spanishConjugationMode;
    protected boolean germanArticleOn;
    protected boolean spanishArticleOn;
    protected boolean keepEmptyLines;

    /**
     * configure() runs inside this superclass constructor, before the subclass's own field
     * initializers and constructor body. A subclass field declared with an initializer would
     * overwrite what configure() assigned. configure() also cannot rely on values the subclass
     * constructor sets.
     */
    public DictionaryConfig() {
        configure();
    }

    protected abstract void configure();

    public String getDatabaseName() {
        return databaseFileName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public String getDatabasePrefix() {
        return databasePrefix;
    }

    /**
     * The getter names differ from the fields: getAppCode returns appNumber, isWordExampleMode
     * returns mainFeatureEnabled, and isSimilarExpressionEnabled returns extraFeatureEnabled.
     */
    public int getAppCode() {
        return appNumber;
    }

    public TtsEngine.Language getTtsLanguage() {
        return ttsLanguage;
    }

    public boolean isWordExampleMode() {
        return mainFeatureEnabled;
    }

    public boolean isSimilarExpressionEnabled() {
        return extraFeatureEnabled;
    }

    public boolean isGermanConjugationMode() {
        return germanConjugationMode;
    }

    public boolean isSpanishConjugationMode() {
        return spanishConjugationMode;
    }

    public boolean isGermanArticleOn() {
        return germanArticleOn;
    }

    public boolean isSpanishArticleOn() {
        return spanishArticleOn;
    }

    public boolean isKeepEmptyLines() {
        return keepEmptyLines;
    }
}
