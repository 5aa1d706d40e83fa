/*
 * Consumes from one JNDI-named queue through its own session on a shared connection. The
 * four-argument receive attaches a listener and returns, leaving the session open so messages keep
 * arriving on the provider's thread. The two blocking receive methods wait with no timeout for one
 * message, optionally filtered by correlation ID, and return its text. They then close the session
 * in a finally block, so an instance serves only one blocking receive.
 */
package wpst.hursley.utils.messaging;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import wpst.hursley.utils.trace.Trace;

public class JMSQueueReceiver {

    private QueueSession oQueueSession = null;
    private QueueConnection oQConnection = null;
    private QueueReceiver oQueueReceiver = null;
    /**
     * Holds the last text read; a non-text message leaves it untouched, so a fresh instance then
     * returns null.
     */
    private String textValue;

    /**
     * Leaves the session and connection null, so every receive method needs an instance built with
     * the other constructor.
     */
    public JMSQueueReceiver() {
    }

    public JMSQueueReceiver( QueueConnection oQueueConnection )
			   throws Exception {

        Trace.printTrace("JMSReceiver()...." , 1, this);

        Trace.printTrace("find QueueConnection" , 1, this);
	oQConnection = oQueueConnection;
        Trace.printTrace("find QueueSession" , 1, this);
        // Non-transacted with AUTO_ACKNOWLEDGE, so each message is acknowledged once receive or
        // onMessage returns, with no commit step.
        oQueueSession = oQueueConnection.createQueueSession( false,
                                                             Session.AUTO_ACKNOWLEDGE);
        Trace.printTrace("JMSQueueReceiver()....end" , 1, this);
    }

    public void receive( InitialContext ctx,
                         String strQueue,
			 JMSMsgListener listener, 
			 JMSExceptionListener eListener )
                       throws Exception {
        try {
            Trace.printTrace("JMSQueueReceiver.receive()...." , 1, this);

            Queue recvQueue = null;

            Trace.printTrace("find Queue......" , 1, this);
            // strQueue is a JNDI name resolved in the caller's context, not a provider queue name.
            recvQueue = (Queue)ctx.lookup(strQueue);
            Trace.printTrace("create QueueReceiver...." , 1, this);
            oQueueReceiver = oQueueSession.createReceiver(recvQueue);
            Trace.printTrace("setMessageListener......", 1, this);
            // From here on, messages go to the listener on a provider thread, provided the
            // connection has been started.
            oQueueReceiver.setMessageListener(listener);
            Trace.printTrace("setMessageListener......", 1, this);
            // A connection holds one exception listener, so each call replaces the one set by an
            // earlier receiver on the same connection.
            oQConnection.setExceptionListener(eListener);
        }
        catch (NamingException ne) {
            throw ne;
        }
        catch (JMSException je) {
            throw je;
        }
        Trace.printTrace("JMSQueueReceiver.receive()....end" , 1, this);

    }

    public String receive( InitialContext ctx, String strQueue)
          throws Exception {

        try {
            Trace.printTrace("JMSQueueReceiver.receive()...." , 1, this);
            Queue recvQueue = null;
            Trace.printTrace("find Queue......" , 1, this);
            recvQueue = (Queue)ctx.lookup(strQueue);
            Trace.printTrace("create QueueReceiver...." , 1, this);
            oQueueReceiver = oQueueSession.createReceiver(recvQueue);
            Trace.printTrace("..waiting for msg..", 1, this);
            // Blocks with no timeout until a message arrives.
            Message msg = oQueueReceiver.receive();
            if (msg instanceof TextMessage) {
                TextMessage tMsg  = (TextMessage) msg;
                textValue     =  tMsg.getText();
                Trace.printTrace("Message is:::" + textValue, 1, this);
            } else {
                Trace.printTrace("Message Type unsupported", 1, this);
            }
            Trace.printTrace("close QueueReceiver...", 1, this);
            oQueueReceiver.close();

        }
        catch (NamingException ne) {
            throw ne;
        }
        catch (JMSException je) {
            throw je;
        }
        finally {
            // The session closes even when the lookup or receive throws, so the instance is spent
            // either way.
            Trace.printTrace("close QueueSession...", 1, this);
            oQueueSession.close();
        }
        Trace.printTrace("JMSQueueReceiver.receive()....end" , 1, this);
        return(textValue);
    }
 
   public String receive( InitialContext ctx, String strQueue, String messageID)
          throws Exception {

            try {
  
            Trace.printTrace("JMSQueueReceiver.receive()...." , 1, this);
            Queue recvQueue = null;
            Trace.printTrace("find Queue......" , 1, this);
            recvQueue = (Queue)ctx.lookup(strQueue);
            Trace.printTrace("create QueueReceiver...." , 1, this);

            // quotes in the ID are doubled so it stays a single selector literal
            String selectorID = (messageID == null) ? null : messageID.replace("'", "''");
            // The selector keeps only messages whose correlation ID matches; for an ID of ab'c it
            // reads JMSCorrelationID ='ab''c'.
            oQueueReceiver = oQueueSession.createReceiver( recvQueue, 
							 "JMSCorrelationID ='"+selectorID+"'" );

            Trace.printTrace("..waiting for msg..", 1, this);
            // Messages on the queue that do not match stay there while this call waits.
            Message msg = oQueueReceiver.receive();
            if (msg instanceof TextMessage) {
                TextMessage tMsg  = (TextMessage) msg;
                textValue     =  tMsg.getText();
                Trace.printTrace("Message is:::" + textValue, 1, this);
            } else {
                Trace.printTrace("Message Type unsupported", 1, this);
            }
            Trace.printTrace("close QueueReceiver...", 1, this);
            oQueueReceiver.close();
  
            }
            catch (NamingException ne) {
                  throw ne;
            }
            catch (JMSException je) {
                  throw je;
            }
            finally {
                  Trace.printTrace("close QueueSession...", 1, this);
                  oQueueSession.close();
            }
            Trace.printTrace("JMSQueueReceiver.receive()....end" , 1, this);
            return(textValue);
   } 
}
