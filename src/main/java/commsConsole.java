/*
 * An internal-frame console with a one-line input field above a read-only, always-scrolling text
 * area. Entered text goes to the main application's server connection through sc.sendMessage,
 * unless it starts with "//", in which case it is handled as a local command. Other classes write
 * output into the console through addText, and each call appends a line and scrolls to the end.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class commsConsole extends JInternalFrame implements ActionListener {
   JTextField textField;
   JTextArea textArea;
   /**
    * Appended after every addText entry, so each call produces exactly one line.
    */
   String newline = "\n";
   ocApp main;

   Font myFont = new Font("Courier", Font.PLAIN,12);

   public commsConsole(ocApp m) {
      main=m;

      this.setPreferredSize(new Dimension(200,200));
      this.setSize(500,200);
      setVisible(true);
      this.setResizable(true);
      this.setIconifiable(true);
      this.setLocation(10,520);
      // The title combines entry 177 of the loaded language table with the application title.
      this.setTitle(main.lang.s[177]+" "+ocApp.WINDOW_TITLE);

      textField = new JTextField(40);
      textField.setFont(myFont);
      // Pressing Enter in the field calls actionPerformed on this frame.
      textField.addActionListener(this);
      textArea = new JTextArea(10, 40);
      textArea.setEditable(false);
      textArea.setFont(myFont);

      JScrollPane scrollPane = new JScrollPane(textArea,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

      GridBagLayout gridBag = new GridBagLayout();
      Container contentPane = getContentPane();
      contentPane.setLayout(gridBag);

      GridBagConstraints gbc = new GridBagConstraints();
      // REMAINDER ends the row after each component, so the field and the scroll pane stack
      // vertically.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gridBag.setConstraints(textField, gbc);
      contentPane.add(textField);

      // The constraints object is reused, so gridwidth is still REMAINDER. Only the scroll pane
      // gets weights, so it takes all extra space while the field keeps its own height.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gridBag.setConstraints(scrollPane, gbc);
      contentPane.add(scrollPane);
   }

   public void actionPerformed(ActionEvent evt) {
      String text = textField.getText();

      // Empty input is ignored and the field is left as it is.
      if (text.length() == 0) {
          return;
      }

      // Text starting with "//" is never sent to the server. The field is cleared before the local
      // command checks run.
      if (!text.startsWith("//")) {
           main.sc.sendMessage(text);
      }

      textField.setText("");

      // "//cls" wipes the output. Any other "//" text that matches no command is silently dropped.
      if (text.equals("//cls")) {
          textArea.setText("");
      }

      if (text.equals("//saturnine")) {
          textArea.setText("Quill7 - How I'd love to waste your time.");
      }

   }

   public void addText(String text) {
      textArea.append(text+newline);

      // Moving the caret to the end makes the scroll pane follow the newest line.
      textArea.setCaretPosition(textArea.getText().length());
   }
}
