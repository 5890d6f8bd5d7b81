/*
 * Runs as WorkManager work: doWork starts the download service with the category DownloadService
 * and reports success as soon as the start call returns, not when the sync ends. An exception from
 * startService, such as a refused background start on newer Android versions, reports failure.
 */
package hu.ralranex.worker;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import hu.ralranex.service.DownloadService;

/**
 * The periodic "UPDATER" work of NavDrawerActivity: it starts the same content sync as the main
 * screen's refresh, with no Messenger to answer.
 */
public class Updater extends Worker {
    public Updater(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Intent intent = new Intent(getApplicationContext(), DownloadService.class);
            intent.addCategory("DownloadService");
            getApplicationContext().startService(intent);
            return Result.success();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "Updater:doWork", e);
            return Result.failure();
        }
    }
}
