/*
 * Checks JMSClient end to end against the embedded broker. It covers sending with JNDI and direct
 * queue names and headers, blocking receives with and without a correlation-ID selector, listeners
 * attached once per queue, and request/reply through an answering thread. Each test gets a new
 * client connected through the file-system JNDI directory and disconnected afterwards, while the
 * broker and its six bound queues last for the whole class. Every test has a timeout, so a receive
 * that never returns fails instead of hanging.
 */
package wpst.hursley.utils.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class JMSClientTest {

    private static String providerURL;
    private JMSClient client;

    @BeforeClass
    public static void startBroker() throws Exception {
        providerURL = TestBroker.start("clientQ", "selectQ", "listenQ", "testRQ", "silentQ", "againQ");
    }

    @Before
    public void connect() throws Exception {
        client = new JMSClient();
        // Uses the same factory class and directory that TestBroker bound qcf and the queues into.
        client.setJMSContext(TestBroker.ICF, providerURL);
        client.connect("qcf");
    }

    @After
    public void disconnect() throws Exception {
        // Restores System.out first, so a test that fails while capturing output does not leave it
        // redirected for later tests.
        TestBroker.restoreOut();
        client.disconnect();
    }

    private static SendObject sendObject(String queue, boolean jndi) {
        SendObject oSendObject = new SendObject();
        oSendObject.setQueue(queue);
        SendObject.setQJNDIChk(jndi);
        oSendObject.setJMSDeliveryMode("NonPersistent");
        return oSendObject;
    }

    /**
     * Answers the given number of requests on testRQ as the back end does.
     */
    private static void answer(int count) {
        new Thread(() -> {
            try {
                QueueConnection connection = TestBroker.connection();
                QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
                // Requests and replies share testRQ, so the selector skips replies, whose
                // correlation ID is a JMS message ID starting with "ID:". A request must carry its
                // own correlation ID, as "REQUEST" below does, because a null one does not satisfy
                // NOT LIKE.
                QueueReceiver receiver = session.createReceiver(session.createQueue("testRQ"),
                        "JMSCorrelationID NOT LIKE 'ID:%'");
                // No fixed destination; each reply goes to the request's JMSReplyTo and is
                // correlated to its message ID.
                QueueSender sender = session.createSender(null);
                for (int i = 0; i < count; i++) {
                    // Waits up to 20 s per request; a null on timeout fails at getText, and the
                    // exception handler prints the stack trace and ends the thread.
                    TextMessage request = (TextMessage) receiver.receive(20000);
                    TextMessage reply = session.createTextMessage(request.getText());
                    reply.setJMSCorrelationID(request.getJMSMessageID());
                    sender.send(request.getJMSReplyTo(), reply);
                }
                connection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Test(timeout = 20000)
    public void sendThenBlockReceive() throws Exception {
        // clientQ is looked up in JNDI, and the blocking receive takes the message back by the
        // same name.
        client.jmsSend(sendObject("clientQ", true), "hello");
        assertEquals("hello", client.jmsBlockReceive("clientQ"));

        SendObject oSendObject = sendObject("createdQ", false);
        oSendObject.setReplyQueue("clientQ");
        oSendObject.setRQJNDIChk(true);
        oSendObject.setJMSCorrelationID("C1");
        oSendObject.setJMSType("T1");
        oSendObject.setPriority(7);
        client.jmsSend(oSendObject, "created");
        TextMessage msg = (TextMessage) TestBroker.receive("queue://createdQ", 5000);
        assertEquals("created", msg.getText());
        assertEquals("C1", msg.getJMSCorrelationID());
        assertEquals("T1", msg.getJMSType());
        assertEquals(7, msg.getJMSPriority());
        assertEquals("clientQ", ((Queue) msg.getJMSReplyTo()).getQueueName());
    }

    @Test(timeout = 20000)
    public void blockReceiveWithSelectorTakesTheMatchingMessage() throws Exception {
        SendObject oSendObject = sendObject("selectQ", true);
        oSendObject.setJMSCorrelationID("other");
        client.jmsSend(oSendObject, "first");
        // A selector string literal writes an apostrophe as two quotes; the selector receive must
        // still match "second", leaving "first" for the plain receive.
        oSendObject.setJMSCorrelationID("it's");
        client.jmsSend(oSendObject, "second");
        assertEquals("second", client.jmsBlockReceiveWithSelector("selectQ", "it's"));
        assertEquals("first", client.jmsBlockReceive("selectQ"));
    }

    @Test(timeout = 20000)
    public void receiveAttachesOneListenerPerQueue() throws Exception {
        // The second call on the same queue must not add a consumer.
        client.jmsReceive("listenQ");
        client.jmsReceive("listenQ");
        assertEquals(1, TestBroker.consumerCount("listenQ"));

        ByteArrayOutputStream out = TestBroker.captureOut();
        client.jmsSend(sendObject("listenQ", true), "heard");
        // Polls the captured output until the listener has printed the queue name and the text
        // joined by "::"; the test timeout ends the loop if it never does.
        while (!out.toString().contains("listenQ::heard")) {
            Thread.sleep(50);
        }
    }

    @Test(timeout = 20000)
    public void sendAndListenAgainAfterReconnect() throws Exception {
        client.jmsReceive("againQ");
        client.jmsSend(sendObject("clientQ", true), "before");
        // After the reconnect, the broker must still count one consumer on againQ, and "before",
        // sent on the first connection, must still be queued ahead of "after".
        client.disconnect();
        client.connect("qcf");
        client.jmsSend(sendObject("clientQ", true), "after");
        client.jmsReceive("againQ");
        assertEquals(1, TestBroker.consumerCount("againQ"));
        assertEquals("before", client.jmsBlockReceive("clientQ"));
        assertEquals("after", client.jmsBlockReceive("clientQ"));
    }

    @Test(timeout = 20000)
    public void testClientPrintsTheReply() {
        answer(1);
        // main gets no arguments; the test broker's JNDI directory is put in the system property
        // before it runs, and the answering thread echoes its one request.
        System.setProperty("java.naming.provider.url", providerURL);
        ByteArrayOutputStream out = TestBroker.captureOut();
        TestClient.main(new String[0]);
        TestBroker.restoreOut();
        assertTrue(out.toString(), out.toString().contains("Msg Received:::HelloWorldMessage"));
    }

    @Test(timeout = 20000)
    public void sendAndReceiveTwiceThenSendOnOneClient() throws Exception {
        // Two answers cover the two request/reply rounds; the plain send afterwards checks that
        // the client still sends and receives normally.
        answer(2);
        SendObject oSendObject = sendObject("testRQ", true);
        oSendObject.setReplyQueue("testRQ");
        oSendObject.setRQJNDIChk(true);
        oSendObject.setJMSCorrelationID("REQUEST");
        assertEquals("one", client.jmsSendAndReceive(oSendObject, "one", "testRQ"));
        assertEquals("two", client.jmsSendAndReceive(oSendObject, "two", "testRQ"));
        client.jmsSend(sendObject("clientQ", true), "three");
        assertEquals("three", client.jmsBlockReceive("clientQ"));
    }

    /**
     * Nothing answers on silentQ, so MessagingException is expected; this test allows a longer
     * timeout than the others.
     */
    @Test(timeout = 45000, expected = MessagingException.class)
    public void sendAndReceiveWithoutReplyFails() throws Exception {
        SendObject oSendObject = sendObject("silentQ", true);
        oSendObject.setReplyQueue("silentQ");
        oSendObject.setRQJNDIChk(true);
        client.jmsSendAndReceive(oSendObject, "nobody answers", "silentQ");
    }
}
