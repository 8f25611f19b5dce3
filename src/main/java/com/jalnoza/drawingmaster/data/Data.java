/*
 * Keeps player settings and progress: the sound, music and vibration switches, the rate and
 * tutorial flags, the current level and the tip count, all read from preferences file "d" on
 * construction. Each setter writes the field and flushes at once. The completed-picture list and
 * the new-level flag live only in memory, and the list is rebuilt from the level at each load.
 */
package com.jalnoza.drawingmaster.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.jalnoza.drawingmaster.Resources;

import java.util.ArrayList;

public class Data {
    public enum PlatformValue {
        IOS,
        ANDROID;
    }

    /**
     * Mutable and defaults to ANDROID. AdsData reads it when that class initializes.
     */
    public static PlatformValue CUR_PLATFORM = PlatformValue.ANDROID;
    public static int CUR_INDEX_PICTURE = 0;
    public static final float HEIGHT_BANNER = 110.0f;

    private final String KEY_SOUND = "d002";
    private final String KEY_VIBRATE = "d003";
    private final String KEY_MUSIC = "d004";
    private final String KEY_RATE = "d005";
    private final String KEY_TUTORIAL = "d006";
    private final String KEY_LEVEL = "d007";
    private final String KEY_AMOUNT_TIPS = "d008";

    private final Preferences pref;
    private boolean isMusicOn;
    private boolean isSoundOn;
    private boolean isVibrateOn;
    /**
     * Holds one entry per picture index, up to Resources.AMOUNT_PICTURES.
     */
    private final ArrayList<Boolean> drawnPictures = new ArrayList<>();
    private boolean isTouchRate;
    private boolean isTutorialCompleted;
    private int curLevel;
    private boolean isVisualNewLevel;
    private int tips;

    public Data() {
        pref = Gdx.app.getPreferences("d");
        load();
    }

    private void load() {
        isMusicOn = pref.getBoolean(KEY_MUSIC, true);
        isSoundOn = pref.getBoolean(KEY_SOUND, true);
        isVibrateOn = pref.getBoolean(KEY_VIBRATE, true);
        isTouchRate = pref.getBoolean(KEY_RATE, false);
        isTutorialCompleted = pref.getBoolean(KEY_TUTORIAL, false);
        curLevel = pref.getInteger(KEY_LEVEL, 0);
        // A first run starts with one tip.
        tips = pref.getInteger(KEY_AMOUNT_TIPS, 1);

        // Pictures before the current level count as drawn.
        for (int i = 0; i < Resources.AMOUNT_PICTURES; i++) {
            // With curLevel 3, indices 0, 1 and 2 are true and the rest are false. A level above
            // the picture count marks all of them.
            if (i < curLevel) {
                drawnPictures.add(true);
            } else {
                drawnPictures.add(false);
            }
        }
    }

    public boolean isMusicOn() {
        return isMusicOn;
    }

    public boolean isSoundOn() {
        return isSoundOn;
    }

    public boolean isVibrateOn() {
        return isVibrateOn;
    }

    public void setMusicState(boolean music_on) {
        isMusicOn = music_on;
        pref.putBoolean(KEY_MUSIC, music_on);
        pref.flush();
    }

    public void setSoundState(boolean sound_on) {
        isSoundOn = sound_on;
        pref.putBoolean(KEY_SOUND, sound_on);
        pref.flush();
    }

    public void setVibrateState(boolean vibrate_on) {
        isVibrateOn = vibrate_on;
        pref.putBoolean(KEY_VIBRATE, vibrate_on);
        pref.flush();
    }

    public void setPictureCompleted(int drawnPicture) {
        // Only the upper bound is checked, and indices past the list are ignored. The change is
        // not saved.
        if (drawnPicture >= drawnPictures.size()) return;
        drawnPictures.set(drawnPicture, true);
    }

    /**
     * The index must lie within the list, which holds Resources.AMOUNT_PICTURES entries.
     */
    public boolean pictureIsCompleted(int picture) {
        return drawnPictures.get(picture);
    }

    /**
     * Counts the true entries. Right after load, for a non-negative level, this is the smaller of
     * curLevel and the picture count.
     */
    public int getAmountDrawnPictures() {
        int i = 0;
        for (int n = 0; n < drawnPictures.size(); n++) {
            if (drawnPictures.get(n)) i++;
        }
        return i;
    }

    public boolean isTouchRate() {
        return isTouchRate;
    }

    public void setRateState(boolean value) {
        isTouchRate = value;
        pref.putBoolean(KEY_RATE, value);
        pref.flush();
    }

    public boolean isTutorialCompleted() {
        return isTutorialCompleted;
    }

    public void setTutorialState(boolean value) {
        isTutorialCompleted = value;
        pref.putBoolean(KEY_TUTORIAL, value);
        pref.flush();
    }

    public int getCurLevel() {
        return curLevel;
    }

    /**
     * Leaves the drawn-picture list unchanged; the list follows the new level only at the next
     * load.
     */
    public void setCurLevel(int value) {
        curLevel = value;
        pref.putInteger(KEY_LEVEL, value);
        pref.flush();

    }

    public boolean isVisualNewLevel() {
        return isVisualNewLevel;
    }

    public void setVisualNewLevel(boolean value) {
        isVisualNewLevel = value;
    }

    public int getTips() {
        return tips;
    }

    /**
     * Stored as given, with no lower limit.
     */
    public void setTips(int tips) {
        this.tips = tips;
        pref.putInteger(KEY_AMOUNT_TIPS, tips);
        pref.flush();
    }
}
