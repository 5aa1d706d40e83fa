/*
 * Builds and sends one JMS point-to-point message per call, either text or bytes, from the
 * settings carried by a SendObject, and records each API step in two Swing text areas. The
 * three-argument constructor opens a non-transacted auto-acknowledge session and one sender with
 * no fixed destination. Both are kept in fields and reused by every send call, so that constructor
 * must run before any send. Each send resolves the target queue, builds the message, sets
 * reply-to, correlation ID, type and up to six typed user properties through the setProperties
 * overloads. It then adjusts the shared sender's priority, time-to-live and delivery mode, and
 * sends.
 */
package com.ibm.MA0S;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import wpst.hursley.utils.messaging.SendObject;
import wpst.hursley.utils.trace.Trace;

/**
 * Each logged step appends exactly one line to both text areas: an interface line or a blank line
 * to the API board, and a source line to the code board. This keeps the two boards aligned line
 * for line.
 */
public class JMSQueueSender {

   /**
    * Opened once in the constructor; every queue, reply queue and message in the send calls is
    * created from this session.
    */
   private QueueSession oQueueSession        = null;
   /**
    * Created without a destination, so it can serve any queue and each send passes the destination
    * explicitly. Its priority, time-to-live and delivery mode carry over from one send to the next
    * until overwritten.
    */
   private QueueSender  oQueueSender         = null;

   /**
    * Sentinel meaning a priority or time-to-live was not supplied; when a getter returns this
    * value the sender is set back to the JMS default.
    */
   private final static int UNINITIALIZED    = -9;
   /**
    * Receives a source-code form of each step. With the no-argument constructor both boards and
    * both JMS fields stay null, so only the three-argument constructor prepares the object for
    * sending.
    */
   private javax.swing.JTextArea codeLogBoard = null;
   private javax.swing.JTextArea apiLogBoard = null;

   /**
    * JMSQueueSender constructor
    */
   public JMSQueueSender() {
   }

   /**
    * JMSQueueSender constructor
    */
   public JMSQueueSender(
      QueueConnection oQueueConnection,
      javax.swing.JTextArea alb,
      javax.swing.JTextArea clb)
      throws Exception {

      // Trace output goes to standard output, and only when tracing is on; it is separate from the
      // two text areas.
      if (Trace.isTraceOn())
         System.out.println("JMSQueueSender()....");
      
      // The boards are stored before any JMS call so that each step below can log to them.
      apiLogBoard = alb;
      codeLogBoard = clb;

      if (Trace.isTraceOn())
         System.out.println("find QueueSession");

      // Passing false makes the session non-transacted, so each send is delivered without a
      // commit.
      oQueueSession = oQueueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      apiLogBoard.append("public interface QueueSession extends session\n");
      codeLogBoard.append("QueueSession qSession = conn.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);\n");
      if (Trace.isTraceOn())
         System.out.println("find QueueSender");

      // A null destination gives a sender that is not bound to any queue, which is why every send
      // call names the queue in oQueueSender.send.
      oQueueSender = oQueueSession.createSender(null);
      apiLogBoard.append("public interface QueueSender extends MessageProducer\n");
      codeLogBoard.append("QueueSender qSender = qSession.createSender(null);\n");

      if (Trace.isTraceOn())
         System.out.println("JMSQueueSender()....end");
   }

