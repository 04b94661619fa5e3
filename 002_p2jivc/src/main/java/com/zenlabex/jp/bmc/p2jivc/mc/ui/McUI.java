/*
 * A Swing window that lists MC records from the shared McTableModel singleton in a table and shows
 * a formatted detail text for the chosen row in a read-only area below it. The table's mouse, key
 * and ancestor listeners each read the selected row and pass it to getDetailMcData, which pulls
 * fields by that index from TableMc. Every detail update first checks the static flag in
 * PermitDetailMcData and does nothing while it is false. The toolbar reload button clears the
 * model, dispatches an McReload through the mediator, then refills the detail from row 0 and
 * refreshes a timestamp label.
 */
package com.zenlabex.jp.bmc.p2jivc.mc.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.bmc.p2jivc.sel.util.IpmiUtil;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.AncestorEvent;
import javax.swing.table.TableColumn;

/**
 * MC View class.
 */
public class McUI extends JFrame {
    /**
     * Set only by the one-argument constructor; the reload button calls dispatch on it, so
     * reloading needs a window built with a mediator.
     */
    private McMediator mcMediator;
    private JButton mc_reload;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    /**
     * Detail text area; after every update the caret goes back to 0 so the text is shown from its
     * first line.
     */
    protected JTextArea jTextArea1;
    private JToolBar jToolBar1;
    /**
     * Shows when the window was built, and is rewritten after a reload only if the detail flag is
     * on.
     */
    private JLabel dateLabel;
    // End of variables declaration

    /**
     * McUI constructor.
     */
    public McUI() {
        initComponents();
    }

    /**
     * McUI constructor with GuiMediator parameter.
     *
     * @param mediator A GuiMediator
     */
    public McUI(GuiMediator mediator) {
        // The cast throws ClassCastException for a mediator that is not an McMediator, before any
        // component is built.
        this.mcMediator = (McMediator) mediator;
        initComponents();
    }

    /**
     * Builds the table, the detail area and the toolbar of the window.
     */
    private void initComponents() {
        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jToolBar1 = new JToolBar();
        mc_reload = new JButton();

        setResizable(true);

        // The title is the localized common title, a colon and Gungnir.hostname.
        setTitle(I18N.getI18NMessage4Mc("Common_Title") + ":" + Gungnir.hostname);
        // Hiding rather than disposing keeps the frame and its components, so the same window can
        // be shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setFocusCycleRoot(false);
        setIconImage(Gungnir.MC_ICON_IMG.getImage());
        setSize(635, 465);
        // In a vertical split the "left" component is the top one: the table sits above, the
        // detail area below, with the divider 105 pixels down.
        jSplitPane1.setDividerLocation(105);
        jSplitPane1.setDividerSize(4);
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setMinimumSize(new java.awt.Dimension(46, 24));
        jSplitPane1.setPreferredSize(new java.awt.Dimension(605, 400));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(603, 160));
        jScrollPane1.setAutoscrolls(true);
        jTable1.getTableHeader().setReorderingAllowed(false);
        // The table shows the singleton model, so records added or cleared through
        // McTableModel.getInstance() elsewhere are what appears here.
        jTable1.setModel(McTableModel.getInstance());
        jTable1.setFocusCycleRoot(true);
        jTable1.setGridColor(new java.awt.Color(0, 0, 155));
        jTable1.setPreferredScrollableViewportSize(new java.awt.Dimension(600, 250));


        TableColumn col = null;
        // Only the first column gets a preferred width of 50; the others keep JTable's default
        // sizing.
        col = jTable1.getColumnModel().getColumn(0);
        col.setPreferredWidth(50);


        // Single selection means getSelectedRow names the one row whose detail is shown.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // When the table is added to a visible hierarchy, the detail area is filled at once for
        // the selected row, or row 0.
        jTable1.addAncestorListener(new javax.swing.event.AncestorListener() {
                public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
                }

                public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                    jTable1AncestorAdded(evt);
                }

