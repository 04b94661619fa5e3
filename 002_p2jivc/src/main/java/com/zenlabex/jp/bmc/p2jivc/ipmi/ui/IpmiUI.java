/*
 * A Swing frame lets the user choose a target file for an IPMI backup, checks that the location
 * can be written, and then asks the mediator's boss to run the backup. initComponents builds a
 * six-column GridBag form and wires the OK, reference and cancel buttons to the three handlers.
 * The OK handler validates the text field, probes write access by writing and deleting a one-byte
 * file, and confirms any overwrite. It then stores the chosen path in the static field path before
 * calling backupIpmi. The buttons are disabled while the OK handler runs and are re-enabled on
 * each of its exits.
 */
package com.zenlabex.jp.bmc.p2jivc.ipmi.ui;

import com.zenlabex.jp.bmc.p2jivc.generic.ui.GuiMediator;
import com.zenlabex.jp.bmc.p2jivc.i18n.I18N;
import com.zenlabex.jp.bmc.p2jivc.main.Gungnir;
import com.zenlabex.jp.bmc.p2jivc.util.Debug;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IpmiUI extends JFrame{
    
    /**
     * These dialog texts are resolved once, when the class loads, so a later change of language is
     * not reflected in them.
     */
    private static final String ERR_DIALOG_MESSAGE_WRITEPERMISSION = I18N.getI18NMessage("Dialog.Error.Message.Permission");
    private static final String NOTIFY_DIALOG_MESSAGE_OVERWRITE = I18N.getI18NMessage("Dialog.Notify.Message.OverWriteFile");
    private static final String TITLE_DIALOG_SELECT_BACKUPDIST = I18N.getI18NMessage("Dialog.Title.BackupDist");
    private static final String NOTIFY_DIALOG_MESSAGE_MAKEDIR = I18N.getI18NMessage("Dialog.Notify.Message.MakeDir");
    private static final String ERR_DIALOG_MESSAGE_FAILTOMAKEDIR = I18N.getI18NMessage("Dialog.Notify.Message.FailToMakeDir");
    private static final String ERR_DIALOG_MESSAGE_IMPUTFILENAME = I18N.getI18NMessage("Dialog.Notify.Message.ImputFileName");
    /**
     * Only the GuiMediator constructor sets this field, and the OK handler reaches backupIpmi
     * through it.
     */
    private IpmiMediator ipmiMediator;
    private JFileChooser jFileChooser;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Shared by all instances. The OK handler sets it only after the path checks pass and any
     * overwrite has been confirmed, and always before backupIpmi is called.
     */
    public static String path;
    private JButton refButton;
    private JTextField targetField;
    
    /** Creates a new instance of IPMIUI */
    public IpmiUI() {
        initComponents();
    }
    
    /** Creates a new instance of IPMIUI */
    public IpmiUI(GuiMediator ipmiMediator) {
        // The cast throws ClassCastException when the mediator passed in is not an IpmiMediator.
        this.ipmiMediator = (IpmiMediator)ipmiMediator;
        initComponents();
    }
    
    private void initComponents(){
        Container contentPane = getContentPane();
        /*set layout*/
        GridBagLayout gridBagLayout = new GridBagLayout();
        contentPane.setLayout(gridBagLayout);
        // One constraints object is reused for every component, and each field is reassigned
        // before every setConstraints call, which stores a copy of it.
        GridBagConstraints bagContraints = new GridBagConstraints();
        /*create components*/
        jLabel1 = new JLabel(I18N.getI18NMessage4Ipmi("String0_InfoLabel_1"));
        jLabel1.setFont(new Font("",0,12));
        jLabel2 = new JLabel(I18N.getI18NMessage4Ipmi("String0_InfoLanel_2"));
        jLabel2.setFont(new Font("",0,12));
        jLabel3 = new JLabel(I18N.getI18NMessage4Ipmi("String0_Plase"));
        jLabel3.setFont(new Font("",0,12));
        okButton = new JButton(I18N.getI18NMessage4Ipmi("String0_OkBtn"));
        okButton.setFont(new Font("",0,12));
        cancelButton = new JButton(I18N.getI18NMessage4Ipmi("String0_CancelBtn"));
        cancelButton.setFont(new Font("",0,12));
        refButton = new JButton(I18N.getI18NMessage4Ipmi("String0_RefBtn"));
        refButton.setFont(new Font("",0,12));
        // The column count comes from the resources as text, so a non-numeric value makes parseInt
        // throw NumberFormatException.
        targetField = new JTextField(Integer.parseInt(I18N.getI18NMessage4Ipmi("Int0_TextField_Len")));
        // The default is the value of a system property whose name comes from the resources, then
        // a separator, then the default file name. If that property is unset, the text starts with
        // the literal null.
        targetField.setText(System.getProperty(I18N.getI18NMessage4Ipmi("String0_DefaultDir"))
            + File.separator + I18N.getI18NMessage4Ipmi("String0_DefaultFileName"));
        /* add compenenet into layout */
        /* Attribute = 12pt, plain row1 */
        bagContraints.gridx = 0;
        bagContraints.gridy = 0;
        bagContraints.gridwidth = 6;
        bagContraints.gridheight = 1;
        bagContraints.weightx = 6;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(10,10,2,5);
        bagContraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout.setConstraints(jLabel1,bagContraints);
        contentPane.add(jLabel1);
        /*  line 1-2 Attribute = 12pt, plain row2 */
        bagContraints.gridx = 0;
        bagContraints.gridy = 1;
        bagContraints.gridwidth = 6;
        bagContraints.gridheight = 1;
        bagContraints.weightx = 6;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(2,10,5,5);
        bagContraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagLayout.setConstraints(jLabel2,bagContraints);
        contentPane.add(jLabel2);
        /*  line 2 Attribute = 12pt, plain */
        bagContraints.gridx = 0;
        bagContraints.gridy = 2;
        bagContraints.gridwidth = 1;
        bagContraints.gridheight = 1;
        bagContraints.weightx = 1;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(2,10,5,5);
        bagContraints.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(jLabel3,bagContraints);
        contentPane.add(jLabel3);
        /*  line 2 Attribute = text filed text */
        bagContraints.gridx = 1;
        bagContraints.gridy = 2;
        bagContraints.gridwidth = 4;
        bagContraints.gridheight = 1;
        bagContraints.weightx = 4;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(4,8,4,8);
        bagContraints.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(targetField,bagContraints);
        contentPane.add(targetField);
        /*  line 2 reference button */
        bagContraints.gridx = 5;
        bagContraints.gridy = 2;
        bagContraints.gridwidth = 1;
        bagContraints.gridheight = 1;
        bagContraints.weightx = 1;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(4,8,4,8);
        bagContraints.anchor = GridBagConstraints.WEST;
        gridBagLayout.setConstraints(refButton,bagContraints);
        contentPane.add(refButton);
        bagContraints.gridx = 4;
        bagContraints.gridy = 3;
        bagContraints.gridwidth = 1;
        bagContraints.gridheight = 1;
        // The OK and cancel weights of 5.8 and 0.2 add up to 6, the same total as the full-width
        // rows above.
        bagContraints.weightx = 5.8;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(4,8,4,4);
        bagContraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagLayout.setConstraints(okButton,bagContraints);
        contentPane.add(okButton);
        bagContraints.gridx = 5;
        bagContraints.gridy = 3;
        bagContraints.gridwidth = 1;
        bagContraints.gridheight = 1;
        bagContraints.weightx = 0.2;
        bagContraints.weighty = 1;
        bagContraints.insets = new Insets(4,8,4,4);
        bagContraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagLayout.setConstraints(cancelButton,bagContraints);
        contentPane.add(cancelButton);
        /* set main frame property */
        setResizable(true);
        // The title is the resource text, a colon, and then Gungnir.hostname.
        setTitle(I18N.getI18NMessage4Ipmi("String0_Title") + ":"
            + Gungnir.hostname);
        // Closing the window only hides it, which is the same thing the cancel button does, so the
        // frame and its field text survive to be shown again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setFocusCycleRoot(false);
        setIconImage(Gungnir.IPMI_ICON_IMG.getImage());
        int windowWidth = jLabel3.getPreferredSize().width + targetField.getPreferredSize().width;
        int windowHeight = jLabel1.getPreferredSize().height
            + jLabel2.getPreferredSize().height + jLabel3.getPreferredSize().height + 58;
        setSize(470,180);
        //set button listener
        okButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    ipmi_backupActionPerformed(evt);
                }
            });
        refButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    ipmi_filechooserActionPerformed(evt);
                }
            });
        cancelButton.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    ipmi_closeActionPerformed(evt);
                }
            });
    }
    
    /**
     * The checks run in order: the target must not be an existing directory and must not end with
     * a separator. Its parent folder must exist or be created with the user's consent, and must
     * accept a test write. Only then is an existing file confirmed for overwrite.
     */
    private void ipmi_backupActionPerformed(ActionEvent evt){
        // The buttons stay disabled until one of the exits below turns them back on.
        setButtonsEnable(false);
        String pathString = new String(targetField.getText());
        File file = new File(pathString);
        try{
            if(file.isDirectory()){
                JOptionPane.showMessageDialog(this,ERR_DIALOG_MESSAGE_IMPUTFILENAME,
                    I18N.getI18NMessage("DialogInformationTitle"),JOptionPane.INFORMATION_MESSAGE);
                setButtonsEnable(true);
                return;
            }
            // This catches a folder that does not exist yet, which isDirectory cannot see. For
            // example, with "/tmp/new/", isDirectory is false because the folder is missing, but
            // the trailing separator still rejects the path.
            if(pathString.endsWith(File.separator)){
                JOptionPane.showMessageDialog(this,ERR_DIALOG_MESSAGE_IMPUTFILENAME,
                    I18N.getI18NMessage("DialogInformationTitle"),JOptionPane.INFORMATION_MESSAGE);
                setButtonsEnable(true);
                return;
            }
            // A bare name without a separator resolves against the current working folder.
            File parentDir = file.getAbsoluteFile().getParentFile();
            // A missing parent folder is created only if the user answers yes. A no answer ends
            // the handler without a backup.
            if(!parentDir.exists()){
                int ans = JOptionPane.showConfirmDialog(this,NOTIFY_DIALOG_MESSAGE_MAKEDIR,
                    I18N.getI18NMessage("DialogYesNoTitle"),
                    JOptionPane.YES_NO_OPTION);
                if(ans == JOptionPane.YES_OPTION){
                    // mkdirs creates every missing ancestor and returns false when the folder
                    // cannot be made.
                    if(parentDir.mkdirs()){
                        // A single zero byte is written to writetest.txt in the new folder. If
                        // opening or writing it fails, control jumps to the catch below and the
                        // permission message is shown.
                        byte[] dummyData = {(byte)0};
                        File dummyFile = new File(file.getParent() + File.separator + "writetest.txt");
                        FileOutputStream fileOut = new FileOutputStream(dummyFile);
                        try{
                            fileOut.write(dummyData);
                        }finally{
                            fileOut.close();
                        }
                        dummyFile.delete();
                    }else{
                        JOptionPane.showMessageDialog(this,ERR_DIALOG_MESSAGE_FAILTOMAKEDIR,
                            I18N.getI18NMessage("DialogInformationTitle"),JOptionPane.INFORMATION_MESSAGE);
                        setButtonsEnable(true);
                        return;
                    }
                }else{
                    setButtonsEnable(true);
                    return;
                }
            }else{
                // Same probe for an existing folder, using a newly created uniquely named file so
                // no existing file is touched. It must succeed before the overwrite question
                // is asked.
                byte[] dummyData = {(byte)0};
                // createTempFile adds generated characters between the prefix and the suffix. It
                // throws IOException when the folder refuses the new file, and that exception also
                // reaches the permission message.
                File dummyFile = File.createTempFile("writetest", ".txt", parentDir);
                Debug.println("dummyFilePath:::" + dummyFile.toString());
                FileOutputStream fileOut = new FileOutputStream(dummyFile);
                try{
                    fileOut.write(dummyData);
                }finally{
                    fileOut.close();
                }
                dummyFile.delete();
            }
        }catch(Exception e){
            // Any exception raised by the checks above is reported as a write-permission problem,
            // and the backup is not started.
            JOptionPane.showMessageDialog(this,ERR_DIALOG_MESSAGE_WRITEPERMISSION,
                I18N.getI18NMessage("DialogInformationTitle"),JOptionPane.INFORMATION_MESSAGE);
            setButtonsEnable(true);
            return;
        }
        // The overwrite question appears only for an existing target. A no answer leaves path
        // unchanged from any earlier run.
        if(file.exists()){
            int ans = JOptionPane.showConfirmDialog(this,NOTIFY_DIALOG_MESSAGE_OVERWRITE,
                I18N.getI18NMessage("DialogYesNoTitle"),JOptionPane.YES_NO_OPTION);
            if(ans == JOptionPane.YES_OPTION){
                path = new String(pathString);
            }else{
                setButtonsEnable(true);
                return;
            }
        }else{
            path = pathString;
        }
        /*invoke backupIpmi through ipmiMediator*/
        try{
            // path has already been set at this point, so backupIpmi is called only after a target
            // has passed every check.
            ipmiMediator.getBoss().backupIpmi();
        }catch(Exception e){
            // backup failures are ignored here
        }
        // This runs whether backupIpmi returned normally or threw an exception.
        setButtonsEnable(true);
    }
    
    /**
     * The chooser opens in the parent folder of the current field text and allows only files to be
     * selected. The chosen file is not checked here; the checks happen when OK is pressed.
     */
    private void ipmi_filechooserActionPerformed(ActionEvent evt){
        try{
            File backupFile = new File(targetField.getText());
            // For a bare file name getParent returns null, and a JFileChooser given a null
            // directory opens in the user's default folder.
            jFileChooser = new JFileChooser(backupFile.getParent());
            jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jFileChooser.setDialogTitle(TITLE_DIALOG_SELECT_BACKUPDIST);
        }catch(Exception e){
            Debug.println("UAC error?");
            /*Collect links and files only*/
            jFileChooser = new JFileChooser();
            jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jFileChooser.setDialogTitle(TITLE_DIALOG_SELECT_BACKUPDIST);
        }
        // "OK" is used as the text of the approve button.
        int result = jFileChooser.showDialog(this,"OK");
        if (result == JFileChooser.APPROVE_OPTION) {
            // Only an approved selection replaces the field text. A cancelled dialog leaves the
            // text unchanged.
            targetField.setText(jFileChooser.getSelectedFile().getPath());
        }
    }
    
    /**
     * The frame is only hidden, so the typed path is still there when it is shown again.
     */
    private void ipmi_closeActionPerformed(ActionEvent evt){
        setVisible(false);
    }
    
    /**
     * All three buttons are switched together, and the method is public so code outside this frame
     * can lock or unlock the form as well.
     */
    public void setButtonsEnable(boolean enable){
        okButton.setEnabled(enable);
        refButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
    }
    
}