   /**
    * Sets one user property on a text message, choosing the typed setter from the type string and
    * parsing value with the matching wrapper class. It returns the same message so send can
    * reassign it. type must be non-null because equals is called on it.
    */
   private TextMessage setProperties(String header, String value, String type, TextMessage msg) throws JMSException {

      try {
         // Type names match exactly and case-sensitively, so "Int" or "long" fall through to the
         // string branch and store the value unparsed.
         if (type.equals("boolean")) {
            // Boolean.valueOf yields true only for "true" in any letter case; "yes" or "1" store
            // false without error.
            msg.setBooleanProperty(header, java.lang.Boolean.valueOf(value).booleanValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setBooleanProperty(" + header + ", " + java.lang.Boolean.valueOf(value).booleanValue() + ");\n");
         } else if (type.equals("int")) {
            // A non-numeric value such as "abc" throws NumberFormatException. That is not a
            // JMSException, so it passes straight out to the send caller before the message is
            // sent.
            msg.setIntProperty(header, java.lang.Integer.valueOf(value).intValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setIntProperty(" + header + ", " + java.lang.Integer.valueOf(value).intValue() + ");\n");
         } else if (type.equals("float")) {
            msg.setFloatProperty(header, java.lang.Float.valueOf(value).floatValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setFloatProperty(" + header + ", " + java.lang.Float.valueOf(value).floatValue() + ");\n");
         } else if (type.equals("double")) {
            msg.setDoubleProperty(header, java.lang.Double.valueOf(value).doubleValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setDoubleProperty(" + header + ", " + java.lang.Double.valueOf(value).doubleValue() + ");\n");
         } else if (type.equals("byte")) {
            // Byte.valueOf accepts only -128 through 127, so "200" throws NumberFormatException
            // rather than wrapping.
            msg.setByteProperty(header, java.lang.Byte.valueOf(value).byteValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setByteProperty(" + header + ", " + java.lang.Byte.valueOf(value).byteValue() + ");\n");
         } else {
            // Any unrecognised type, including "string" or an empty string, ends here. For
            // example, header "color", value "red", type "String" becomes a string property.
            msg.setStringProperty(header, value);
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setStringProperty(" + header + ", " + value + ");\n");
         }

         return msg;

      } catch (JMSException je) {
         throw je;
      }
   }

   /**
    * Applies the same selection and parsing rules as the TextMessage overload, but to a
    * BytesMessage. Property setters behave the same on both because properties belong to the
    * Message interface they share.
    */
   private BytesMessage setProperties(String header, String value, String type, BytesMessage msg) throws JMSException {

      try {
         if (type.equals("boolean")) {
            msg.setBooleanProperty(header, java.lang.Boolean.valueOf(value).booleanValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setBooleanProperty(" + header + ", " + java.lang.Boolean.valueOf(value).booleanValue() + ");\n");
         } else if (type.equals("int")) {
            msg.setIntProperty(header, java.lang.Integer.valueOf(value).intValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setIntProperty(" + header + ", " + java.lang.Integer.valueOf(value).intValue() + ");\n");
         } else if (type.equals("float")) {
            msg.setFloatProperty(header, java.lang.Float.valueOf(value).floatValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setFloatProperty(" + header + ", " + java.lang.Float.valueOf(value).floatValue() + ");\n");
         } else if (type.equals("double")) {
            msg.setDoubleProperty(header, java.lang.Double.valueOf(value).doubleValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setDoubleProperty(" + header + ", " + java.lang.Double.valueOf(value).doubleValue() + ");\n");
         } else if (type.equals("byte")) {
            msg.setByteProperty(header, java.lang.Byte.valueOf(value).byteValue());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setByteProperty(" + header + ", " + java.lang.Byte.valueOf(value).byteValue() + ");\n");
         } else {
            msg.setStringProperty(header, value);
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setStringProperty(" + header + ", " + value + ");\n");
         }

         return msg;

      } catch (JMSException je) {
         throw je;
      }
   }

   /**
    * send method to send a String message to the Queue
    */
   public void send(InitialContext oInitialContext, SendObject oSendObject, String strMessage)
      throws NamingException, JMSException {

      if (Trace.isTraceOn())
         System.out.println("JMSQueueSender.send()...");

      try {
         Queue ioQueue = null;
         Queue replyQueue = null;

         if (!oSendObject.isQJNDIChk()) {
            if (Trace.isTraceOn())
               System.out.println("create Queue");
            //Destination not in the namespace, it has to be created
            ioQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrQueue());
            apiLogBoard.append("public interface Queue extends Destination\n");
            codeLogBoard.append("Queue ioQueue = createQueue(\"queue://" + oSendObject.getStrQueue() + "\");\n");

         } else {
            if (Trace.isTraceOn())
               System.out.println("find Queue");
            ioQueue = (Queue) oInitialContext.lookup(oSendObject.getStrQueue());
            apiLogBoard.append("public interface Queue extends Destination\n");
            codeLogBoard.append("Queue ioQueue = (Queue) oInitialContext.lookup(" + oSendObject.getStrQueue() + ");\n");
         }

         if (Trace.isTraceOn())
            System.out.println("create TextMessage");
         // The text body is fixed here at creation; the log line echoes it without quotes.
         TextMessage message = oQueueSession.createTextMessage(strMessage);
         apiLogBoard.append("public interface TextMessage extends Message\n");
         codeLogBoard.append("TextMessage msg = qSession.createTextMessage(" + strMessage + ");\n");

         // Reply-to is set only when a reply queue name is present. It is resolved the same way as
         // the target queue but under its own JNDI flag, so target and reply queues may come from
         // different sources.
         if (oSendObject.getStrReplyQueue() != null) {

            if (!oSendObject.isRQJNDIChk()) {
               if (Trace.isTraceOn())
                  System.out.println("create Reply Queue");
               replyQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrReplyQueue());

               if (Trace.isTraceOn())
                  System.out.println("set JMSReplyTo");
               message.setJMSReplyTo(replyQueue);

               apiLogBoard.append("\n");
               codeLogBoard.append("msg.setJMSReplyTo(replyQ);\n");
            } else {
               if (Trace.isTraceOn())
                  System.out.println("find Reply Queue");
               replyQueue = (Queue) oInitialContext.lookup(oSendObject.getStrReplyQueue());

               if (Trace.isTraceOn())
                  System.out.println("set JMSReplyTo");
               message.setJMSReplyTo(replyQueue);

               apiLogBoard.append("\n");
               codeLogBoard.append("msg.setJMSReplyTo(replyQ);\n");
            }
         }

         // Null leaves the header unset; an empty string is passed through as is.
         if (oSendObject.getStrJMSCorrID() != null) {
            message.setJMSCorrelationID(oSendObject.getStrJMSCorrID());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setJMSCorrelationID(" + oSendObject.getStrJMSCorrID() + ");\n");
         }

         if (oSendObject.getStrJMSType() != null) {
            message.setJMSType(oSendObject.getStrJMSType());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setJMSType(" + oSendObject.getStrJMSType() + ");\n");
         }

         // Priority and time-to-live are set on the sender, not the message, so each send sets
         // both, the default when the current one is the sentinel.
         if (oSendObject.getPriority() != UNINITIALIZED) {
            oQueueSender.setPriority(oSendObject.getPriority());
            apiLogBoard.append("\n");
            codeLogBoard.append("qSender.setPriority(" + oSendObject.getPriority() + ");\n");
         } else {
            // DEFAULT_PRIORITY is 4. Without this branch, a send with priority 9 followed by one
            // with the sentinel would also go out at 9, because the value lives on the shared
            // sender. Only an explicit value is logged.
            oQueueSender.setPriority(Message.DEFAULT_PRIORITY);
         }

         if (oSendObject.getTimeToLive() != UNINITIALIZED) {
            oQueueSender.setTimeToLive(oSendObject.getTimeToLive());
            apiLogBoard.append("\n");
            codeLogBoard.append("qSender.setTimeToLive(" + oSendObject.getTimeToLive() + ");\n");
         } else {
            // DEFAULT_TIME_TO_LIVE is 0, meaning the message never expires.
            oQueueSender.setTimeToLive(Message.DEFAULT_TIME_TO_LIVE);
         }

         // Only the exact uppercase string "PERSISTENT" selects persistent delivery; "persistent"
         // or any other text gives NON_PERSISTENT. A null mode throws NullPointerException from
         // equals.
         if (oSendObject.getStrJMSDelvMode().equals("PERSISTENT")) {
            oQueueSender.setDeliveryMode(DeliveryMode.PERSISTENT);
            apiLogBoard.append("\n");
            codeLogBoard.append("qSender.setJMSDeliveryMode(DeliveryMode.PERSISTENT);\n");
         } else {
            oQueueSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
            apiLogBoard.append("\n");
            codeLogBoard.append("qSender.setJMSDeliveryMode(DeliveryMode.NON_PERSISTENT);\n");
         }

         // The six header slots are checked in order 1 to 6. A slot with a null or empty header is
         // skipped even if its value and type are filled, and its value and type are then never
         // read.
         if ((oSendObject.getStrUsrPropHeader1() != null) && !oSendObject.getStrUsrPropHeader1().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader1(), oSendObject.getStrUsrPropValue1(), oSendObject.getStrUsrPropType1(), message);
         }

         if ((oSendObject.getStrUsrPropHeader2() != null) && !oSendObject.getStrUsrPropHeader2().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader2(), oSendObject.getStrUsrPropValue2(), oSendObject.getStrUsrPropType2(), message);
         }

         if ((oSendObject.getStrUsrPropHeader3() != null) && !oSendObject.getStrUsrPropHeader3().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader3(), oSendObject.getStrUsrPropValue3(), oSendObject.getStrUsrPropType3(), message);
         }

         if ((oSendObject.getStrUsrPropHeader4() != null) && !oSendObject.getStrUsrPropHeader4().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader4(), oSendObject.getStrUsrPropValue4(), oSendObject.getStrUsrPropType4(), message);
         }

         if ((oSendObject.getStrUsrPropHeader5() != null) && !oSendObject.getStrUsrPropHeader5().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader5(), oSendObject.getStrUsrPropValue5(), oSendObject.getStrUsrPropType5(), message);
         }

         if ((oSendObject.getStrUsrPropHeader6() != null) && !oSendObject.getStrUsrPropHeader6().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader6(), oSendObject.getStrUsrPropValue6(), oSendObject.getStrUsrPropType6(), message);
         }

         //now that the message is fully prepared, send it
         if (Trace.isTraceOn())
            System.out.println("sending message to queue");
         // The destination is supplied here because the sender was created without one. The
         // sender's current priority, time-to-live and delivery mode apply to this message.
         oQueueSender.send(ioQueue, message);
         apiLogBoard.append("\n");
         codeLogBoard.append("qSender.send(ioQueue, msg);\n");
      } catch (NamingException ne) {
         throw ne;
      } catch (JMSException je) {
         throw je;
      }

      if (Trace.isTraceOn())
         System.out.println("JMSQueueSender.send()...end");
   }

   /**
    * send method to send a BYTE message to the Queue
    */
   public void send(InitialContext oInitialContext, SendObject oSendObject, byte[] bMessage)
      throws NamingException, JMSException {

      if (Trace.isTraceOn())
         System.out.println("JMSQueueSender.send()...");

      try {
         Queue ioQueue = null;
         Queue replyQueue = null;

         if (!oSendObject.isQJNDIChk()) {
            if (Trace.isTraceOn())
               System.out.println("create Queue");
            //Destination not in the namespace, it has to be created
            ioQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrQueue());
            apiLogBoard.append("public interface Queue extends Destination\n");
            codeLogBoard.append("Queue ioQueue = createQueue(\"queue://" + oSendObject.getStrQueue() + "\");\n");

         } else {
            if (Trace.isTraceOn())
               System.out.println("find Queue");
            ioQueue = (Queue) oInitialContext.lookup(oSendObject.getStrQueue());
            apiLogBoard.append("public interface Queue extends Destination\n");
            codeLogBoard.append("Queue ioQueue = (Queue) oInitialContext.lookup(" + oSendObject.getStrQueue() + ");\n");
         }

         if (Trace.isTraceOn())
            System.out.println("create BytesMessage");
         // A bytes message starts with an empty body; the array is written into it next.
         BytesMessage message = oQueueSession.createBytesMessage();
         apiLogBoard.append("public interface BytesMessage extends Message\n");
         codeLogBoard.append("BytesMessage msg = qSession.createBytesMessage();\n");
         // writeBytes appends the whole array to the body. The API board gets the same interface
         // line again, so both boards gain one line for this step.
         message.writeBytes(bMessage);
         apiLogBoard.append("public interface BytesMessage extends Message\n");
         codeLogBoard.append("msg.writeBytes(byte[] bmsg);\n");

         // Reply-to, correlation ID, type, priority, time-to-live and delivery mode follow the
         // same rules as in the text send.
         if (oSendObject.getStrReplyQueue() != null) {

            if (!oSendObject.isRQJNDIChk()) {
               if (Trace.isTraceOn())
                  System.out.println("create Reply Queue");
               replyQueue = oQueueSession.createQueue("queue://" + oSendObject.getStrReplyQueue());

               if (Trace.isTraceOn())
                  System.out.println("set JMSReplyTo");
               message.setJMSReplyTo(replyQueue);

               apiLogBoard.append("\n");
               codeLogBoard.append("msg.setJMSReplyTo(replyQ);\n");
            } else {
               if (Trace.isTraceOn())
                  System.out.println("find Reply Queue");
               replyQueue = (Queue) oInitialContext.lookup(oSendObject.getStrReplyQueue());

               if (Trace.isTraceOn())
                  System.out.println("set JMSReplyTo");
               message.setJMSReplyTo(replyQueue);

               apiLogBoard.append("\n");
               codeLogBoard.append("msg.setJMSReplyTo(replyQ);\n");
            }
         }

         if (oSendObject.getStrJMSCorrID() != null) {
            message.setJMSCorrelationID(oSendObject.getStrJMSCorrID());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setJMSCorrelationID(" + oSendObject.getStrJMSCorrID() + ");\n");
         }

         if (oSendObject.getStrJMSType() != null) {
            message.setJMSType(oSendObject.getStrJMSType());
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setJMSType(" + oSendObject.getStrJMSType() + ");\n");
         }

         // Resets to the default on the sentinel for the same reason as the text send, because the
         // sender keeps its last priority between calls.
         if (oSendObject.getPriority() != UNINITIALIZED) {
            oQueueSender.setPriority(oSendObject.getPriority());
            apiLogBoard.append("\n");
            codeLogBoard.append("qSender.setPriority(" + oSendObject.getPriority() + ");\n");
         } else {
            oQueueSender.setPriority(Message.DEFAULT_PRIORITY);
         }

         if (oSendObject.getTimeToLive() != UNINITIALIZED) {
            oQueueSender.setTimeToLive(oSendObject.getTimeToLive());
            apiLogBoard.append("\n");
            codeLogBoard.append("qSender.setTimeToLive(" + oSendObject.getTimeToLive() + ");\n");
         } else {
            oQueueSender.setTimeToLive(Message.DEFAULT_TIME_TO_LIVE);
         }

         // Uses the same exact "PERSISTENT" match as the text send, and sets the mode on the
         // shared sender.
         if (oSendObject.getStrJMSDelvMode().equals("PERSISTENT")) {
            oQueueSender.setDeliveryMode(DeliveryMode.PERSISTENT);
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setJMSDeliveryMode(DeliveryMode.PERSISTENT);\n");
         } else {
            oQueueSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
            apiLogBoard.append("\n");
            codeLogBoard.append("msg.setJMSDeliveryMode(DeliveryMode.NON_PERSISTENT);\n");
         }

         // message is statically a BytesMessage, so the BytesMessage overload of setProperties is
         // chosen.
         if ((oSendObject.getStrUsrPropHeader1() != null) && !oSendObject.getStrUsrPropHeader1().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader1(), oSendObject.getStrUsrPropValue1(), oSendObject.getStrUsrPropType1(), message);
         }

         if ((oSendObject.getStrUsrPropHeader2() != null) && !oSendObject.getStrUsrPropHeader2().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader2(), oSendObject.getStrUsrPropValue2(), oSendObject.getStrUsrPropType2(), message);
         }

