package wpst.hursley.utils.messaging;

public class SendObject {

    /**
     * Must match JMSQueueSender.UNINITIALIZED; fields holding it are skipped when sending.
     */
    private static final int UNINITIALIZED = -9;

    private String StrQueue;
    private String strReplyQueue;
    private String strJMSType;
    private String strJMSCorrID;
    private int priority = UNINITIALIZED;
    /**
     * Stays -9 unless set; any other value, including 0, is written to the message.
     */
    private long expires = UNINITIALIZED;
    private long timeToLive = UNINITIALIZED;
    /**
     * Has no default and must be set before sending, or the sender's delivery mode check throws.
     */
    private String strJMSDelvMode;

    /**
     * Static, unlike RQJNDIChk: setting it changes how the request queue is resolved for every
     * SendObject.
     */
    private static boolean QJNDIChk;
    private boolean RQJNDIChk;

    public int getPriority() {
        return priority;
    }

    public String getStrJMSCorrID() {
        return strJMSCorrID;
    }

    public String getStrJMSDelvMode() {
        return strJMSDelvMode;
    }

    public String getStrJMSType() {
        return strJMSType;
    }

    public long getExpiration() {
        return expires;
    }

    public String getStrQueue() {
        return StrQueue;
    }

    public String getStrReplyQueue() {
        return strReplyQueue;
    }

    public void setPriority(int newPriority) {
        priority = newPriority;
    }

    public static boolean isQJNDIChk() {
        return QJNDIChk;
    }

    public boolean isRQJNDIChk() {
        return RQJNDIChk;
    }

    public static void setQJNDIChk(boolean newQJNDIChk) {
        QJNDIChk = newQJNDIChk;
    }

    public void setRQJNDIChk(boolean newRQJNDIChk) {
        RQJNDIChk = newRQJNDIChk;
    }

    public void setJMSCorrelationID(String newStrJMSCorrID) {
        strJMSCorrID = newStrJMSCorrID;
    }

    public void setJMSDeliveryMode(String newStrJMSDelvMode) {
        strJMSDelvMode = newStrJMSDelvMode;
    }

    public void setJMSType(String newStrJMSType) {
        strJMSType = newStrJMSType;
    }

    public void setQueue(String newStrQueue) {
        StrQueue = newStrQueue;
    }

    public void setReplyQueue(String newStrReplyQueue) {
        strReplyQueue = newStrReplyQueue;
    }

    public void setJMSExpiration(long newExpires) {
        expires = newExpires;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long newTimeToLive) {
        timeToLive = newTimeToLive;
    }
}
