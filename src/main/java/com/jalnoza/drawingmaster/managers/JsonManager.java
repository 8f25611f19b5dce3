/*
 * Reads and writes per-picture PictureInfo JSON under gfx/pictures/picture<num>/pictureInfo.json.
 * Reading uses bundled internal files while saving uses local storage, so getPictureInfo does not
 * read back what save writes.
 */
package com.jalnoza.drawingmaster.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.jalnoza.drawingmaster.objects.pictureInfo.PictureInfo;

public class JsonManager {
    private final String PATH = "gfx/pictures/picture";
    private final String FILE_EXTENSION = ".json";

    public JsonManager() {
    }

    /**
     * Returns null when no file exists; num 3, for example, looks for
     * gfx/pictures/picture3/pictureInfo.json.
     */
    public PictureInfo getPictureInfo(int num) {
        FileHandle fileHandle = Gdx.files.internal(PATH + num + "/pictureInfo" + FILE_EXTENSION);
        if (fileHandle.exists()) {
            return new Json().fromJson(PictureInfo.class, fileHandle.readString());
        }
        return null;
    }

    public void save(PictureInfo pictureInfo, int num) {
        FileHandle fileHandle = Gdx.files.local(PATH + num + "/pictureInfo" + FILE_EXTENSION);
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        // Passing false overwrites any existing file, and the output type gives standard JSON
        // instead of libGDX's minimal format.
        fileHandle.writeString(json.prettyPrint(pictureInfo), false);
    }
}
