/*
 * Drives JMSQueueSender directly against the embedded test broker, with no window or JNDI context:
 * send gets null for the context, and each SendObject names its queue with the JNDI box off. The
 * tests check how each property type string becomes a typed JMS property, that a value outside its
 * type's range fails, and how the delivery mode text is matched. All three tests share one
 * connection and one sender, made once for the class.
 */
package com.ibm.MA0S;

import static org.junit.Assert.assertEquals;

import javax.jms.DeliveryMode;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.swing.JTextArea;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wpst.hursley.utils.messaging.SendObject;
import wpst.hursley.utils.messaging.TestBroker;

public class JMSQueueSenderTest {

   private static QueueConnection oQueueConnection;
   private static JMSQueueSender oJMSQueueSender;

   @BeforeClass
   public static void connect() throws Exception {
      TestBroker.start();
      oQueueConnection = TestBroker.connection();
      // Throwaway text areas stand in for the two boards; their content is never checked.
      oJMSQueueSender = new JMSQueueSender(oQueueConnection, new JTextArea(), new JTextArea());
   }

   @AfterClass
   public static void disconnect() throws Exception {
      // Closes only the connection; the broker stays up for the other test classes that share it.
      oQueueConnection.close();
   }

   /**
    * A SendObject for the created queue queue://typedQ.
    */
   private static SendObject sendObject(String delvMode) {
      SendObject oSendObject = new SendObject();
      oSendObject.setQueue("typedQ");
      SendObject.setQJNDIChk(false);
      oSendObject.setJMSDeliveryMode(delvMode);
      return oSendObject;
   }

   @Test
   public void eachTypeGivesItsTypedProperty() throws Exception {
      SendObject oSendObject = sendObject("PERSISTENT");
      oSendObject.setUsrPropHeader1("aBoolean");
      oSendObject.setUsrPropValue1("TRUE");
      oSendObject.setUsrPropType1("boolean");
      oSendObject.setUsrPropHeader2("anInt");
      oSendObject.setUsrPropValue2("7");
      oSendObject.setUsrPropType2("int");
      oSendObject.setUsrPropHeader3("aFloat");
      oSendObject.setUsrPropValue3("1.5");
      oSendObject.setUsrPropType3("float");
      oSendObject.setUsrPropHeader4("aDouble");
      oSendObject.setUsrPropValue4("2.25");
      oSendObject.setUsrPropType4("double");
      oSendObject.setUsrPropHeader5("aByte");
      oSendObject.setUsrPropValue5("-5");
      oSendObject.setUsrPropType5("byte");
      oSendObject.setUsrPropHeader6("aString");
      oSendObject.setUsrPropValue6("12");
      oSendObject.setUsrPropType6("String");
      // A null context is enough because the queue is not looked up in JNDI.
      oJMSQueueSender.send(null, oSendObject, "typed");

      // The 5000 ms wait bounds the receive; a missing message would surface as a
      // NullPointerException on the next line.
      Message oMessage = TestBroker.receive("queue://typedQ", 5000);
      // "TRUE" in capitals still gives Boolean.TRUE, and "12" typed as String stays the text "12",
      // not a number.
      assertEquals(Boolean.TRUE, oMessage.getObjectProperty("aBoolean"));
      assertEquals(Integer.valueOf(7), oMessage.getObjectProperty("anInt"));
      assertEquals(Float.valueOf(1.5f), oMessage.getObjectProperty("aFloat"));
      assertEquals(Double.valueOf(2.25), oMessage.getObjectProperty("aDouble"));
      assertEquals(Byte.valueOf((byte) -5), oMessage.getObjectProperty("aByte"));
      assertEquals("12", oMessage.getObjectProperty("aString"));
   }

   @Test(expected = NumberFormatException.class)
   public void byteOutOfRangeThrows() throws Exception {
      SendObject oSendObject = sendObject("PERSISTENT");
      oSendObject.setUsrPropHeader1("aByte");
      // 200 is outside the byte range of -128 to 127, so parsing it as a byte throws
      // NumberFormatException.
      oSendObject.setUsrPropValue1("200");
      oSendObject.setUsrPropType1("byte");
      oJMSQueueSender.send(null, oSendObject, "too big");
   }

   @Test
   public void onlyExactlyPersistentGivesAPersistentMessage() throws Exception {
      oJMSQueueSender.send(null, sendObject("PERSISTENT"), "kept");
      assertEquals(DeliveryMode.PERSISTENT, TestBroker.receive("queue://typedQ", 5000).getJMSDeliveryMode());
      // The lower-case spelling is treated as non-persistent.
      oJMSQueueSender.send(null, sendObject("persistent"), "not kept");
      assertEquals(DeliveryMode.NON_PERSISTENT, TestBroker.receive("queue://typedQ", 5000).getJMSDeliveryMode());
   }
}
