package app.model.upload;

/**
 * A running background task whose progress goes to UploadListener instances.
 */
public interface ListenableTask {
}