                public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
                }
            });

        jTable1.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentMoved(java.awt.event.ComponentEvent evt) {
                    jTable1ComponentMoved(evt);
                }
            });

        // Key release runs after the selection has moved, for example by the arrow keys, so the
        // detail follows the new row.
        jTable1.addKeyListener(new java.awt.event.KeyAdapter() {
                public void keyReleased(java.awt.event.KeyEvent evt) {
                    jTable1KeyReleased(evt);
                }
            });

        jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    jTable1MouseClicked(evt);
                }

                public void mouseReleased(java.awt.event.MouseEvent evt) {
                    jTable1MouseReleased(evt);
                }
            });

        jScrollPane1.setViewportView(jTable1);
        jSplitPane1.setLeftComponent(jScrollPane1);
        jScrollPane2.setPreferredSize(new java.awt.Dimension(3, 19));
        jScrollPane2.setAutoscrolls(true);
        // Read-only and wrapped at word boundaries, so long dump lines fit the width of the area.
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setFocusable(true);
        jScrollPane2.setViewportView(jTextArea1);
        jSplitPane1.setRightComponent(jScrollPane2);
        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setAlignmentY(0.5F);
        mc_reload.setIcon(Gungnir.RELOAD_ICON_IMAGE);
        mc_reload.setToolTipText(I18N.getI18NMessage4Mc("Common_ReloadBtn"));
        // Not focusable, so pressing the button leaves keyboard focus on the table.
        mc_reload.setFocusable(false);
        mc_reload.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    mc_reloadActionPerformed(evt);
                }
            });

        jToolBar1.add(mc_reload);
        mc_reload.getAccessibleContext().setAccessibleDescription("Reload MC");

        // The timestamp uses the pattern yyyy/MM/dd HH:mm:ss and is appended to the localized
        // "ToolBar.Date" prefix.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.format(date);
        dateLabel = new JLabel(I18N.getI18NMessage("ToolBar.Date") + sdf.format(date));
        JPanel datePanel = new JPanel();
        datePanel.setLayout(new BorderLayout());
        // Placing the label at EAST in a BorderLayout panel pushes the timestamp to the right end
        // of the toolbar.
        datePanel.add(dateLabel, BorderLayout.EAST);
        jToolBar1.add(datePanel);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);
    }

    /**
     * MouseListener for jTable.
     *
     * @param evt MouseEvent
     */
    private void jTable1MouseReleased(MouseEvent evt) {
        // The detail display is gated on the static permission flag; while it is off the area
        // keeps whatever it held.
        if (!PermitDetailMcData.getDetailMcData()) {
            return;
        }

        int rowNumber = jTable1.getSelectedRow();
        // -1 means no row is selected, for example after an empty table is clicked; the detail
        // then stays unchanged.
        if (rowNumber < 0) {
            return;
        }
        String dispMsg = getDetailMcData(rowNumber);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
    }

    /**
     * AncestorAdded  for jTable.
     *
     * @param evt AncestorEvent
     */
    private void jTable1AncestorAdded(AncestorEvent evt) {
        if (!PermitDetailMcData.getDetailMcData()) {
            return;
        }

        int rowNumber = jTable1.getSelectedRow();

        // With no selection (-1), row 0 is shown and then selected; an empty table leaves the
        // detail area unchanged.
        if (rowNumber < 0) {
            if (jTable1.getRowCount() == 0) {
                return;
            }
            rowNumber = 0;
        }

        String dispMsg = getDetailMcData(rowNumber);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
        // Selecting the row after filling the text keeps the highlighted row in step with the
        // detail shown.
        jTable1.setRowSelectionInterval(rowNumber, rowNumber);
    }

    /**
     * KeyReleased for jTable.
     *
     * @param evt KeyEvent
     */
    private void jTable1KeyReleased(KeyEvent evt) {
        if (!PermitDetailMcData.getDetailMcData()) {
            return;
        }

        int rowNumber = jTable1.getSelectedRow();
        int rowMaxNumber = jTable1.getRowCount();

        // Unlike the mouse handlers, a key release with no selection falls back to row 0 when rows
        // exist, though without selecting it; an empty table returns with no change.
        if ((rowNumber < 0) && (rowMaxNumber > 0)) {
            rowNumber = 0;
        } else if (rowNumber < 0) {
            return;
        }

        String dispMsg = getDetailMcData(rowNumber);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
    }

    /**
     * ComponentMoved for jTable(MC Table).
     *
     * @param evt ComponentEvent
     */
    private void jTable1ComponentMoved(ComponentEvent evt) {
    }

    /**
     * MC Reload Button Press Listener.
     *
     * @param evt ActionEvent
     */
    private void mc_reloadActionPerformed(java.awt.event.ActionEvent evt) {
        McTableModel mcTableModel = McTableModel.getInstance();
        // The model and detail area are emptied before dispatch, so rows present afterward are
        // what the model held once the reload returned.
        mcTableModel.clearRecords();
        jTextArea1.setText("");

        // McReload.dispatch returns only after the waiting dialog ends or times out, so the row
        // count read below reflects that moment.
        mcMediator.dispatch(new McReload());

        // With the flag off the method ends here, so the date label and row selection are not
        // refreshed either.
        if (!PermitDetailMcData.getDetailMcData()) {
            return;
        }

        // After a reload the detail always shows row 0, whatever row was selected before.
        if (jTable1.getRowCount() > 0) {
            String dispMsg = getDetailMcData(0);
            jTextArea1.setText(dispMsg);
            jTextArea1.setCaretPosition(0);
        }

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.format(date);
        // The label gets the same prefix and pattern as at build time, now with the reload time.
        dateLabel.setText(I18N.getI18NMessage("ToolBar.Date") + sdf.format(date));

        // Row 0 is selected only when the model holds at least one row after the reload.
        if (jTable1.getRowCount() > 0) {
            jTable1.setRowSelectionInterval(0, 0);
        }

        // Raises the window once the reload and its waiting dialog are done.
        toFront();
    }

    /**
     * Mouse Listener for jTable.
     *
     * @param evt MouseEvent
     */
    private void jTable1MouseClicked(MouseEvent evt) {
        if (!PermitDetailMcData.getDetailMcData()) {
            return;
        }

        int rowNumber = jTable1.getSelectedRow();
        if (rowNumber < 0) {
            return;
        }
        String dispMsg = getDetailMcData(rowNumber);
        jTextArea1.setText(dispMsg);
        jTextArea1.setCaretPosition(0);
    }

    /**
     * Get MC Data string for JTextArea1.
     *
     * @return MC data
     * @param mcBufNo MC Bufer No(Index No.)
     */
    static String getDetailMcData(int mcBufNo)
    {
        // The row index is used directly as the TableMc buffer number; the text is tab-aligned
        // with one field per line.
        StringBuffer displayMessage = new StringBuffer();

        // A nonzero completion code means the record holds no usable data: two notice lines and
        // the code are shown instead of the fields.
        if (TableMc.getMcComplCode(mcBufNo) != 0) {
            displayMessage.append(I18N.getI18NMessage4Mc("Common_NoDetailInfo1"));
            displayMessage.append("\n");
            displayMessage.append(I18N.getI18NMessage4Mc("Common_NoDetailInfo2"));
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_ErrorCode"));
            /* Error code in hexadecimal form */
            displayMessage.append(IpmiUtil.change2Digit(IpmiUtil.int2HexString(
                        TableMc.getMcComplCode(mcBufNo))));
            displayMessage.append("h)");
            displayMessage.append("\n");
        }
        else {
            displayMessage.append(I18N.getI18NMessage4Mc("String0_DeviceID"));

            displayMessage.append("\t");
            // Two tabs here versus one on most lines line up the values under labels of different
            // lengths.
            displayMessage.append("\t");
            displayMessage.append(TableMc.getMcDeviceID(mcBufNo));
            displayMessage.append("h");
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_DeviceRevision"));

            displayMessage.append("\t");
            displayMessage.append(TableMc.getMcDeviceRevision(mcBufNo));
            displayMessage.append("h");
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_DeviceAvailable"));

            displayMessage.append("\t");

            // An availability value of 0 reads as normal; any other value shows the update
            // message.
            if (TableMc.getMcDeviceAvailable(mcBufNo) == 0)
            {
                displayMessage.append(I18N.getI18NMessage4Mc(
                        "String0_DeviceAvailable_Normal"));
            } else {
                displayMessage.append(I18N.getI18NMessage4Mc(
                        "String0_DeviceAvailable_Update"));
            }

            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_FirmwareRevision"));

            displayMessage.append("\t");
            displayMessage.append(TableMc.getMcFirmwareRevision(mcBufNo));
            displayMessage.append("\n");

            // Boot block and PIA revisions are shown only when the record length is above 12; at
            // 12 or less both lines are skipped.
            if (TableMc.getMcLength(mcBufNo) > 12) {
                displayMessage.append(I18N.getI18NMessage4Mc(
                        "String0_BootBlockRevision"));

                displayMessage.append("\t");
                displayMessage.append(TableMc.getMcBootBlockRevision(mcBufNo));
                displayMessage.append("\n");
            }

            if (TableMc.getMcLength(mcBufNo) > 12) {
                displayMessage.append(I18N.getI18NMessage4Mc("String0_PiaRevision"));

                displayMessage.append("\t");

                // Languages other than "jp" get a second tab before the PIA value; the IPMI
                // revision line below does the same.
                if (!I18N.getLanguageProperty().equals("jp")) {
                    displayMessage.append("\t");
                }

                displayMessage.append(TableMc.getMcPiaRevision(mcBufNo));
                displayMessage.append("\n");
            }

            displayMessage.append(I18N.getI18NMessage4Mc("String0_IpmiRevision"));

            displayMessage.append("\t");

            if (!I18N.getLanguageProperty().equals("jp")) {
                displayMessage.append("\t");
            }

            displayMessage.append(TableMc.getMcIpmiRevision(mcBufNo));
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_IpmiDeviceSupport"));

            displayMessage.append("\t");
            displayMessage.append(TableMc.getMcDeviceSupport(mcBufNo));
            displayMessage.append("h");
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_ManufacturerId"));

            displayMessage.append("\t");
            displayMessage.append(TableMc.getMcManufacturerId(mcBufNo));
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_ProductId"));

            // Ten spaces plus a tab pad this label, whose spacing differs from the other lines.
            displayMessage.append("          ");
            displayMessage.append("\t");
            displayMessage.append(TableMc.getMcProductId(mcBufNo));
            displayMessage.append("h");
            displayMessage.append("\n");

            /* slot id, only for the first MC on Blade platforms */
            if ((mcBufNo == 0) && I18N.getPlatformProperty().equals("Blade")) {
                displayMessage.append(I18N.getI18NMessage4Mc("String0_SlotId"));

                displayMessage.append("\t");
                displayMessage.append("\t");
                displayMessage.append(TableMc.getMcSlotId(mcBufNo));
                displayMessage.append("\n");
            }

            // A blank line separates the field list from the raw dump that ends the text.
            displayMessage.append("\n");

            displayMessage.append(I18N.getI18NMessage4Mc("String0_Dump4Detail"));

            // The dump follows its label after four spaces and carries no trailing newline.
            displayMessage.append("    ");
            displayMessage.append(TableMc.getMcDump(mcBufNo));
        }

        return displayMessage.toString();
    }
}
