package common;

/**
 * Hears how far a long job has come, from 0 to 1.
 */
public interface ProgressListener {
    /**
     * progress is a fraction of the whole job, 0.5 at halfway.
     */
    void onProgress(float progress);
}
