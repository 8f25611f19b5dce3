/*
 * Loads the translation table for the current locale from a bundled JSON asset and caches one
 * string per TextName constant, so getText is a plain list lookup by ordinal. The constructor
 * takes the device language from the platform resolver. Either setLanguage overload picks the
 * locale, and the int overload also reports the choice back to the platform. Both then call
 * setStrings to rebuild the cache. A failed read or a missing key yields an empty string instead
 * of an exception.
 */
package com.jalnoza.drawingmaster.language;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.drawingmaster.GameManager;
import com.jalnoza.drawingmaster.interfaces.IPlatformResolver;

import java.util.ArrayList;

public final class LanguageManager {

    public enum Locale {
        en,
        ru
    }

    private Locale language = Locale.en;
    private String strTranslate = "";
    private JsonValue mapJson = null;
    public ArrayList<String> textList = new ArrayList<>();
    private IPlatformResolver platformResolver;

    public LanguageManager() {
        platformResolver = GameManager.getInstance().getPlatformResolver();
        setLanguage(platformResolver.getLanguage());
    }

    public void setLanguage(String lang) {
        // Any string containing "ru" or "RU", such as "ru_RU", selects Russian; everything else,
        // including "Ru", falls back to English.
        if (lang.indexOf("ru") != -1 || lang.indexOf("RU") != -1) {
            language = Locale.ru;
        } else {
            language = Locale.en;
        }

        setStrings();
    }

    public void setLanguage(int lang) {
        // 0 maps to English, 1 to Russian, and any other value to English.
        switch (lang) {
            case 0:
                language = Locale.en;
                break;
            case 1:
                language = Locale.ru;
                break;
            default:
                language = Locale.en;
                break;
        }

        platformResolver.setLanguage(language.toString(), "");

        setStrings();
    }

    public void setStrings() {
        try {
            // The lowercase enum names double as file names, so Locale.ru reads "json/ru.json".
            FileHandle file = Gdx.files.internal("json/" + language.toString() + ".json");
            strTranslate = file.readString("UTF-8");
            mapJson = new JsonReader().parse(strTranslate);
        } catch (Exception ignored) {
        }

        // texts are looked up by TextName ordinal, so the list is rebuilt from scratch
        textList.clear();
        for (int i = 0; i < TextName.values().length; i++) {
            textList.add(readTranslate(TextName.values()[i].toString()));
        }
    }

    /**
     * Any exception, such as a key absent from the table or mapJson still null after a failed
     * load, leaves the result as "".
     */
    public String readTranslate(String key) {
        String translateText = "";

        try {
            translateText = mapJson.getString(key);
        } catch (Exception ignored) {
        }

        return translateText;
    }

    public Locale getLanguage() {
        return language;
    }

    /**
     * Depends on setStrings having filled textList in TextName order, which the constructor
     * guarantees.
     */
    public String getText(TextName name) {
        return textList.get(name.ordinal());
    }
}
