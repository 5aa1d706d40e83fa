/*
 * Builds text messages from a SendObject and sends them to a queue, using one session and one
 * sender that are reused across calls. Both send and sendAndReceive resolve the target queue and
 * the optional reply queue, either by provider name or by JNDI lookup. They copy the correlation
 * ID, type and expiration onto the message, then set priority, time to live and delivery mode on
 * the sender before sending. sendAndReceive then waits up to 30 seconds on a second queue for a
 * reply whose correlation ID equals the sent message's ID, and returns its text.
 */
package wpst.hursley.utils.messaging;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import wpst.hursley.utils.trace.Trace;

public class JMSQueueSender {

    /**
     * Created once in the constructor and shared by all sends; a JMS session is meant for use by
     * one thread at a time.
     */
    private QueueSession oQueueSession = null;
    /**
     * Created with a null destination, so it is bound to no queue and each send names its queue
     * explicitly.
     */
    private QueueSender oQueueSender = null;
    /**
     * Marks an unset numeric option; it has to match the default sentinel in SendObject, since the
     * values are compared directly.
     */
    private static final int UNINITIALIZED = -9;

    /**
     * Leaves the session and sender null, so send and sendAndReceive need an instance made with
     * the connection constructor.
     */
    public JMSQueueSender() {
    }

    public JMSQueueSender( QueueConnection oQueueConnection )
			   throws Exception {

        Trace.printTrace("JMSQueueSender()...." , 1, this);

        Trace.printTrace("find QueueSession" , 1, this);
        oQueueSession = oQueueConnection.createQueueSession( false,
                                                             Session.AUTO_ACKNOWLEDGE);
        Trace.printTrace("find QueueSender" , 1, this);
        oQueueSender = oQueueSession.createSender(null);

        Trace.printTrace("JMSQueueSender()....end" , 1, this);
    }

    /**
     * Builds one text message from strMessage and the SendObject fields and sends it without
     * waiting for any reply.
     */
    public void send( InitialContext oInitialContext,
		      SendObject oSendObject, String strMessage )
                       throws NamingException, JMSException {

        Trace.printTrace("JMSQueueSender().send()...." , 1, this);

        try {
            Queue ioQueue = null;
            Queue replyQueue = null;

            if(SendObject.isQJNDIChk() == false ) {
			   Trace.printTrace("create Queue" , 3, this);
			   ioQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrQueue() );
            } else {
                       Trace.printTrace("find Queue" , 3, this);
                       ioQueue = (Queue)oInitialContext.lookup(oSendObject.getStrQueue());
            }

            Trace.printTrace("create TextMessage" , 1, this);
            TextMessage message = oQueueSession.createTextMessage(strMessage);

            // With no reply queue, JMSReplyTo stays unset; the reply queue has its own per-object
            // flag choosing between createQueue and JNDI.
            if(oSendObject.getStrReplyQueue()!=null) {
                if(oSendObject.isRQJNDIChk() == false) {
			       Trace.printTrace("create Reply Queue" , 3, this);
			       replyQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrReplyQueue() );
                   Trace.printTrace("set JMSReplyTo" , 3, this);
                   message.setJMSReplyTo( replyQueue );
                } else {
		               Trace.printTrace("find Reply Queue" , 3, this);
                       replyQueue = (Queue)oInitialContext.lookup(oSendObject.getStrReplyQueue());
                       Trace.printTrace("set JMSReplyTo" , 3, this);
                       message.setJMSReplyTo( replyQueue );
	            }
		    }

            // Correlation ID and type are copied only when non-null, leaving those headers empty
            // otherwise.
            if( oSendObject.getStrJMSCorrID() != null ) {
                Trace.printTrace("set JMSCorrelationID" , 3, this);
                message.setJMSCorrelationID( oSendObject.getStrJMSCorrID() );
            }

            if(oSendObject.getStrJMSType() != null) {
                Trace.printTrace("setJMSType" , 3, this);
                message.setJMSType( oSendObject.getStrJMSType());
            }

