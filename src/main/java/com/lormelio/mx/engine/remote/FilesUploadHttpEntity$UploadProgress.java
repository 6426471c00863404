package com.lormelio.mx.engine.remote;

import com.lormelio.mx.engine.MxFile;

public interface FilesUploadHttpEntity$UploadProgress {
    void updateProgress(MxFile fileThatIsUploading, long currentPosition);
}
