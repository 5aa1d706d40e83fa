/*
 * Builds a Swing form whose Connect button runs setDemoAppCtx and whose two send buttons run send.
 * setDemoAppCtx leaves oInitialContext and oJMSQueueSender in place for later sends. Each send
 * rebuilds a SendObject from the form through getSendObject and hands it, with that context, to
 * the sender. Exceptions thrown on either path are appended to the API board instead of
 * propagating, so the window stays usable after a failed lookup or send. The components have
 * package access, so tests in the same package can fill and click them directly.
 */
package com.ibm.MA0S;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import wpst.hursley.utils.messaging.SendObject;
import wpst.hursley.utils.trace.Trace;

/**
 * The point-to-point demo window: connects to a queue connection factory through JNDI and sends
 * text or bytes messages to a queue, showing each JMS call on the API board and the code board.
 */
public class P2PDemoWin extends JFrame {

   /**
    * Created lazily by getInstance and kept for the life of the class, so every caller, each test
    * included, shares one window and whatever its fields hold.
    */
   private static P2PDemoWin oP2PDemoWin = null;

   /**
    * Replaced each time the InitialContext constructor returns in setDemoAppCtx, even if the
    * factory lookup after it fails; passed to each send so the sender can resolve JNDI queue
    * names.
    */
   private InitialContext  oInitialContext  = null;
   /**
    * Non-null from a successful createQueueConnection until the next Connect, which closes it
    * before building a new one.
    */
   private QueueConnection oQueueConnection = null;
   /**
    * Null until a connect reaches its last step; a send before then throws NullPointerException
    * inside send's try, and it is shown on the API board.
    */
   private JMSQueueSender  oJMSQueueSender  = null;

   /**
    * Read afresh on each Connect, together with the provider URL, to build a new JNDI environment.
    */
   JTextField icfField     = new JTextField("com.sun.jndi.fscontext.RefFSContextFactory", 24);
   /**
    * Starts from the java.naming.provider.url system property when it is set, otherwise from the
    * fixed directory shown.
    */
   JTextField urlField     = new JTextField(System.getProperty(Context.PROVIDER_URL, "file:/C:/JNDIDirectory"), 20);
   /**
    * JNDI name of the queue connection factory, passed unchanged to lookup.
    */
   JTextField qcfField     = new JTextField("qcf", 6);
   JButton    connectButton = new JButton("Connect");

   JTextField queueField      = new JTextField();
   /**
    * Tells the sender whether the queue name is a JNDI name or a queue name given directly; it is
    * copied through a static setter on SendObject.
    */
   JCheckBox  queueJNDIChk    = new JCheckBox("JNDI");
   JTextField replyQueueField = new JTextField();
   JCheckBox  replyQJNDIChk   = new JCheckBox("JNDI");
   JTextField corrIDField     = new JTextField();
   JTextField jmsTypeField    = new JTextField();
   JTextField priorityField   = new JTextField();
   JTextField timeToLiveField = new JTextField();
   JComboBox<String> delvModeBox = new JComboBox<String>(new String[] { "PERSISTENT", "NON_PERSISTENT" });

   /**
    * Index i of these three arrays forms one property row; the rows are filled in the constructor
    * and copied to slots 1 to 6 of SendObject.
    */
   JTextField[] usrPropHeaderFields = new JTextField[6];
   JTextField[] usrPropValueFields  = new JTextField[6];
   JComboBox<?>[] usrPropTypeBoxes  = new JComboBox<?>[6];

   JTextArea messageArea     = new JTextArea(4, 40);
   JButton   sendTextButton  = new JButton("Send Text");
   JButton   sendBytesButton = new JButton("Send Bytes");

   /**
    * The API board collects the interface or class line of each JMS step plus any exception text,
    * and the code board the matching source line, so the two read side by side.
    */
   JTextArea apiLogBoard  = new JTextArea(12, 40);
   JTextArea codeLogBoard = new JTextArea(12, 40);

