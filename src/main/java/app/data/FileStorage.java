/*
 * Reads, writes and locates plain text files in the app's RalraNex folder on shared storage,
 * choosing the base directory by API level. ensureFolderExists creates the folder, and fileExists
 * and the path getters resolve names inside it. readFile and writeFile work on whatever folder is
 * passed in. Every method catches its own exceptions, logs them under RalraNex_EXP and returns
 * false or an empty string instead of throwing.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Files live in an RalraNex folder. On API above 28 it is under Downloads, otherwise at the
 * external storage root. Every path method repeats this choice, and they must stay in step.
 */
public class FileStorage implements FileStore {

    @Override
    public boolean ensureFolderExists(Activity context) {
        try {
            String folderName = "";
            File folder = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                folderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RalraNex";
            else
                folderName =  Environment.getExternalStorageDirectory() + "/RalraNex";
            folder = new File(folderName);
            boolean success = true;
            // mkdir creates only the last directory, so it returns false if the parent directory
            // is missing. A folder that already exists counts as success without calling mkdir.
            if (!folder.exists()) {
                success = folder.mkdir();
            }
            if (success) {
                return true;
            } else {
                return false;
            }
        }
        catch(Exception ex){
            Log.e("RalraNex_EXP","MyFile:ExistOrCreateFolder",ex);
            return  false;
        }
    }

    @Override
    public String readFile(String fileName,String folderName, Activity context){
        String value="";
        BufferedReader reader = null;
        try{
            // Existence is checked in the RalraNex folder but the file is read from folderName, so
            // callers pass that folder.
            if(fileExists(fileName,context)){
                File file = new File(folderName, fileName);
                FileReader fileReader = new FileReader(file);
                reader = new BufferedReader (fileReader);
                String         line = null;
                StringBuilder  stringBuilder = new StringBuilder();
                // Every line gets a trailing newline, so a file holding "a" and "b" on two lines
                // with no final newline is returned as "a\nb\n".
                while( ( line = reader.readLine() ) != null ) {
                    stringBuilder.append( line );
                    stringBuilder.append( "\n" );
                }
                // The reader is closed here on success; if reading fails partway, the catch closes
                // it instead.
                reader.close();
                value =stringBuilder.toString();
            }
        }
        catch(Exception ex) {
            Log.e("RalraNex_EXP", "MyFile:SaveFile", ex);
            try { if (reader != null) reader.close(); } catch (Exception ignored) { }
            // A read error yields an empty string, the same as a missing file, so callers cannot
            // tell the two cases apart.
            value="";
        }
        return value;
    }

    @Override
    public boolean writeFile(String value,String fileName,String folderName){
        boolean result=true;
        BufferedWriter writer = null;
        try{
            File file = new File(folderName, fileName);
            // FileWriter replaces any existing content and fails if folderName does not exist, so
            // the folder must be created first.
            FileWriter fileWriter = new FileWriter(file);
            writer = new BufferedWriter(fileWriter);
            writer.write(value);
            writer.close();
        }
        catch(Exception ex) {
            // On failure the file may already be truncated or partly written.
            result = false;
            Log.e("RalraNex_EXP", "MyFile:SaveFile", ex);
            try { if (writer != null) writer.close(); } catch (Exception ignored) { }
        }
        return result;
    }

    @Override
    public boolean fileExists(String fileName,Activity context){
        boolean result = false;
        try{
            File file = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/RalraNex/" +fileName);
            else
                file = new File(Environment.getExternalStorageDirectory()+"/RalraNex/" +fileName);
            // Only the RalraNex folder is checked, whatever folder a later read uses.
            result = file.exists();
        }
        catch(Exception ex){
            Log.e("RalraNex_EXP","MyFile:fileExists",ex);
            result = false;
        }
        return result;
    }

    @Override
    public String getFolderPath(Context context){
        String result;
        try{
            File file = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/RalraNex");
            else
                file = new File(Environment.getExternalStorageDirectory()+"/RalraNex");
            // The path is returned whether or not the folder exists.
            result = file.getPath();
        }
        catch(Exception ex){
            Log.e("RalraNex_EXP","MyFile:getPath",ex);
            result = "";
        }
        return result;
    }

    @Override
    public String getFilePath(String fileName,Activity context){
        String result;
        try{
            File file = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/RalraNex/"+fileName);
            else
                file =  new File(Environment.getExternalStorageDirectory()+"/RalraNex/"+fileName);
            // The file need not exist, because this only builds its path.
            result = file.getPath();
        }
        catch(Exception ex){
            Log.e("RalraNex_EXP","MyFile:getPath",ex);
            result = "";
        }
        return result;
    }

    @Override
    public String getFolderPathString(Activity context){
        String result;
        try{
            // Returns the concatenated string directly rather than going through File as
            // getFolderPath does.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                result = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/RalraNex";
            else
                result =  Environment.getExternalStorageDirectory()+"/RalraNex";
        }
        catch(Exception ex){
            Log.e("RalraNex_EXP","MyFile:getPathString",ex);
            result = "";
        }
        return result;
    }
}
