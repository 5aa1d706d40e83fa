package wpst.hursley.utils.messaging;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;

/**
 * An embedded, non-persistent broker shared by the tests, with qcf and the test queues bound
 * into a temporary file-system JNDI directory.
 */
public class TestBroker {

    public static final String ICF = "com.sun.jndi.fscontext.RefFSContextFactory";
    /**
     * The name matches the broker name set in start. create=false makes a connection fail instead
     * of creating a second embedded broker when start has not run.
     */
    private static final String BROKER_URL = "vm://test?create=false";
    /**
     * Captured when the class loads, so restoreOut returns to the real stream even after several
     * captures.
     */
    private static final PrintStream STDOUT = System.out;
    private static BrokerService broker = null;
    private static String providerURL = null;

    /**
     * Starts the broker once, binds qcf and the given queues, and returns the provider URL.
     */
    public static synchronized String start(String... queues) throws Exception {
        // The broker and the JNDI directory are created only on the first call. Later calls only
        // rebind, so queues from every call add up.
        if (providerURL == null) {
            broker = new BrokerService();
            broker.setBrokerName("test");
            broker.setPersistent(false);
            broker.setUseJmx(false);
            broker.setDataDirectoryFile(Files.createTempDirectory("broker").toFile());
            broker.start();
            providerURL = "file:" + Files.createTempDirectory("jndi").toAbsolutePath();
        }
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, ICF);
        env.put(Context.PROVIDER_URL, providerURL);
        InitialContext ctx = new InitialContext(env);
        ctx.rebind("qcf", new ActiveMQConnectionFactory(BROKER_URL));
        for (String queue : queues) {
            ctx.rebind(queue, new ActiveMQQueue(queue));
        }
        return providerURL;
    }

    /**
     * Each call opens a new, started connection, which the caller must close.
     */
    public static QueueConnection connection() throws Exception {
        QueueConnection connection = new ActiveMQConnectionFactory(BROKER_URL).createQueueConnection();
        connection.start();
        return connection;
    }

    /**
     * Takes the next message from the queue of this physical name, or null after the timeout.
     */
    public static Message receive(String queue, long timeout) throws Exception {
        QueueConnection connection = connection();
        try {
            QueueSession session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            // Auto-acknowledge removes a received message from the queue. The finally closes the
            // connection even after a timeout.
            return session.createReceiver(session.createQueue(queue)).receive(timeout);
        } finally {
            connection.close();
        }
    }

    public static int consumerCount(String queue) throws Exception {
        // Counts consumers at the broker across all connections.
        return broker.getDestination(new ActiveMQQueue(queue)).getConsumers().size();
    }

    /**
     * Sends System.out to the returned buffer until restoreOut is called.
     */
    public static ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        return out;
    }

    public static void restoreOut() {
        System.setOut(STDOUT);
    }
}
