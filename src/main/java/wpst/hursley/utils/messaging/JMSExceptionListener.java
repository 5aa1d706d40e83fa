/*
 * Reports a JMS connection failure, with the exception text, to trace and to standard error; it
 * takes no recovery action, so the connection stays as it is until the caller disconnects and
 * reconnects.
 */
package wpst.hursley.utils.messaging;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;

import wpst.hursley.utils.trace.Trace;

public class JMSExceptionListener implements ExceptionListener {

    public void onException(JMSException jmse) {

        Trace.printTrace("There is a problem with the connection" , 1, this);
	System.err.println(" There is a problem with the connection " + " \n");
        Trace.printTrace("Exception follows..." , 1, this);
        Trace.printTrace(jmse.getMessage() , 1, this);
	System.err.println("Exception follows..." + jmse.getMessage() + "\n" );
        Trace.printTrace("Discoonect the connection and try again.." , 1, this);

    }
}
