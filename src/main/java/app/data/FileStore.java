/*
 * Declares file access by name and folder: creating the folder, reading, writing, checking whether
 * a file exists and building paths. Most calls take an Activity, while getFolderPath accepts any
 * Context.
 */
package app.data;

import android.app.Activity;
import android.content.Context;

/**
 * Reads and writes the app's files; FileStorage keeps them in the RalraNex folder.
 */
public interface FileStore {
    boolean ensureFolderExists(Activity context);

    String readFile(String fileName, String folderName, Activity context);

    boolean writeFile(String value, String fileName, String folderName);

    boolean fileExists(String fileName, Activity context);

    String getFolderPath(Context context);

    String getFilePath(String fileName, Activity context);

    String getFolderPathString(Activity context);
}
