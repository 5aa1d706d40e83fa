/*
 * Stand-in for the JMS queue manager and its administered objects: an ActiveMQ broker on
 * tcp://localhost:61616 (not persistent, no JMX), with "qcf" and one queue per argument bound
 * into the file-system JNDI directory named by the system property java.naming.provider.url.
 * Runs until stopped.
 */
package stubs;

import java.io.File;
import java.net.URI;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;

public class QueueManagerStub {

    static final String BROKER_URL = "tcp://localhost:61616";

    public static void main(String[] args) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector(BROKER_URL);
        broker.start();

        String url = System.getProperty(Context.PROVIDER_URL);
        new File(new URI(url)).mkdirs();
        InitialContext ctx = new InitialContext(environment());
        ctx.rebind("qcf", new ActiveMQConnectionFactory(BROKER_URL));
        for (String queue : args) {
            ctx.rebind(queue, new ActiveMQQueue(queue));
        }
        System.out.println("Queue manager stand-in on " + BROKER_URL + ", JNDI " + url
                           + ": qcf " + String.join(" ", args));
        broker.waitUntilStopped();
    }

    static Hashtable<String, String> environment() {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.fscontext.RefFSContextFactory");
        env.put(Context.PROVIDER_URL, System.getProperty(Context.PROVIDER_URL));
        return env;
    }
}
