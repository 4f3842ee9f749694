/*
 * Holds an upload's body and receives its outcome: a success flag, a failure with a type and code,
 * or a thrown cause.
 */
package unnamed;

/**
 * One upload for EventUploader: the body to post and what to do with the result, which comes
 * back on the dispatcher's executor.
 */
public interface UploadTask {
    String getBody();

    void setSuccess(boolean success);

    void onFailure(String errorType, int code);

    void onError(Throwable cause);
}
