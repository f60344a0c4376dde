/*
 * Plain data bean for one task, with a getter and setter for each field. TaskAdapter reads only
 * its title, reward and status.
 */
package com.renrorix.data;

/**
 * Data structure for a task item
 */
public final class TaskItem {
    private String title;
    /**
     * TaskAdapter treats 2 as completed and any other value as not completed.
     */
    private int status;
    /**
     * Kept as text and shown verbatim in the row's hp_anchor field.
     */
    private String reward;
    private String packageName;
    private int progress;
    private String className;
    private int pictureId;

    public final void setProgress(int progress_) {
        progress = progress_;
    }

    public final int getProgress() {
        return progress;
    }

    public final void setTitle(String title_) {
        title = title_;
    }

    public final String getTitle() {
        return title;
    }

    public final void setStatus(int status_) {
        status = status_;
    }

    public final int getStatus() {
        return status;
    }

    public final void setReward(String reward_) {
        reward = reward_;
    }

    public final String getReward() {
        return reward;
    }

    public final void setPackageName(String packageName_) {
        packageName = packageName_;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setClassName(String className_) {
        className = className_;
    }

    public final String getClassName() {
        return className;
    }

    public final void setPictureId(int pictureId_) {
        pictureId = pictureId_;
    }

    public final int getPictureId() {
        return pictureId;
    }
}
