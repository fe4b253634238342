/*
 * Uploads raw activity zip files from a folder on external storage through a persisted
 * JobScheduler job that needs an unmetered network. scheduleJob registers job 1011, and onCreate
 * resolves the folder. onStartJob starts a RawDataUploader, which reports back through
 * onUploadComplete. There jobFinished asks for a reschedule on failure, while success is stored in
 * FitnessSettings and the job is cancelled through cancelJob, which removes the same job id.
 */
package com.torsazo.fitness.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import lib.common.base.util.log.Log2;
import lib.common.android.base.util.NetworkUtils;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.wear.info.PhoneInfo;
import com.torsazo.wear.info.DeviceInfo;

import java.io.File;

public class RawDataUploadJobService extends JobService implements RawDataUploader.UploadCallback {
    private static final String TAG = "RawDataUploadJobService";
    /**
     * Static and set in onCreate, which runs before onStartJob reads it.
     */
    private static String uploadDir;
    private JobParameters jobParams;
    /**
     * Stays false until an upload reports success, and drives the reschedule flag passed to
     * jobFinished and returned from onStopJob.
     */
    private boolean completed = false;


    public static void scheduleJob(Context context) {
        ComponentName serviceName = new ComponentName(context, RawDataUploadJobService.class);
        JobInfo jobInfo;
        // Job id 1011 must match the id in cancelJob; scheduling again with the same id replaces
        // the pending job.
        JobInfo.Builder builder = new JobInfo.Builder(1011, serviceName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
        builder.setPersisted(true);
        // 30 * 60 * 1000 = 1,800,000 ms, so the job runs within 30 minutes even if the network
        // constraint is still unmet, which is why onStartJob checks Wi-Fi itself.
        builder.setOverrideDeadline(30 * 60 * 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setTriggerContentMaxDelay(5000);
        }
        jobInfo = builder.build();
        JobScheduler jobScheduler
                = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null && JobScheduler.RESULT_SUCCESS == jobScheduler.schedule(jobInfo)) {
            Log2.info(TAG, "Job schedule succeed.");
        } else {
            Log2.error(TAG, "Job schedule failed.");
        }
    }

    @Override
    public void onUploadComplete(boolean success) {
        completed = success;
        // The second argument asks for a reschedule when the upload did not succeed. jobParams
        // must already hold the value stored by onStartJob when the uploader calls back.
        jobFinished(jobParams, !completed);
        if (completed) {
            Log2.info(TAG, "Completed, cancel job.");
            FitnessSettings.getInstance(this).setRawDataUploadCompleted(true);
            cancelJob(this);
        } else {
            Log2.info(TAG, "Not completed, job need reschedule.");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log2.info(TAG, "Service created");
        uploadDir = new File(Environment.getExternalStorageDirectory() + "/ticmotion/")
                .getAbsolutePath();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        jobParams = params;
        // The deadline can start the job without the unmetered network, so Wi-Fi is checked here
        // before any upload.
        if (NetworkUtils.isWifiConnected(this)) {
            String phoneId = PhoneInfo.getInstance(this).getDeviceId();
            String wearId = DeviceInfo.getInstance(this).getDeviceId();
            Log2.debug(TAG, "Upload directory: " + uploadDir);
            if (new File(uploadDir).exists()) {
                Log2.debug(TAG, "Starting Uploader to upload files.");
                RawDataUploader uploader
                        = new RawDataUploader(uploadDir, phoneId, wearId, "ActiData", ".zip", this);
                uploader.start();
                // Returning true tells the scheduler that work continues on the uploader until
                // jobFinished is called from onUploadComplete.
                return true;
            } else {
                // No folder means nothing to upload, so the upload is marked complete and false
                // ends the job at once.
                FitnessSettings.getInstance(this).setRawDataUploadCompleted(true);
                Log2.debug(TAG, "Upload directory does not exists. Job finished.");
                return false;
            }
        } else {
            Log2.info(TAG, "Waiting for wifi to be available.");
            // completed is still false here, so jobFinished requests a reschedule to retry once
            // Wi-Fi may be back.
            jobFinished(jobParams, !completed);
            return true;
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (!completed) {
            Log2.info(TAG, "Job will be reschedule.");
        }
        // Returning true asks the scheduler to run the job again when it is stopped before a
        // successful upload.
        return !completed;
    }

    public static void cancelJob(Context context) {
        JobScheduler jobScheduler
                = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.cancel(1011);
        }
    }
}
