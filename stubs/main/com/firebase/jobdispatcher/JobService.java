/*
 * Stand-in for the Firebase job dispatcher's JobService, which no registry serves: a plain
 * android Service with the two job methods. Nothing here schedules or runs jobs.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
