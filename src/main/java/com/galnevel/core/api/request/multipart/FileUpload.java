package com.galnevel.core.api.request.multipart;

/**
 * One file of a multipart request: its bytes, MIME type and the form field it is sent in.
 */
public class FileUpload {

    private byte[] fileData;
    private String mimeType;
    private String fieldName;

    public byte[] getFileData() {
        return fileData;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
