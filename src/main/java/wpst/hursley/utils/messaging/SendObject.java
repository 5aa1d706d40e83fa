/*
 * Carries the settings for one queue send: the target and reply queue names, header values, sender
 * options and up to six user property triples. Numeric options start at the -9 sentinel so
 * JMSQueueSender can tell unset from set and fall back to JMS defaults. The flag choosing JNDI
 * lookup for the target queue is static and so shared by every instance, while the reply queue
 * flag is per object. Several setters are named unlike their getters, such as setQueue with
 * getStrQueue and setJMSExpiration with getExpiration.
 */
package wpst.hursley.utils.messaging;

public class SendObject {

    /**
     * Has to equal the sentinel in JMSQueueSender; explicitly setting -9 cannot be told apart from
     * leaving the option unset.
     */
    private static final int UNINITIALIZED = -9;

    /**
     * A provider queue name or a JNDI name, depending on the static lookup flag.
     */
    private String strQueue;
    /**
     * Null means no JMSReplyTo is set on the message.
     */
    private String strReplyQueue;
    private String strJMSType;
    private String strJMSCorrID;
    /**
     * JMS priorities run from 0 to 9; at -9 the sender uses the default priority.
     */
    private int priority = UNINITIALIZED;
    /**
     * Absolute expiry in milliseconds, copied into the JMSExpiration header when not -9.
     */
    private long expires = UNINITIALIZED;
    /**
     * Time to live in milliseconds for the sender; at -9 the sender uses the JMS default of 0,
     * meaning no expiry.
     */
    private long timeToLive = UNINITIALIZED;
    /**
     * Compared ignoring case with Persistent, and has to be non-null before a send.
     */
    private String strJMSDelvMode;

    /**
     * Static, so setting it through any instance changes target queue resolution for every sender
     * using this class.
     */
    private static boolean QJNDIChk;
    private boolean RQJNDIChk;

    /**
     * Six numbered slots, each a header name, value and type kept as plain strings with no
     * validation.
     */
    private String strUsrPropHeader1;
    private String strUsrPropValue1;
    private String strUsrPropType1;
    private String strUsrPropHeader2;
    private String strUsrPropValue2;
    private String strUsrPropType2;
    private String strUsrPropHeader3;
    private String strUsrPropValue3;
    private String strUsrPropType3;
    private String strUsrPropHeader4;
    private String strUsrPropValue4;
    private String strUsrPropType4;
    private String strUsrPropHeader5;
    private String strUsrPropValue5;
    private String strUsrPropType5;
    private String strUsrPropHeader6;
    private String strUsrPropValue6;
    private String strUsrPropType6;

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
        return strQueue;
    }

    public String getStrReplyQueue() {
        return strReplyQueue;
    }

    public void setPriority(int newPriority) {
        priority = newPriority;
    }

    /**
     * Static accessor for the shared lookup flag; JMSQueueSender calls it on the class, not on the
     * SendObject it was given.
     */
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
        strQueue = newStrQueue;
    }

    public void setReplyQueue(String newStrReplyQueue) {
        strReplyQueue = newStrReplyQueue;
    }

    /**
     * Stores the value that getExpiration returns.
     */
    public void setJMSExpiration(long newExpires) {
        expires = newExpires;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long newTimeToLive) {
        timeToLive = newTimeToLive;
    }

    public String getStrUsrPropHeader1() {
        return strUsrPropHeader1;
    }

    public void setUsrPropHeader1(String newStrUsrPropHeader1) {
        strUsrPropHeader1 = newStrUsrPropHeader1;
    }

    public String getStrUsrPropValue1() {
        return strUsrPropValue1;
    }

    public void setUsrPropValue1(String newStrUsrPropValue1) {
        strUsrPropValue1 = newStrUsrPropValue1;
    }

    public String getStrUsrPropType1() {
        return strUsrPropType1;
    }

    public void setUsrPropType1(String newStrUsrPropType1) {
        strUsrPropType1 = newStrUsrPropType1;
    }

    public String getStrUsrPropHeader2() {
        return strUsrPropHeader2;
    }

    public void setUsrPropHeader2(String newStrUsrPropHeader2) {
        strUsrPropHeader2 = newStrUsrPropHeader2;
    }

    public String getStrUsrPropValue2() {
        return strUsrPropValue2;
    }

    public void setUsrPropValue2(String newStrUsrPropValue2) {
        strUsrPropValue2 = newStrUsrPropValue2;
    }

    public String getStrUsrPropType2() {
        return strUsrPropType2;
    }

    public void setUsrPropType2(String newStrUsrPropType2) {
        strUsrPropType2 = newStrUsrPropType2;
    }

    public String getStrUsrPropHeader3() {
        return strUsrPropHeader3;
    }

    public void setUsrPropHeader3(String newStrUsrPropHeader3) {
        strUsrPropHeader3 = newStrUsrPropHeader3;
    }

    public String getStrUsrPropValue3() {
        return strUsrPropValue3;
    }

    public void setUsrPropValue3(String newStrUsrPropValue3) {
        strUsrPropValue3 = newStrUsrPropValue3;
    }

    public String getStrUsrPropType3() {
        return strUsrPropType3;
    }

    public void setUsrPropType3(String newStrUsrPropType3) {
        strUsrPropType3 = newStrUsrPropType3;
    }

    public String getStrUsrPropHeader4() {
        return strUsrPropHeader4;
    }

    public void setUsrPropHeader4(String newStrUsrPropHeader4) {
        strUsrPropHeader4 = newStrUsrPropHeader4;
    }

    public String getStrUsrPropValue4() {
        return strUsrPropValue4;
    }

    public void setUsrPropValue4(String newStrUsrPropValue4) {
        strUsrPropValue4 = newStrUsrPropValue4;
    }

    public String getStrUsrPropType4() {
        return strUsrPropType4;
    }

    public void setUsrPropType4(String newStrUsrPropType4) {
        strUsrPropType4 = newStrUsrPropType4;
    }

    public String getStrUsrPropHeader5() {
        return strUsrPropHeader5;
    }

    public void setUsrPropHeader5(String newStrUsrPropHeader5) {
        strUsrPropHeader5 = newStrUsrPropHeader5;
    }

    public String getStrUsrPropValue5() {
        return strUsrPropValue5;
    }

    public void setUsrPropValue5(String newStrUsrPropValue5) {
        strUsrPropValue5 = newStrUsrPropValue5;
    }

    public String getStrUsrPropType5() {
        return strUsrPropType5;
    }

    public void setUsrPropType5(String newStrUsrPropType5) {
        strUsrPropType5 = newStrUsrPropType5;
    }

    public String getStrUsrPropHeader6() {
        return strUsrPropHeader6;
    }

    public void setUsrPropHeader6(String newStrUsrPropHeader6) {
        strUsrPropHeader6 = newStrUsrPropHeader6;
    }

    public String getStrUsrPropValue6() {
        return strUsrPropValue6;
    }

    public void setUsrPropValue6(String newStrUsrPropValue6) {
        strUsrPropValue6 = newStrUsrPropValue6;
    }

    public String getStrUsrPropType6() {
        return strUsrPropType6;
    }

    public void setUsrPropType6(String newStrUsrPropType6) {
        strUsrPropType6 = newStrUsrPropType6;
    }
}