         if ((oSendObject.getStrUsrPropHeader3() != null) && !oSendObject.getStrUsrPropHeader3().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader3(), oSendObject.getStrUsrPropValue3(), oSendObject.getStrUsrPropType3(), message);
         }

         if ((oSendObject.getStrUsrPropHeader4() != null) && !oSendObject.getStrUsrPropHeader4().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader4(), oSendObject.getStrUsrPropValue4(), oSendObject.getStrUsrPropType4(), message);
         }

         if ((oSendObject.getStrUsrPropHeader5() != null) && !oSendObject.getStrUsrPropHeader5().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader5(), oSendObject.getStrUsrPropValue5(), oSendObject.getStrUsrPropType5(), message);
         }

         if ((oSendObject.getStrUsrPropHeader6() != null) && !oSendObject.getStrUsrPropHeader6().equals("")) {
            message = setProperties(oSendObject.getStrUsrPropHeader6(), oSendObject.getStrUsrPropValue6(), oSendObject.getStrUsrPropType6(), message);
         }

         //now that the message is fully prepared, send it
         if (Trace.isTraceOn())
            System.out.println("sending message to queue");
         // Sends with whatever priority, time-to-live and delivery mode the steps above left on
         // the shared sender.
         oQueueSender.send(ioQueue, message);
         apiLogBoard.append("\n");
         codeLogBoard.append("qSender.send(ioQueue, msg);\n");
      } catch (NamingException ne) {
         throw ne;
      } catch (JMSException je) {
         throw je;
      }

      if (Trace.isTraceOn())
         System.out.println("JMSQueueSender.send()...end");

   }

}
