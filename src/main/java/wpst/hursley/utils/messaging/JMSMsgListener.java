/*
 * Prints each text message that arrives asynchronously as the queue name, two colons and the text,
 * or only the colons and text when no destination is set; other message types and any exception
 * are just reported on standard output, because onMessage cannot throw checked exceptions.
 */
package wpst.hursley.utils.messaging;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.TextMessage;

public class JMSMsgListener implements MessageListener {

    public void onMessage(Message msg) {

        try {
            if (msg instanceof TextMessage) {
                TextMessage tMsg  = (TextMessage) msg;
                String text     =  tMsg.getText();
                Queue   ioQueue = (Queue)msg.getJMSDestination();

		if(ioQueue !=null) {
		     System.out.println(ioQueue.getQueueName()+"::"+text+"\n");
		}else { 
		     System.out.println("::"+text+"\n");
                }

	    }else{
                System.out.println("UnSupported Message instance received by JMS Listener"+"\n");
  	    }

          } catch (Exception je) {
              System.out.println("Exception thrown in JMS Listener"+je);
          }
     }
}
