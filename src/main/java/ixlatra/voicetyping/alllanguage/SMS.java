/*
 * Mutable holder for one SMS message; every field is zero or null until its setter runs.
 */
package ixlatra.voicetyping.alllanguage;

/**
 * One message of the phone's SMS store.
 */
public class SMS {
    private long id;
    private String address;
    private String msg;
    /**
     * AllConversationAdapter shows a message as read only when this is exactly "1"; null or any
     * other value renders bold.
     */
    private String readState;
    /**
     * Epoch milliseconds, as DateFormat.format in the adapter reads it.
     */
    private long time;
    private String folderName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
