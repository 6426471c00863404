/*
 * Builds a multipart/form-data body with a single part, file1, whose contents come from an
 * InputStream instead of a local file. It reuses the boundary, charset encoding and part headers
 * of FilesUploadHttpEntity, so both upload entities produce the same layout. The declared length
 * comes from FileInfo's size, so that size must equal the number of bytes the stream yields. The
 * stream can be read only once, so the entity is not repeatable, and it is left open for whoever
 * supplied it.
 */
package com.lormelio.mx.engine.remote;

import com.lormelio.mx.engine.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.entity.AbstractHttpEntity;

public class InputStreamUploadHttpEntity extends AbstractHttpEntity {
    private final FileInfo fileInfo;
    private final InputStream in;
    private final byte[] boundary;
    private final byte[] dashes;
    private final byte[] crlf;
    private final UploadProgress progress;

    public InputStreamUploadHttpEntity(FileInfo fileInfo, InputStream in,
            UploadProgress progress) {
        // The MIME type goes into the part header and the size into getContentLength, so both must
        // be present before anything is sent. The name is not checked here.
        if (fileInfo.m_mimeType == null || fileInfo.m_size == null) {
            throw new IllegalArgumentException();
        }
        this.fileInfo = fileInfo;
        this.in = in;

        String boundaryText = FilesUploadHttpEntity.generateBoundary();
        this.boundary = FilesUploadHttpEntity.encode(boundaryText);
        this.dashes = FilesUploadHttpEntity.encode("--");
        this.crlf = FilesUploadHttpEntity.encode("\r\n");
        this.progress = progress;
        setContentType(FilesUploadHttpEntity.createContentType(boundaryText));
    }

    /**
     * Copies the stream in 4096-byte chunks, checking for interruption on each one. It reports the
     * running byte total and does not close the stream.
     */
    private static void copyStream(InputStream in, OutputStream os,
            UploadProgress progress)
            throws IOException {
        long uploadProgress = 0;
        byte[] buffer = new byte[4096];
        int ret;
        while ((ret = in.read(buffer)) >= 0) {
            if (Thread.currentThread().isInterrupted()) {
                throw new CancellationException();
            }

            os.write(buffer, 0, ret);
            uploadProgress += ret;
            if (progress != null) {
                progress.updateProgress(uploadProgress);
            }
        }
    }

    @Override
    public InputStream getContent() {
        throw new UnsupportedOperationException(
                "InputStreamUploadHttpEntity does not implement #getContent()");
    }

    @Override
    public long getContentLength() {
        long contentLength = 0L;
        // Counts the same pieces, in the same order, as writeTo: the boundary line, the
        // disposition, the content type, the blank line, the declared size, a CRLF and the closing
        // boundary line. m_size is unboxed here, and the constructor has already ruled out null.
        contentLength += dashes.length + boundary.length +
                crlf.length +
                FilesUploadHttpEntity.createFileContentDisposition(1,
                        fileInfo.m_name).length +
                crlf.length +
                FilesUploadHttpEntity.createFileContentType(fileInfo.m_mimeType)
                        .length +
                crlf.length +
                crlf.length +
                fileInfo.m_size +
                crlf.length;
        contentLength += dashes.length + boundary.length + dashes.length +
                crlf.length;
        return contentLength;
    }

    @Override
    public boolean isRepeatable() {
        // writeTo consumes the stream, so a second call would send the headers with no file data.
        return false;
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException();
        }

        os.write(dashes);
        os.write(boundary);
        os.write(crlf);
        os.write(FilesUploadHttpEntity.createFileContentDisposition(
                1, fileInfo.m_name));
        os.write(crlf);
        os.write(FilesUploadHttpEntity.createFileContentType(
                fileInfo.m_mimeType));
        os.write(crlf);
        os.write(crlf);
        // The data goes between the blank line after the headers and the CRLF that comes before
        // the closing boundary.
        copyStream(in, os, progress);
        os.write(crlf);
        os.write(dashes);
        os.write(boundary);
        os.write(dashes);
        os.write(crlf);
    }

    /**
     * totalSent is the cumulative byte count since writeTo started.
     */
    public interface UploadProgress {
        void updateProgress(long totalSent);
    }
}
