/*
 * Wraps a JNDI lookup context and one JMS queue connection for a single client. Calls run in
 * order: setJMSContext builds the context, connect looks up the connection factory in it and
 * starts a connection, and only then can messages be sent or received. Both send methods share one
 * lazily created JMSQueueSender. Listener receivers are kept per queue name, while each blocking
 * receive builds a fresh JMSQueueReceiver. disconnect closes the connection and drops the cached
 * sender and receiver map so the next connect starts afresh.
 */
package wpst.hursley.utils.messaging;

import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import wpst.hursley.utils.trace.Trace;

public class JMSClient {

    private String strCtxICF = null;
    private String strCtxURL = null;
    /**
     * Used for every factory and queue lookup; stays null until setJMSContext succeeds.
     */
    private InitialContext  oInitialContext = null;
    private String strQueueConnectionFactoryName = null;
    private QueueConnectionFactory  oQueueConnectionFactory = null;
    private QueueConnection oQueueConnection = null;
    /**
     * Created on the first send after a connect and reused for later sends, so its session lives
     * until disconnect.
     */
    private JMSQueueSender oJMSQueueSender = null;
    private JMSQueueReceiver oJMSQueueReceiver = null;
    /**
     * Maps a queue name to its listening receiver; being a Hashtable, it throws
     * NullPointerException for a null queue name.
     */
    private Properties propReceivers = new Properties();

    public void setJMSContext( String icf, String url)
                               throws NamingException 
    {
        try {
            strCtxICF = icf;
            strCtxURL = url;

            // The factory class and provider URL are the two standard JNDI keys; if building the
            // context throws, oInitialContext keeps its earlier value.
            Properties environment=new Properties();
            environment.put(Context.INITIAL_CONTEXT_FACTORY, icf);
            environment.put(Context.PROVIDER_URL, url);
            oInitialContext=new InitialContext(environment);
        }
        catch (NamingException ne) {
            throw ne;
        }
    }

    public void connect( String strQCF )
                         throws Exception {
        strQueueConnectionFactoryName = strQCF;
        Trace.printTrace("JMSClient.connect()..." , 1, this);

        try {
            // Reconnecting closes the current connection first, which also drops the cached sender
            // and the per-queue receiver map.
            if( oQueueConnection != null ) {
                disconnect();
            }
            Trace.printTrace("find QueueConnectionFactory" , 1, this);
            // strQCF is a JNDI name resolved in the context from setJMSContext, so that call has
            // to come first.
            oQueueConnectionFactory = 
                (QueueConnectionFactory)oInitialContext.lookup(strQueueConnectionFactoryName);
            Trace.printTrace("find QueueConnection" , 1, this);
            oQueueConnection = oQueueConnectionFactory.createQueueConnection();
            // Starting the connection lets receivers created later be handed messages; sending
            // works without it.
            oQueueConnection.start();
        }
        catch (NamingException ne) {
            throw ne;
        }
        catch (JMSException je) {
            throw je;
        }

        Trace.printTrace("JMSClient.connect()...end" , 1, this);

    }


    public void jmsSend( SendObject oSendObject,String strMessage) 
                         throws Exception {

        Trace.printTrace("JMSClient.jmsSend()..." , 1, this);

        try {
            if( oJMSQueueSender == null ) {
                oJMSQueueSender = new JMSQueueSender( oQueueConnection );
            }
            oJMSQueueSender.send( oInitialContext, oSendObject, strMessage ) ;
        }
        catch ( Exception e ) {
            throw e;
        }
        Trace.printTrace("JMSClient.jmsSend()...end" , 1, this);
    }

    /**
     * Sends the message, then waits for a reply on the JNDI queue recvQ whose correlation ID
     * equals the sent message's ID; a timeout reaches the caller as MessagingException.
     */
    public String jmsSendAndReceive( SendObject oSendObject,
				               String strMessage,
				               String recvQ ) 
                         throws MessagingException, Exception {
        String recvMsg = null;
        Trace.printTrace("JMSClient.jmsSendAndReceiver()..." , 1, this);

        try {
            if( oJMSQueueSender == null ) {
                oJMSQueueSender = new JMSQueueSender( oQueueConnection );
            }
            recvMsg = oJMSQueueSender.sendAndReceive( oInitialContext, oSendObject, strMessage, recvQ ) ;
        }
        catch ( MessagingException me ) {
	        throw me;
        }
        catch ( Exception e ) {
            throw e;
        }
        Trace.printTrace("JMSClient.jmsSendAndReceive()...end" , 1, this);
        return recvMsg;
    }

    public void jmsReceive(String strQueue)
                         throws Exception {
        try {
            // A second call for a queue that already has a listener does nothing, so each queue
            // gets at most one listener per connection.
            if(propReceivers.get(strQueue) == null) {
                JMSMsgListener listener = new JMSMsgListener();
                JMSExceptionListener eListener = new JMSExceptionListener();
                oJMSQueueReceiver = new JMSQueueReceiver(oQueueConnection);
                oJMSQueueReceiver.receive( oInitialContext,strQueue,listener,eListener ) ;
                propReceivers.put(strQueue,oJMSQueueReceiver);
            }
        }
        catch ( Exception e ) {
            throw e;
        }
    }

    /**
     * Each call makes a new receiver whose session is closed after the single message, so nothing
     * is cached; a non-text message returns null.
     */
    public String jmsBlockReceive(String strQueue)
                         throws Exception {
        try {
            oJMSQueueReceiver = new JMSQueueReceiver(oQueueConnection);
            return oJMSQueueReceiver.receive( oInitialContext,strQueue);
        }
        catch ( Exception e ) {
            throw e;
        }
    }


    public String jmsBlockReceiveWithSelector(String strQueue, String messageID)
                         throws Exception {
        try {
            oJMSQueueReceiver = new JMSQueueReceiver(oQueueConnection);
            return oJMSQueueReceiver.receive( oInitialContext,strQueue, messageID);
	}
        catch ( Exception e ) {
            throw e;
        }
    }

    /**
     * Closing the connection also closes every session, sender and receiver made from it, so they
     * are dropped and the next connect starts afresh.
     */
    public void disconnect() throws Exception {
        oQueueConnection.close();
        oJMSQueueSender = null;
        propReceivers.clear();
    }
}
