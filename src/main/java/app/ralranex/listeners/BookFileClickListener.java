/*
 * Handles the two buttons of a book's detail screen, chosen by the action code given at
 * construction. Code 0 opens the downloaded ePUB file through an app chooser. Any other code
 * deletes that file and sets the buttons back so the book can be downloaded again. Both paths
 * first check isFileExist on the book's content, then work on the file at bookPath.
 */
package app.ralranex.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityBookDetail;

import java.io.File;

public final class BookFileClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityBookDetail book;

    public BookFileClickListener(final ActivityBookDetail book, final int action) {
        this.action = action;
        this.book = book;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                // When the file is missing, nothing is opened and a toast tells the user instead.
                if (!book.isFileExist(book.content)) {
                    book.showToast("Nincs letöltve még", book);
                    return;
                }
                final Uri bookUri = Uri.fromFile(new File(book.bookPath));
                try {
                    // Before Android N, the file Uri is put straight into the VIEW intent and the
                    // chooser starts with no further steps.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        final Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(bookUri, "application/epub+zip");
                        book.startActivity(Intent.createChooser(intent, "ePUB olvasó szükséges az olvasáshoz"));
                        return;
                    }
                    try {
                        // From N on, the hidden StrictMode method is called by reflection before
                        // the same file Uri is sent. If that call or the start fails, the error is
                        // only logged and nothing opens.
                        StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]).invoke(null, new Object[0]);
                        final Intent intent2 = new Intent("android.intent.action.VIEW");
                        intent2.setDataAndType(bookUri, "application/epub+zip");
                        book.startActivity(Intent.createChooser(intent2, "ePUB olvasó szükséges az olvasáshoz"));
                        return;
                    }
                    catch (Exception ex) {
                        Log.e("RalraNex_EXP", "BookDetail:Play1", ex);
                    }
                }
                catch (Exception ex2) {
                    Log.e("RalraNex_EXP", "BookDetail:Play2", ex2);
                }
                return;
            }
            default: {
                if (book.isFileExist(book.content)) {
                    try {
                        // The buttons change only when delete returns true. A failed or thrown
                        // delete leaves them as they were.
                        if (new File(book.bookPath).delete()) {
                            book.downloadButton.setEnabled(true);
                            book.downloadButton.setText(R.string.letoltes);
                            book.deleteButton.setEnabled(false);
                        }
                    } catch (Exception ex) {
                        Log.e("RalraNex_EXP", "BookDetail:DeleteMp3", ex);
                    }
                }
                return;
            }
        }
    }
}