   /**
    * P2PDemoWin constructor
    */
   private P2PDemoWin() {
      super("JMS Point-to-Point Demo");
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

      JPanel oConnPanel = new JPanel();
      oConnPanel.add(new JLabel("Initial context factory"));
      oConnPanel.add(icfField);
      oConnPanel.add(new JLabel("Provider URL"));
      oConnPanel.add(urlField);
      oConnPanel.add(new JLabel("QCF"));
      oConnPanel.add(qcfField);
      oConnPanel.add(connectButton);

      // Three columns per row: label, input, and either the JNDI box or an empty filler label that
      // keeps the rows aligned.
      JPanel oMsgPanel = new JPanel(new GridLayout(0, 3));
      addRow(oMsgPanel, "Queue", queueField, queueJNDIChk);
      addRow(oMsgPanel, "Reply queue", replyQueueField, replyQJNDIChk);
      addRow(oMsgPanel, "Correlation id", corrIDField, new JLabel());
      addRow(oMsgPanel, "JMS type", jmsTypeField, new JLabel());
      addRow(oMsgPanel, "Priority", priorityField, new JLabel());
      addRow(oMsgPanel, "Time to live", timeToLiveField, new JLabel());
      addRow(oMsgPanel, "Delivery mode", delvModeBox, new JLabel());
      oMsgPanel.add(new JLabel("User property header"));
      oMsgPanel.add(new JLabel("Value"));
      oMsgPanel.add(new JLabel("Type"));
      // Builds the six property rows under their headings; each type box starts on "String", its
      // first item.
      for (int i = 0; i < 6; i++) {
         usrPropHeaderFields[i] = new JTextField();
         usrPropValueFields[i] = new JTextField();
         usrPropTypeBoxes[i] = new JComboBox<String>(new String[] { "String", "boolean", "int", "float", "double", "byte" });
         oMsgPanel.add(usrPropHeaderFields[i]);
         oMsgPanel.add(usrPropValueFields[i]);
         oMsgPanel.add(usrPropTypeBoxes[i]);
      }

      JPanel oSendPanel = new JPanel(new BorderLayout());
      oSendPanel.add(oMsgPanel, BorderLayout.NORTH);
      oSendPanel.add(titled(messageArea, "Message"), BorderLayout.CENTER);
      JPanel oButtonPanel = new JPanel();
      oButtonPanel.add(sendTextButton);
      oButtonPanel.add(sendBytesButton);
      oSendPanel.add(oButtonPanel, BorderLayout.SOUTH);

      JPanel oBoardPanel = new JPanel(new GridLayout(1, 2));
      apiLogBoard.setEditable(false);
      codeLogBoard.setEditable(false);
      oBoardPanel.add(titled(apiLogBoard, "API"));
      oBoardPanel.add(titled(codeLogBoard, "Code"));

      getContentPane().add(oConnPanel, BorderLayout.NORTH);
      getContentPane().add(oSendPanel, BorderLayout.CENTER);
      getContentPane().add(oBoardPanel, BorderLayout.SOUTH);

      // The lambdas ignore the event; Connect can be pressed again to reconnect with new field
      // values.
      connectButton.addActionListener(e -> setDemoAppCtx());
      sendTextButton.addActionListener(e -> send(false));
      sendBytesButton.addActionListener(e -> send(true));
   }

   /**
    * Adds three cells in order, which fills exactly one row of the three-column grid.
    */
   private static void addRow(JPanel oPanel, String label, java.awt.Component field, java.awt.Component extra) {
      oPanel.add(new JLabel(label));
      oPanel.add(field);
      oPanel.add(extra);
   }

   /**
    * Used for the message area and both boards, so each scrolls under its own title.
    */
   private static JScrollPane titled(JTextArea area, String title) {
      JScrollPane oScrollPane = new JScrollPane(area);
      oScrollPane.setBorder(BorderFactory.createTitledBorder(title));
      return oScrollPane;
   }

   /**
    * Returns the single shared window.
    */
   public static synchronized P2PDemoWin getInstance() {
      // synchronized keeps two first callers from each making a window.
      if (oP2PDemoWin == null)
         oP2PDemoWin = new P2PDemoWin();
      return oP2PDemoWin;
   }

   /**
    * Builds the JNDI context, looks up the queue connection factory, starts a connection and
    * creates the sender. An earlier connection is closed first.
    */
   public void setDemoAppCtx() {

      if (Trace.isTraceOn())
         System.out.println("P2PDemoWin.setDemoAppCtx()...");

      try {
         // The sender is cleared before close, so a close that throws leaves no sender bound to
         // the closing connection; the blank API line pairs with conn.close() on the code board.
         if (oQueueConnection != null) {
            oJMSQueueSender = null;
            oQueueConnection.close();
            oQueueConnection = null;
            apiLogBoard.append("\n");
            codeLogBoard.append("conn.close();\n");
         }

         // A fresh environment on each call, so edits to the two fields take effect on the next
         // Connect.
         Hashtable<String, String> environment = new Hashtable<String, String>();
         environment.put(Context.INITIAL_CONTEXT_FACTORY, icfField.getText());
         environment.put(Context.PROVIDER_URL, urlField.getText());
         oInitialContext = new InitialContext(environment);
         // Each step appends one API line and one code line, keeping the boards in step.
         apiLogBoard.append("public class InitialContext extends Object implements Context\n");
         codeLogBoard.append("InitialContext ctx = new InitialContext(env);\n");

         if (Trace.isTraceOn())
            System.out.println("find QueueConnectionFactory");
         // An unknown name makes lookup throw NameNotFoundException, and nothing after it runs, so
         // no connection or sender is made.
         QueueConnectionFactory oQueueConnectionFactory = (QueueConnectionFactory) oInitialContext.lookup(qcfField.getText());
         apiLogBoard.append("public interface QueueConnectionFactory extends ConnectionFactory\n");
         codeLogBoard.append("QueueConnectionFactory qcf = (QueueConnectionFactory) ctx.lookup(" + qcfField.getText() + ");\n");

         if (Trace.isTraceOn())
            System.out.println("create QueueConnection");
         oQueueConnection = oQueueConnectionFactory.createQueueConnection();
         apiLogBoard.append("public interface QueueConnection extends Connection\n");
         codeLogBoard.append("QueueConnection conn = qcf.createQueueConnection();\n");
         // Started before the sender is built; the blank API line pairs with conn.start() on the
         // code board.
         oQueueConnection.start();
         apiLogBoard.append("\n");
         codeLogBoard.append("conn.start();\n");

         // Made last, only once every earlier step has succeeded; P2PDemoWinTest expects the code
         // board to end with the createSender(null) line after this.
         oJMSQueueSender = new JMSQueueSender(oQueueConnection, apiLogBoard, codeLogBoard);
      } catch (Exception e) {
         // Only the exception's toString is shown; no stack trace is kept.
         apiLogBoard.append(e + "\n");
      }

      if (Trace.isTraceOn())
         System.out.println("P2PDemoWin.setDemoAppCtx()...end");
   }

