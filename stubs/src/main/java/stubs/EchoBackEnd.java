/*
 * Stand-in for the back end service that answers requests: it takes each message on the queue
 * named as its argument that is not itself a reply, and where the message has a JMSReplyTo, sends
 * a text message with the same text there, correlated to the request's JMSMessageID. It reads
 * "qcf" and the queue from the same JNDI directory as QueueManagerStub. Runs until stopped.
 */
package stubs;

import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;

public class EchoBackEnd {

    public static void main(String[] args) throws Exception {
        InitialContext ctx = new InitialContext(QueueManagerStub.environment());
        QueueConnectionFactory qcf = (QueueConnectionFactory) ctx.lookup("qcf");
        Queue queue = (Queue) ctx.lookup(args[0]);

        QueueConnection connection = qcf.createQueueConnection();
        QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        // Replies carry a provider message ID as correlation ID; they are left for the requester.
        QueueReceiver receiver = session.createReceiver(queue,
                "JMSCorrelationID IS NULL OR JMSCorrelationID NOT LIKE 'ID:%'");
        QueueSender sender = session.createSender(null);
        connection.start();
        System.out.println("Echo back end on " + args[0]);

        while (true) {
            Message request = receiver.receive();
            if (!(request instanceof TextMessage) || request.getJMSReplyTo() == null) {
                System.out.println("Not answered: " + request.getJMSMessageID());
                continue;
            }
            TextMessage reply = session.createTextMessage(((TextMessage) request).getText());
            reply.setJMSCorrelationID(request.getJMSMessageID());
            sender.send(request.getJMSReplyTo(), reply);
            System.out.println("Answered " + request.getJMSMessageID());
        }
    }
}