            // Expiration uses the same -9 sentinel; any other value, including 0, is written to
            // the header.
            if( oSendObject.getExpiration() != UNINITIALIZED ) {
                Trace.printTrace("setJMSExpiration" , 3, this);
                message.setJMSExpiration( oSendObject.getExpiration() );
            }

            if( oSendObject.getPriority() != UNINITIALIZED ) {
                Trace.printTrace("setPriority" , 3, this);
                // Priority, time to live and delivery mode are set on the shared sender, so an
                // unset priority or time to live puts the default back for this send.
                oQueueSender.setPriority( oSendObject.getPriority() );
            } else {
                // DEFAULT_PRIORITY is 4 on the JMS scale of 0 to 9.
                oQueueSender.setPriority( Message.DEFAULT_PRIORITY );
            }

            if( oSendObject.getTimeToLive() != UNINITIALIZED ) {
                oQueueSender.setTimeToLive( oSendObject.getTimeToLive() );
            } else {
                // DEFAULT_TIME_TO_LIVE is 0, which JMS reads as never expiring.
                oQueueSender.setTimeToLive( Message.DEFAULT_TIME_TO_LIVE );
            }

            // The delivery mode has to be set on the SendObject, since it is dereferenced here;
            // only a case-insensitive match of Persistent, such as PERSISTENT, gives persistent
            // delivery, and any other text gives non-persistent.
            if(oSendObject.getStrJMSDelvMode().equalsIgnoreCase("Persistent"))  {
		       System.out.println("The SendObject Value is ::" +oSendObject.getStrJMSDelvMode());
          	       oQueueSender.setDeliveryMode(DeliveryMode.PERSISTENT);
                       Trace.printTrace("message persistence set to persistent" , 3, this);
		} else { 
		       System.out.println("The SendObject Value is ::" +oSendObject.getStrJMSDelvMode());
          	       oQueueSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
                       Trace.printTrace("message persistence set to non-persistent" , 3, this);
		}
        
