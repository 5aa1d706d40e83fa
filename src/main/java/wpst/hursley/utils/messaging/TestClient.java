/*
 * Sends one message and prints its reply: a SendObject carries priority, delivery mode,
 * correlation ID and queue names, and a JMSClient connected through a file-based JNDI context uses
 * it.
 */
package wpst.hursley.utils.messaging;

public class TestClient {
	public static void main(String[] args) {
		
		try {
			SendObject so = new SendObject();
			so.setPriority(4);
			so.setJMSDeliveryMode("NonPersistent");
			so.setJMSCorrelationID("SAMPLETESTMSG00001");
			so.setQueue("testRQ");
			so.setReplyQueue("testRQ");
			so.setQJNDIChk(true);
			so.setRQJNDIChk(true);


			JMSClient client = new JMSClient();
			// The java.naming.provider.url system property can override the JNDI provider URL.
			client.setJMSContext("com.sun.jndi.fscontext.RefFSContextFactory",
					System.getProperty("java.naming.provider.url", "file:/C:/JNDIDirectory"));
			client.connect("qcf");
			try {
				String msgRtn = client.jmsSendAndReceive(so, "HelloWorldMessage",
						"testRQ");
				System.out.println("Msg Received:::" + msgRtn);
			} finally {
				client.disconnect();
			}
		} catch (MessagingException mesgExc) {
			mesgExc.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
