/*
 * Maps one row of the ORMLite table "downloads" to an object, with one column per field. ORMLite
 * and the app read and write rows through the getters and setters.
 */
package com.torrotix.android.data.cache;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrotix.android.data.RemoteFile;

@DatabaseTable(tableName = "downloads")
public class DownloadEntity {

    /**
     * ORMLite fills id when the row is created; a new entity holds 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "guid")
    private String guid;
    /**
     * Fields without a columnName take the field name as the column name, e.g. previewUri.
     */
    @DatabaseField
    private String duration;
    @DatabaseField
    private String previewUri;
    @DatabaseField
    private String title;
    @DatabaseField
    private int state;
    @DatabaseField
    private String localPath;
    /**
     * Stored as the Java-serialized bytes of the object, so RemoteFile must be Serializable, and
     * changes to its class can keep old rows from reading back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private RemoteFile remoteFile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPreviewUri() {
        return previewUri;
    }

    public void setPreviewUri(String previewUri) {
        this.previewUri = previewUri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public RemoteFile getRemoteFile() {
        return remoteFile;
    }

    public void setRemoteFile(RemoteFile remoteFile) {
        this.remoteFile = remoteFile;
    }
}