       	    Trace.printTrace("sending message to queue" , 1, this);
       	    oQueueSender.send( ioQueue, message );
        }
        catch (NamingException ne) {
            throw ne;
        }
        catch (JMSException je) {
            throw je;
        }
        Trace.printTrace("JMSQueueSender.send()...end" , 1, this);
    }

    /**
     * recvQ is always resolved through JNDI, whatever the SendObject lookup flags say.
     */
    public String sendAndReceive( InitialContext oInitialContext,
		                  SendObject oSendObject, 
				  String strMessage,
				  String recvQ )
                          throws NamingException, JMSException, MessagingException {

        String replyValue = null;
        Trace.printTrace("JMSQueueSender().sendAndReceive()...." , 1, this);

        try {
            Queue ioQueue = null;
            Queue replyQueue = null;

            // Resolves the queue and fills the headers exactly as send does, so a change to one
            // belongs in both.
            if(SendObject.isQJNDIChk() == false ) {
                Trace.printTrace("create Queue" , 3, this);
                ioQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrQueue() );
            } else {
                Trace.printTrace("find Queue" , 3, this);
                ioQueue = (Queue)oInitialContext.lookup(oSendObject.getStrQueue());
            }

            Trace.printTrace("create TextMessage" , 1, this);
            TextMessage message = oQueueSession.createTextMessage(strMessage);

            if(oSendObject.getStrReplyQueue()!=null) {
                if(oSendObject.isRQJNDIChk() == false) {
                    Trace.printTrace("create Reply Queue" , 3, this);
                    replyQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrReplyQueue() );
                    Trace.printTrace("set JMSReplyTo" , 3, this);
                    message.setJMSReplyTo( replyQueue );
                } else {
                    Trace.printTrace("find Reply Queue" , 3, this);
                    replyQueue = (Queue)oInitialContext.lookup(oSendObject.getStrReplyQueue());
                    Trace.printTrace("set JMSReplyTo" , 3, this);
                    message.setJMSReplyTo( replyQueue );
                }
            }

            if( oSendObject.getStrJMSCorrID() != null ) {
                Trace.printTrace("set JMSCorrelationID" , 3, this);
                message.setJMSCorrelationID( oSendObject.getStrJMSCorrID() );
            }

            if(oSendObject.getStrJMSType() != null) {
                Trace.printTrace("setJMSType" , 3, this);
                message.setJMSType( oSendObject.getStrJMSType());
            }

            if( oSendObject.getExpiration() != UNINITIALIZED ) {
                Trace.printTrace("setJMSExpiration" , 3, this);
                message.setJMSExpiration( oSendObject.getExpiration() );
            }

            if( oSendObject.getPriority() != UNINITIALIZED ) {
                Trace.printTrace("setPriority" , 3, this);
                oQueueSender.setPriority( oSendObject.getPriority() );
            } else {
                oQueueSender.setPriority( Message.DEFAULT_PRIORITY );
            }

            if( oSendObject.getTimeToLive() != UNINITIALIZED ) {
                oQueueSender.setTimeToLive( oSendObject.getTimeToLive() );
            } else {
                oQueueSender.setTimeToLive( Message.DEFAULT_TIME_TO_LIVE );
            }

            if(oSendObject.getStrJMSDelvMode().equalsIgnoreCase("Persistent")) {
                System.out.println("The SendObject Value is ::" +oSendObject.getStrJMSDelvMode());
                oQueueSender.setDeliveryMode(DeliveryMode.PERSISTENT);
                Trace.printTrace("message persistence set to persistent" , 3, this);
            } else {
                System.out.println("The SendObject Value is ::" +oSendObject.getStrJMSDelvMode());
                oQueueSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
                Trace.printTrace("message persistence set to non-persistent" , 3, this);
            }

            Trace.printTrace("sending message to queue" , 1, this);
            oQueueSender.send( ioQueue, message );

            Trace.printTrace("get the messageID" , 1, this);
            // The provider assigns the message ID during send, so it can only be read after the
            // send returns.
            String messageID = message.getJMSMessageID();
            Trace.printTrace("JMSMessageID = '"+messageID+"'", 1, this);

            Trace.printTrace("find Queue to receive message on......" , 1, this);
            // This queue is independent of the JMSReplyTo set on the message; if they differ, a
            // reply is seen only when it is put on recvQ.
            Queue recvQueue = (Queue)oInitialContext.lookup(recvQ);
            Trace.printTrace("create QueueReceiver with selector on messageID....", 1, this);
            // Only a reply whose correlation ID equals the sent message's ID matches this
            // selector; other messages on recvQ are left in place.
            QueueReceiver oQueueReceiver = 
				oQueueSession.createReceiver( recvQueue,   "JMSCorrelationID ='"+messageID+"'");
 
            Trace.printTrace("Receive Text message (wait for 30secs)", 1, this);
 
            // The 30000 ms timeout gives null on expiry; a non-text reply throws
            // ClassCastException, which no catch here handles. Either way the receiver is closed.
            TextMessage replyMsg;
            try {
                replyMsg = (TextMessage)oQueueReceiver.receive(30000); // time out 30 secs
            } finally {
                Trace.printTrace("close Queue Receiver", 1,this);
                oQueueReceiver.close();
            }

	    if(replyMsg == null) {

		Trace.printTrace("receiver timed out message not received", 1, this);
		// A timeout is reported as MessagingException, which the JMSException catch below does not
		// intercept, so it reaches the caller unchanged.
		throw new MessagingException("Receiver timed out, Message not Received");
	   }

            // Only a TextMessage gets here, since the cast above has already passed.
            replyValue = replyMsg.getText();
	  
            Trace.printTrace("Received Message = '"+replyValue+"'", 1, this); 

        }
        catch (NamingException ne) {
            throw ne;
        }
        catch (JMSException je) {

            Trace.printTrace("sendAndReceived failed with "+je+"'", 1, this);
            // The linked exception carries the provider's underlying error when there is one; it
            // is only traced, and the original JMSException is rethrown.
            Exception le = je.getLinkedException();
            if (le != null) { 
		Trace.printTrace("linked exception '"+le+"'", 1, this);
            }
            throw je;
        }
	Trace.printTrace("JMSQueueSender.sendAndReceive()...end" , 1, this);
        return replyValue;
    }
}
