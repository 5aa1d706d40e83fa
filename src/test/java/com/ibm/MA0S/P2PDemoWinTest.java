/*
 * Exercises the shared window through its package-access fields, pressing buttons with doClick so
 * each test runs the same listener code a user would. Because getInstance returns one window, text
 * set by one test stays set for the next unless it is overwritten. Setup connects twice: first
 * with a bad factory name to check the error path, then with the real one. The first Connect in
 * each setup also closes the connection left by the previous test.
 */
package com.ibm.MA0S;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.jms.BytesMessage;
import javax.jms.Queue;
import javax.jms.TextMessage;

import org.junit.Before;
import org.junit.Test;

import wpst.hursley.utils.messaging.TestBroker;

public class P2PDemoWinTest {

   private P2PDemoWin oP2PDemoWin;

   @Before
   public void connect() throws Exception {
      oP2PDemoWin = P2PDemoWin.getInstance();
      // start binds winQ into the shared JNDI directory and returns that directory's URL.
      oP2PDemoWin.urlField.setText(TestBroker.start("winQ"));
      oP2PDemoWin.qcfField.setText("noSuchQCF");
      // doClick runs the listener synchronously, so the board can be checked straight after.
      oP2PDemoWin.connectButton.doClick();
      assertTrue(oP2PDemoWin.apiLogBoard.getText().contains("NameNotFoundException"));

      oP2PDemoWin.qcfField.setText("qcf");
      oP2PDemoWin.connectButton.doClick();
      assertTrue(oP2PDemoWin.codeLogBoard.getText().contains("QueueConnection conn = qcf.createQueueConnection();"));
      // The code board must end with the sender's createSender(null) line, showing the connect
      // reached its last step.
      assertTrue(oP2PDemoWin.codeLogBoard.getText().endsWith("QueueSender qSender = qSession.createSender(null);\n"));
      oP2PDemoWin.queueField.setText("winQ");
      // winQ is looked up in JNDI, where start bound it as the physical queue winQ that receive
      // reads.
      oP2PDemoWin.queueJNDIChk.setSelected(true);
      oP2PDemoWin.messageArea.setText("hello");
   }

   @Test
   public void sendsTextAndBytesWithHeadersAndProperties() throws Exception {
      oP2PDemoWin.replyQueueField.setText("winReplyQ");
      oP2PDemoWin.corrIDField.setText("CORR1");
      oP2PDemoWin.usrPropHeaderFields[0].setText("count");
      oP2PDemoWin.usrPropValueFields[0].setText("42");
      oP2PDemoWin.usrPropTypeBoxes[0].setSelectedItem("int");
      oP2PDemoWin.usrPropHeaderFields[1].setText("name");
      oP2PDemoWin.usrPropValueFields[1].setText("abc");

      oP2PDemoWin.sendTextButton.doClick();
      TextMessage oTextMessage = (TextMessage) TestBroker.receive("winQ", 5000);
      assertEquals("hello", oTextMessage.getText());
      assertEquals("CORR1", oTextMessage.getJMSCorrelationID());
      assertEquals("queue://winReplyQ", ((Queue) oTextMessage.getJMSReplyTo()).getQueueName());
      assertEquals(Integer.valueOf(42), oTextMessage.getObjectProperty("count"));
      assertEquals("abc", oTextMessage.getObjectProperty("name"));

      // Fields are not reset between the two sends, so the bytes message carries the same int
      // property.
      oP2PDemoWin.sendBytesButton.doClick();
      BytesMessage oBytesMessage = (BytesMessage) TestBroker.receive("winQ", 5000);
      byte[] body = new byte[(int) oBytesMessage.getBodyLength()];
      oBytesMessage.readBytes(body);
      assertArrayEquals("hello".getBytes(), body);
      assertEquals(Integer.valueOf(42), oBytesMessage.getObjectProperty("count"));
   }

   @Test
   public void badIntPropertyIsShownAndNothingIsSent() throws Exception {
      oP2PDemoWin.usrPropHeaderFields[0].setText("count");
      // "forty" cannot be parsed as an int; the exception shows on the API board, and a 1000 ms
      // receive that returns null shows nothing reached winQ.
      oP2PDemoWin.usrPropValueFields[0].setText("forty");
      oP2PDemoWin.usrPropTypeBoxes[0].setSelectedItem("int");

      oP2PDemoWin.sendTextButton.doClick();
      assertTrue(oP2PDemoWin.apiLogBoard.getText().contains("NumberFormatException"));
      assertNull(TestBroker.receive("winQ", 1000));
   }
}
