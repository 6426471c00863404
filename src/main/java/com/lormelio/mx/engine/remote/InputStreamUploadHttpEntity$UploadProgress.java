package com.lormelio.mx.engine.remote;

public interface InputStreamUploadHttpEntity$UploadProgress {
    void updateProgress(long totalSent);
}