   /**
    * Trims first, so "  7 " gives "7" and a field holding only spaces gives null.
    */
   private static String textOrNull(JTextField field) {
      String text = field.getText().trim();
      return text.equals("") ? null : text;
   }

   /**
    * Fills a SendObject from the message fields; empty optional fields stay unset.
    */
   private SendObject getSendObject() {
      SendObject oSendObject = new SendObject();
      // The queue is trimmed but never turned into null, so an empty field reaches SendObject as
      // "".
      oSendObject.setQueue(queueField.getText().trim());
      SendObject.setQJNDIChk(queueJNDIChk.isSelected());
      oSendObject.setReplyQueue(textOrNull(replyQueueField));
      oSendObject.setRQJNDIChk(replyQJNDIChk.isSelected());
      oSendObject.setJMSCorrelationID(textOrNull(corrIDField));
      oSendObject.setJMSType(textOrNull(jmsTypeField));
      // Priority and time to live are parsed only when present; "12x" throws NumberFormatException
      // out of getSendObject, so send is never called on the sender and the error shows on the API
      // board.
      String priority = textOrNull(priorityField);
      if (priority != null)
         oSendObject.setPriority(Integer.parseInt(priority));
      String timeToLive = textOrNull(timeToLiveField);
      if (timeToLive != null)
         oSendObject.setTimeToLive(Long.parseLong(timeToLive));
      // Passes the selected text itself; JMSQueueSenderTest shows that only the exact string
      // "PERSISTENT" gives a persistent message.
      oSendObject.setJMSDeliveryMode((String) delvModeBox.getSelectedItem());

      // Rows are copied as typed, untrimmed and including empty ones; P2PDemoWinTest sends with
      // four empty rows and the message still arrives.
      oSendObject.setUsrPropHeader1(usrPropHeaderFields[0].getText());
      oSendObject.setUsrPropValue1(usrPropValueFields[0].getText());
      oSendObject.setUsrPropType1((String) usrPropTypeBoxes[0].getSelectedItem());
      oSendObject.setUsrPropHeader2(usrPropHeaderFields[1].getText());
      oSendObject.setUsrPropValue2(usrPropValueFields[1].getText());
      oSendObject.setUsrPropType2((String) usrPropTypeBoxes[1].getSelectedItem());
      oSendObject.setUsrPropHeader3(usrPropHeaderFields[2].getText());
      oSendObject.setUsrPropValue3(usrPropValueFields[2].getText());
      oSendObject.setUsrPropType3((String) usrPropTypeBoxes[2].getSelectedItem());
      oSendObject.setUsrPropHeader4(usrPropHeaderFields[3].getText());
      oSendObject.setUsrPropValue4(usrPropValueFields[3].getText());
      oSendObject.setUsrPropType4((String) usrPropTypeBoxes[3].getSelectedItem());
      oSendObject.setUsrPropHeader5(usrPropHeaderFields[4].getText());
      oSendObject.setUsrPropValue5(usrPropValueFields[4].getText());
      oSendObject.setUsrPropType5((String) usrPropTypeBoxes[4].getSelectedItem());
      oSendObject.setUsrPropHeader6(usrPropHeaderFields[5].getText());
      oSendObject.setUsrPropValue6(usrPropValueFields[5].getText());
      oSendObject.setUsrPropType6((String) usrPropTypeBoxes[5].getSelectedItem());
      return oSendObject;
   }

   /**
    * Sends the message text as a text message, or its bytes as a bytes message; a failure is
    * shown on the API board.
    */
   private void send(boolean asBytes) {
      try {
         // getSendObject runs inside the try, so its parse errors are caught here too; the bytes
         // path encodes the text with the platform default charset, which P2PDemoWinTest also uses
         // to check the body.
         if (asBytes)
            oJMSQueueSender.send(oInitialContext, getSendObject(), messageArea.getText().getBytes());
         else
            oJMSQueueSender.send(oInitialContext, getSendObject(), messageArea.getText());
      } catch (Exception e) {
         apiLogBoard.append(e + "\n");
      }
   }
}
