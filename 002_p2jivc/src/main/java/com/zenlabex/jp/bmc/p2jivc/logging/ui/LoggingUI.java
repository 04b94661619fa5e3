/*
 * Window that shows the shared log table model in a scrolling JTable, with two buttons beneath it.
 * The table is sized column by column in the model's fixed column order, and the button labels and
 * tips come from the resources/MessagesBundle bundle. The clear button empties the model and
 * resets the logger's numbering together, so the next record is numbered 0. The save button hands
 * off to the model's save routine.
 */
package com.zenlabex.jp.bmc.p2jivc.logging.ui;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Logging UI
 *
 */
public class LoggingUI extends JFrame {

    private JButton jButton1;
    private JButton jButton2;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    public LoggingUI() {
        initComponents();
    }

    private void initComponents() {
        // Create the window components.
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();


        this.setResizable(true);
        this.setTitle("Log Window");
        // Closing only hides the frame, so the same window and its table can be shown again
        // without being rebuilt.
        this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        jTable1.setModel(LogTableModel.getInstance());
        // This viewport size, together with pack at the end, sets the initial window size around
        // the table.
        jTable1.setPreferredScrollableViewportSize(new Dimension(600, 250));
        TableColumn col = null;
        //  {Integer no, String className, String logTime, String logLevel, String message}
        // No.
        col = jTable1.getColumnModel().getColumn(0);
        col.setMaxWidth(50);
        // Class (name)
        col = jTable1.getColumnModel().getColumn(1);
        col.setPreferredWidth(60);
        // Time
        col = jTable1.getColumnModel().getColumn(2);
        col.setMinWidth(90);
        col.setMaxWidth(130);
        // Level (image)
        col = jTable1.getColumnModel().getColumn(3);
        col.setMaxWidth(3);
        // Level (text)
        col = jTable1.getColumnModel().getColumn(4);
        col.setMaxWidth(50);
        // Message
        col = jTable1.getColumnModel().getColumn(5);
        col.setPreferredWidth(200);

        jScrollPane1.setViewportView(jTable1);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);


        // ResourceBundle.getString throws MissingResourceException when a key is absent, so each
        // of these keys must exist for construction to finish.
        jButton1.setText(ResourceBundle.getBundle("resources/MessagesBundle").getString("LogWindowClearButtonName"));
        jButton1.setToolTipText(ResourceBundle.getBundle("resources/MessagesBundle").getString("LogWindowClearButtonTips"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);

        jButton2.setText(ResourceBundle.getBundle("resources/MessagesBundle").getString("LogWindowSaveButtonName"));
        jButton2.setToolTipText(ResourceBundle.getBundle("resources/MessagesBundle").getString("LogWindowSaveButtonTips"));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton2);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        pack();
    }


    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        LogTableModel logTableModel = LogTableModel.getInstance();
        logTableModel.clearRecords();
        // Resetting the counter here makes row numbers start from 0 again once the table is
        // emptied.
        TableLogger.noClear();
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        LogTableModel.saveRecords();
    }
}
