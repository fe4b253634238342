package com.torsazo.speech.model;

/**
 * 模型更新任务，释放时由 ModelUpdateManager 逐个调用。
 */
public interface ModelUpdateJob {
    /**
     * Called on the main thread by ModelUpdateManager.cancelJobs during release.
     */
    void execute();
}
