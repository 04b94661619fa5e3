/*
 * Controls one screen's events. control_eventHandller runs controlPREPARATION, sends the button
 * name to the matching controlXxx method, and in its finally block releases any business lock
 * taken for that event. Preparation clears the messages, checks the user's permission on the
 * screen's process ID, takes a lock when the button type is "1" and the button is not "initial",
 * and then begins a web transaction on conn. State is kept across calls: initialize() creates
 * entity and struct, connect() or beginTransaction() opens conn, and createMsgStruct() must run
 * before any event. Other methods track a read status, write a CSV file named from the user ID and
 * system date, and move ITEM_CD and ITEM_NAME between structs and message keys through the
 * Business object.
 */
package com.zenlabex.jp.orteus.metamorBase.TT0010;

import com.zenlabex.jp.orteus.expj.businesslock.BusinessLock;
import com.zenlabex.jp.orteus.expj.csv.CsvReader;
import com.zenlabex.jp.orteus.expj.csv.CsvWriter;
import com.zenlabex.jp.orteus.expj.exception.BusinessLockException;
import com.zenlabex.jp.orteus.expj.exception.ResourceBusyException;
import com.zenlabex.jp.orteus.expj.systemlog.SystemLog;
import com.zenlabex.jp.orteus.expj.util.ExpjException;
import com.zenlabex.jp.orteus.expj.util.ExpjMessage;
import com.zenlabex.jp.orteus.expj.util.MessageStruct;
import com.zenlabex.jp.orteus.expj.util.ScreenParam;
import com.zenlabex.jp.orteus.expj.util.ScreenPermission;
import com.zenlabex.jp.orteus.msg.util.Business;
import com.zenlabex.jp.orteus.msg.util.MessageApiException;
import com.zenlabex.jp.orteus.msg.util.MessageKey;
import com.zenlabex.jp.orteus.msg.util.MessageKeyType;
import com.zenlabex.jp.orteus.util.CoreTools;
import com.zenlabex.jp.orteus.util.DisplayMessageUtil;
import com.zenlabex.jp.orteus.util.logging.Logger;
import com.zenlabex.jp.orteus.xaf.foundation.IDbConnection;
import com.zenlabex.jp.orteus.xaf.util.FoundationException;
import com.zenlabex.jp.orteus.xaf.wa.BusinessProcessException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *<PRE>
 * 項目検索
 *</PRE>
 */
public class TT0010010Control
{
    /** ロジック使用ビジネスクラスインスタンスの保持 */
    private Business business = null;

    /** インターフェースを実装しているオブジェクトを取得 */
    public Business getBusiness(){
        return (business);
    }

    /** インターフェースを実装しているオブジェクトを設定 */
    public void setBusiness(Business obj){
        business = obj;
    }

    public void setsysUSER_CD(String name){
        sysUSER_CD = name;
    }

    public String getsysUSER_CD(){
        return (sysUSER_CD);
    }

    public void setsysPLANT_CD(String name){
        sysPLANT_CD = name;
    }

    public String getsysPLANT_CD(){
        return (sysPLANT_CD);
    }

    public void setsysUSER_NAME(String name){
        sysUSER_NAME = name;
    }

    public String getsysUSER_NAME(){
        return (sysUSER_NAME);
    }

    public void setsysPLANT_NAME(String name){
        sysPLANT_NAME = name;
    }

    public String getsysPLANT_NAME(){
        return (sysPLANT_NAME);
    }

    /**
     * Login user and company codes and names. sysUSER_CD feeds createMsgStruct, the permission
     * check and each BusinessLock, and sysPLANT_CD is also passed to each BusinessLock.
     */
    protected String sysUSER_CD;    // ログインしているユーザコード
    protected String sysPLANT_CD;   // ログインした会社コード
    protected String sysUSER_NAME;  // ログインしているユーザ名称
    protected String sysPLANT_NAME; // ログインした会社名称

    /**
     * Read by controlRELOAD and set only through setScreenMoveFlg.
     */
    private boolean screenMoveFlg;

    /** 画面遷移を行ったかどうか */
    public void setScreenMoveFlg(boolean flg){
        this.screenMoveFlg = flg;
    }
    public boolean isScreenMove(){
        return this.screenMoveFlg;
    }

    private String submitScreen;
    public void setScreenId(String ScreenId){
        this.submitScreen = ScreenId;
    }
    public String getScreenId(){
        return this.submitScreen;
    }

    private String submitProgram;
    public void setProgramId(String ProgramId){
        this.submitProgram = ProgramId;
    }
    public String getProgramId(){
        return this.submitProgram;
    }

    private String submitButton;
    public void setButton(String Button){
        this.submitButton = Button;
    }
    public String getButton(){
        return this.submitButton;
    }

    /**
     * Compared with "1" in controlPREPARATION and in the finally block of control_eventHandller to
     * decide whether an event takes a business lock and then releases it.
     */
    private String submitButtonType;
    public void setButtonType(String ButtonType){
        this.submitButtonType = ButtonType;
    }
    public String getButtonType(){
        return this.submitButtonType;
    }

    /** 画面を初期化したかどうか */
    private boolean newScreenFlg;
    public void setNewScreenFlg(boolean flg){
        this.newScreenFlg = flg;
    }
    public boolean isNewScreen(){
        return this.newScreenFlg;
    }

    /** データを初期化したかどうか */
    private boolean newDataFlg;
    /**
     * controlPREPARATION sets this to true at the start of every event, and control_eventHandller
     * sets it to false when the lock is refused, so a false value after an event means the lock
     * was refused.
     */
    public void setNewDataFlg(boolean flg){
        this.newDataFlg = flg;
    }
    public boolean isNewData(){
        return this.newDataFlg;
    }

    /** レコード格納状態の監視 */
    private int readStatus = INITIAL;
    /**
     * The values are ordered ERROR < INITIAL < NOT_FOUND < TOO_MANY < NORMAL. isSelected,
     * hasRecord and isShown compare with > on that order, so the number given to any new constant
     * decides which of those predicates accept it.
     */
    public final static int ERROR = -1; // エラー発生
    public final static int INITIAL = 0; // 初期状態
    public final static int NOT_FOUND = 1; // 該当なし
    public final static int TOO_MANY = 2; // 該当多数
    public final static int NORMAL = 3; // 該当通常

    /** レコード格納状態の登録
     * @param ReadStatus レコード格納状態の数値
    */
    public void setReadStatus(int ReadStatus){
        this.readStatus = ReadStatus;
    }

    /** レコード格納状態の取得
     * @return レコード格納状態の数値
    */
    public int getReadStatus(){
        return this.readStatus;
    }

    /** レコード格納状態の文字列取得
     * @return レコード格納状態の文字列
    */
    public String getReadStatusString(){
        // Any value not listed here, INITIAL or a number outside -1..3, yields "INITIAL".
        if( this.readStatus == NORMAL ){
            return "NORMAL";
        }else if( this.readStatus == TOO_MANY ){
            return "TOO_MANY";
        }else if( this.readStatus == NOT_FOUND ){
            return "NOT_FOUND";
        }else if( this.readStatus == ERROR ){
            return "ERROR";
        }else{
            return "INITIAL";
        }
    }

    /** レコード格納がエラーかどうかチェック
     * @return エラーかどうか
    */
    public boolean isError(){
        return (this.readStatus == ERROR);
    }

    /** レコード格納がエラーでないかどうかチェック
     * @return エラーでないかどうか
    */
    public boolean isInitialized(){
        // Also true for INITIAL, so it does not mean a read has happened; only ERROR gives false.
        return (this.readStatus != ERROR);
    }
    /** レコード格納が多数以上かどうかチェック
     * @return 多数以上かどうか
    */
    public boolean isSelected(){
        // True for TOO_MANY (2) and NORMAL (3); for NOT_FOUND, 1 > 1 is false.
        return (this.readStatus > NOT_FOUND);
    }

    /** レコード格納が初期化以上かどうかチェック
     * @return 初期化以上かどうか
    */
    public boolean hasRecord(){
        // True for NOT_FOUND, TOO_MANY and NORMAL, that is, once a read has ended without error.
        return (this.readStatus > INITIAL);
    }

    /** レコード格納が通常以上かどうかチェック
     * @return 通常以上かどうか
    */
    public boolean isShown(){
        // Of the constants, only NORMAL passes, since 3 > 2.
        return (this.readStatus > TOO_MANY);
    }

    /** レコード格納が通常か未該当かチェック
     * @return 通常か未該当か
    */
    public boolean canAppend(){
        // TOO_MANY is excluded even though it ranks above NOT_FOUND.
        return (this.readStatus == NOT_FOUND || this.readStatus == NORMAL);
    }
    /*
     *  項目ＰＤＦ出力に関するデータ
     */
    private String pdfOutputType;
    public void setPdfOutputType(String PdfOutputType){
        this.pdfOutputType = PdfOutputType;
    }
    public String getPdfOutputType(){
        return this.pdfOutputType;
    }

    private String pdfOutputPrinter;
    public void setPdfOutputPrinter(String PdfOutputPrinter){
        this.pdfOutputPrinter = PdfOutputPrinter;
    }
    public String getPdfOutputPrinter(){
        return this.pdfOutputPrinter;
    }

    private String pdfOutputListPattern;
    public void setPdfOutputListPattern(String PdfOutputListPattern){
        this.pdfOutputListPattern = PdfOutputListPattern;
    }
    public String getPdfOutputListPattern(){
        return this.pdfOutputListPattern;
    }

    /**
     * The array reference is stored and returned as it is, so callers share one array.
     */
    private String[] pdfOutputListLine;
    public void setPdfOutputListLine(String[] PdfOutputListLine){
        this.pdfOutputListLine = PdfOutputListLine;
    }
    public String[] getPdfOutputListLine(){
        return this.pdfOutputListLine;
    }

    /* EXPJクラス変数 */
    protected SystemLog sysLog = null;
    /**
     * controlPREPARATION creates and initializes sysLog once per instance, and logInit keeps the
     * result of that init.
     */
    protected boolean logInit = false;
    private MessageStruct msgStruct = null;

    public MessageStruct getMsgStruct(){
        return msgStruct;
    }
    /**
     * Must run before control_eventHandller, because controlPREPARATION calls msgStruct.clearAll()
     * and adds lock messages to msgStruct.
     */
    public void createMsgStruct(){
        msgStruct = new MessageStruct(this.getsysUSER_CD(), false);
    }

    protected ScreenParam sp = null;
    private BusinessLock bLock = null;
    /**
     * Holds the business lock ID as text. "-1" means no lock is held, and the finally block of
     * control_eventHandller unlocks only when the value parses to zero or more.
     */
    private String cancelId = "-1";
    /**
     * Expected to hold TT0010010Struct elements, since getListvalue casts each element to that
     * type.
     */
    protected List list;
    protected TT0010010Struct struct = null;
    // ロックの解除処理
    public boolean doUnBusinessLock(){
        // Builds a new BusinessLock and unlocks the process ID from sp using the ID in cancelId,
        // so controlPREPARATION must have set sp first. A false result becomes an exception that
        // this method's own catch logs as ZZ01004. Any other exception, such as a null sp or an
        // unparsable cancelId, is logged the same way, and the method returns false instead of
        // throwing.
        boolean doUnLock = false;
        try{
            bLock = new BusinessLock(conn, this.getsysUSER_CD(), this.getsysPLANT_CD());
            doUnLock = bLock.doUnLock(sp.getProcId(), Integer.parseInt(cancelId));
            if(!doUnLock)
                throw new ExpjException("ZZ01004");
        }catch (Exception e){
            sysLog.severe("ZZ01004", this.getsysUSER_CD());
        }

        return doUnLock;
    }

    public List getList() {
        return list;
    }
    public void setList(List listname) {
        list = listname;
    }

    public int getListsize() {
        // Returns 0 when no list has been set, so callers can loop without a null check.
        int nret = 0;
        if (list != null) {
            nret = list.size();
        }
        return nret;
    }
    public TT0010010Struct getListvalue(int x) {
        // Throws on a null list, an index out of range, or an element that is not a
        // TT0010010Struct.
        return (TT0010010Struct) list.get(x);
    }

    public TT0010010Struct getStruct() {
        return struct;
    }
    public TT0010010Struct createStruct() {
        // Returns a new struct that is not attached to this control; the held struct is left
        // untouched.
        return new TT0010010Struct();
    }
    public void setStruct(Object structname) {
        // Copies the argument into the existing struct through its setStruct. struct must
        // therefore be non-null (initialize() sets it), and the argument must be a
        // TT0010010Struct.
        this.struct.setStruct((TT0010010Struct) structname);
    }
    public void initializeStruct(){
        this.struct.initialize();
    }
    /** CSV出力 */
    private CsvWriter csvWriter = null;
    public CsvWriter getCsvWriter() {
        return csvWriter;
    }
    /** CSV入力 */
    private CsvReader csvReader = null;
    public void setCsvReader( CsvReader cr ) {
        csvReader = cr;
    }

    /**
     *<PRE>検索ボタン押下時の処理を制御します。</PRE>
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void controlSelect() throws BusinessProcessException,FoundationException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        // Every controlXxx method reads struct's user ID for its log lines, so struct must be
        // non-null. Nothing runs between the two log calls, so this event gets only the
        // preparation and lock handling done by control_eventHandller.
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlSelect");

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlSelect");

    }

    /**
     *<PRE>登録ボタン押下時の処理を制御します。</PRE>
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void controlUpdate() throws BusinessProcessException,FoundationException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        // As with controlSelect, only entry and exit are logged.
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlUpdate");

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlUpdate");

    }

    /**
     *<PRE>クリアボタン押下時の処理を制御します。</PRE>
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void controlClear() throws BusinessProcessException,FoundationException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlClear");

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlClear");
    }

    /**
     * <PRE>閉じるボタン押下時の処理を制御します。</PRE>
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void controlClose() throws BusinessProcessException,FoundationException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlClose");

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlClose");
    }

    /**
     * 初期処理を制御します。
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void controlINITIAL() throws BusinessProcessException,FoundationException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlINITIAL");

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlINITIAL");

    }

    /**
     * 再描画処理を制御します。
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void controlRELOAD() throws BusinessProcessException,FoundationException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlRELOAD");

        if( isScreenMove()== true ){
        }else{
        }

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlRELOAD");
    }

    /**
     * 画面遷移時の準備を制御します。<br>
     * 続いて呼ばれるcontrolXxxメソッドによる各種制御のオブジェクトを設定します。<br>
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     * @exception BusinessLockException 多重起動拒否
     */
    public void controlPREPARATION(String button) throws BusinessProcessException,FoundationException,BusinessLockException{
        Logger logger = Logger.getLogger("com.zenlabex.jp.orteus.metamorBase.TT0010");
        logger.entering("TT0010010Control:USER=" + struct.getsUser_ID(), "controlPREPARATION");

        // Clears the previous event's messages first, so msgStruct holds only this event's errors;
        // msgStruct must already exist.
        msgStruct.clearAll();

        // Set before any check so that a refused lock can be detected: control_eventHandller sets
        // this back to false on BusinessLockException.
        this.setNewDataFlg(true);

        // sp supplies the log ID and the process ID used below, and later by doUnBusinessLock.
        sp = new ScreenParam(this.getClass());

        // Only the first event of an instance creates the log. sysLog is assigned before init
        // runs, so when init fails (ZZ01005), sysLog stays non-null and later events skip this
        // block even though logInit is false.
        if (sysLog==null) {
            sysLog = new SystemLog();
            logInit= sysLog.init(sp.getLogId());
            if (!logInit){
                ExpjException ee = new ExpjException("ZZ01005");
                throw ee;
            }
        }

        // A false result throws a plain Exception, so that result and any failure inside the check
        // itself reach the same catch and are raised as ZZ01002.
        try{
            // 利用権限者チェック
            if( !ScreenPermission.isUseful(conn,this.getsysUSER_CD(),sp.getProcId()) ) throw new Exception();
        }catch (Exception e){
            ExpjException ee = new ExpjException(e, "ZZ01002");
            throw ee;
        }

        if( !"initial".equals(button) ){
            // 初期表示の場合は多重起動防止チェックは行わない
            if("1".equals(this.getButtonType())){
                //多重起動防止ロック
                bLock = new BusinessLock(conn, this.getsysUSER_CD(), this.getsysPLANT_CD());
                // doLock returns the lock ID, or -1 on refusal. The ID is kept in cancelId so the
                // finally block in control_eventHandller can release it.
                int id = bLock.doLock(sp.getProcId());
                cancelId = "" + id;
                // On refusal, one ZZ01001 error is added, plus one ZZ01007 error for each entry
                // from getLockingInfo, with that entry cast to String[] as the message parameters.
                // Each error is also logged as a warning, and BusinessLockException then stops the
                // event before the transaction begins. For example, two entries give three errors
                // in all.
                if (id == -1) {
                    ExpjMessage emsg = new ExpjMessage("ZZ01001");
                    msgStruct.addError(emsg);
                    sysLog.warning(emsg, this.getsysUSER_CD());

                    List messageParameter = bLock.getLockingInfo();  // 画面項目に出力するメッセージのパラメータを取得
                    if (messageParameter != null) {
                        int parameterSize = messageParameter.size();
                        for (int i = 0; i < parameterSize; ++i) {
                            emsg = new ExpjMessage("ZZ01007", (String[])messageParameter.get(i));
                            msgStruct.addError(emsg);
                            sysLog.warning(emsg, this.getsysUSER_CD());
                        }
                    }

                    BusinessLockException ble = new BusinessLockException();
                    throw ble;
                }
            }
        }

        // Reached only after the log, permission and lock checks pass, so a refused event never
        // opens a web transaction. conn must be non-null here.
        conn.beginTransWeb();

        logger.exiting("TT0010010Control:USER=" + struct.getsUser_ID(), "controlPREPARATION");


    }

    /**
     * 各イベントハンドリングメソッドにて、controlXxxメソッドの呼び出しと例外ハンドリングを行う。
     * @param button ぼたんの種類
     * @exception BusinessProcessException 業務処理エラー
     * @exception FoundationException 業務処理エラー
     */
    public void control_eventHandller(String button) throws BusinessProcessException,FoundationException{
        // button must be non-null. A name that matches none of the six below, compared
        // case-sensitively, still runs the full preparation, including the lock and the
        // transaction start, and then does nothing more.
        try{
            // 各種オブジェクトを設定
            controlPREPARATION(button);
            // 各種制御メソッドを呼び出し
            if( button.equals("Select") ){
                controlSelect();
            }else if( button.equals("Update") ){
                controlUpdate();
            }else if( button.equals("Clear") ){
                controlClear();
            }else if( button.equals("Close") ){
                controlClose();
            }else if( button.equals("initial") ){
                controlINITIAL();
            }else if( button.equals("reload") ){
                controlRELOAD();
            }
        }catch(BusinessLockException ble){
            // 多重起動のチェック
            this.setNewDataFlg(false);

            // A lock refusal is not passed on: the caller sees a normal return, with isNewData()
            // false and the ZZ01001/ZZ01007 messages in msgStruct.
            return;
        }catch (ResourceBusyException rbe){
            // The two caught failures are wrapped with their own message codes: ZZ01105 for a busy
            // resource and ZZ01106 for a FoundationException.
            ExpjException ee = new ExpjException(rbe, "ZZ01105");
            throw ee;
        }catch (FoundationException e){
            ExpjException ee = new ExpjException(e, "ZZ01106");
            throw ee;
        }finally{
            // 初期表示以外でロックが行なわれた場合、ロックを解除する
            if(!"initial".equals(button)){
                if("1".equals(this.getButtonType())){
                    // Unlock only when the stored lock ID is zero or more: it stays -1 while this
                    // event took no lock (refused before the lock, or by it, as doLock returns -1
                    // when another session holds the lock), and is set back to -1 once released.
                    // This finally block also runs after the BusinessLockException return and after
                    // any wrapped rethrow.
                    if(Integer.parseInt(cancelId) >= 0){// ロックＩＤが0以上の場合
                        doUnBusinessLock();
                        cancelId = "-1";
                    }
                }
            }
        }
    }

    /**
     * 自社のデフォルトヘッダーでmediaにつめたデータ群出力
     * @param list データを入れたstructのリスト
     * @param sTitle ヘッダのタイトル
     * @exception BusinessProcessException
     * @exception FoundationException
     */
    public void createDefaultCSV(List list, String[] sTitle)
    throws BusinessProcessException, FoundationException
    {
        try{
            // Files go under the container's "webroot" setting plus /csv/. The name is the project
            // name, then "_" and the user ID if it is set, then "_" and the system date with its
            // separators dropped.
            entity.mei_CSVOut.setPath(CoreTools.getContainer().getString("webroot") + "/csv/");
            // For user ID U1 and a sysdate laid out as yyyy-MM-dd HH:mm:ss, the substrings take
            // positions 0-3, 5-6, 8-9, 11-12, 14-15 and 17-18, giving
            // <ProjName>_U1_yyyyMMddHHmmss.csv. A sysdate shorter than 19 characters makes
            // substring throw StringIndexOutOfBoundsException, which this catch does not handle.
            entity.mei_CSVOut.setFname(entity.mei_CSVOut.m_ProjName + (struct.getsUser_ID() == null ? "" : "_" + struct.getsUser_ID()) + (struct.getsSysdate() == null ? "" : "_"+struct.getsSysdate().substring(0,4)+struct.getsSysdate().substring(5,7)+struct.getsSysdate().substring(8,10)+struct.getsSysdate().substring(11,13)+struct.getsSysdate().substring(14,16)+struct.getsSysdate().substring(17,19)) + ".csv");

            entity.mei_CSVOut.create(list, sTitle);
        }
        catch(FoundationException e){
            e.printStackTrace();
            // Only the message of the caught exception is carried into the new
            // FoundationException, not the exception object itself.
            throw new FoundationException("TT0010010Control",e.getMessage(),"createDefaultCSVメソッドでエラーが発生しました。");
        }
    }

    // DBコネクション
    protected IDbConnection conn;
    /**
     * Supplies mei_CSVOut and mei_Sysdate; initialize() replaces it with a new one.
     */
    protected TT0010010Entity entity;

    public void beginTransaction()
    throws BusinessProcessException, FoundationException
    {
        String sToday = "";
        // Opens a connection only when conn is null. Unlike connect(), this keeps a conn whose
        // getConn() returns null.
        if(conn == null)
            conn = CoreTools.getTransConnection();

        try{
            // The database date is stored in struct as sSysdate, which createDefaultCSV later
            // slices into the file name. A null read is treated as a failure.
            if ((sToday = entity.mei_Sysdate.read(conn) ) == null) {
                throw new FoundationException("TT0010010Control","beginTransaction()","システム日付取得処理でエラーが発生しました。");
            }
            struct.setsSysdate(sToday);
        }
        catch(SQLException e){
            e.printStackTrace();
            throw new FoundationException("TT0010010Control",e.getMessage(),"beginTransactionメソッドでエラーが発生しました。");
        }
    }

    /** フレームワークメッセージユーティリティ */
    public DisplayMessageUtil objMessage = new DisplayMessageUtil();
    /**ログインユーザIDセット**/
    public void setUsrId( String username ){
        // Sets the user ID on the writer of the message utility, which is created along with the
        // instance.
        objMessage.m_writer.setUserID( username );
    }
    public void initialize() throws FoundationException
    {
        // Drops the reference to any existing connection without calling disconnect(), and
        // replaces entity and struct with new ones, so data in the old struct is lost.
        conn   = null;
        entity = null;
        struct = null;
        entity = new TT0010010Entity();
        struct = new TT0010010Struct();
    }
    public IDbConnection connect() throws FoundationException
    {
        // Opens a new connection when there is no wrapper or its getConn() returns null; otherwise
        // every call returns the same conn.
        if (conn == null || conn.getConn() == null)
            conn = CoreTools.getTransConnection();

        return conn;
    }

    /**
     * 切断
     * @param connect コネクション
     * @exception FoundationException
     */
    public void disconnect(IDbConnection connect) throws FoundationException
    {
        if (connect!=null) {
            // Commits before closing, so work still open on the connection is saved. Setting the
            // parameter to null affects only this method, and the conn field keeps its reference.
            connect.commit();
            CoreTools.closeTransConnection(connect);
            connect=null;
        }
    }

    /**
     * コンストラクタ
     * @exception BusinessProcessException
     * @exception FoundationException
     */
    public TT0010010Control() throws BusinessProcessException, FoundationException
    {
        // Creates entity and struct, so the log calls in the controlXxx methods and setStruct have
        // a struct to use; conn stays null until connect() or beginTransaction().
        initialize();
    }

    /**
     * finalize
     * @exception FoundationException
     */
    @Override
    protected void finalize() throws FoundationException
    {
        objMessage = null;
    }


    /**
     * 処理済のメッセージキーに各メッセージキーをセットします。
     * @param keyList メッセージキーのリスト
     * @exception MessageApiException メッセージパラメータ送信処理でエラーが発生した場合
     */
    public void setOrMsgKey(List keyList) throws MessageApiException
    {
        SimpleDateFormat sdf = new SimpleDateFormat();

        // メッセージキータイプの取得
        ArrayList msgKeyTypeArray = business.getMessageKeyType(2);

        // setBusiness must have been called first. For each key type, one MessageKey is built per
        // struct in keyList. A key gets ITEM_CD or ITEM_NAME only when the type has that column
        // and the struct's value for it is non-null.
        for(int i=0; msgKeyTypeArray != null && i<msgKeyTypeArray.size(); i++){
            MessageKeyType msgKeyType = (MessageKeyType)msgKeyTypeArray.get(i);
            String tableName = msgKeyType.getTableName();
            String[] keyColumnName = msgKeyType.getKeyColumnName();
            ArrayList msgKeyArray = new ArrayList();

            for(int j=0; j<keyList.size(); j++) {
                TT0010010Struct key = (TT0010010Struct)keyList.get(j);

                // メッセージキーを設定
                MessageKey msgKey = new MessageKey(tableName,keyColumnName);
                                if(msgKeyType.containsKeyColumn("ITEM_CD") && key.getITEM_CD() != null) {
                    msgKey.setKeyValue("ITEM_CD",key.getITEM_CD());
                }
                if(msgKeyType.containsKeyColumn("ITEM_NAME") && key.getITEM_NAME() != null) {
                    msgKey.setKeyValue("ITEM_NAME",key.getITEM_NAME());
                }
                // setSendMessageKey is called after every struct with the growing list. Three
                // structs give calls with one, two and three keys for that table, and the last
                // call carries all of them; an empty keyList sends nothing for that type.
                msgKeyArray.add(msgKey);
                // 作成したメッセージキーをsendMessageKeyに設定
                business.setSendMessageKey(tableName,keyColumnName,msgKeyArray);

            }
        }
    }

    /**
     * 受信したメッセージキーをkeyクラスに取得して、そのリストを返します。
     * @return メッセージキーのリスト
     * @exception MessageApiException メッセージパラメータ受信処理でエラーが発生した場合
     */
    public List getOrMsgKey() throws MessageApiException
    {
        SimpleDateFormat sdf = new SimpleDateFormat();
        ArrayList keyList = new ArrayList();
        // メッセージキータイプの取得
        ArrayList msgKeyTypeArray = business.getMessageKeyType(1);

        // Any exception is printed and rethrown, so no partial key list is returned.
        try{

            // getMessageKeyType(1) runs before the try, so its failures are not printed here. The
            // result merges all key types: each received MessageKey becomes one new struct,
            // ordered by type and then by key, and a null type list or null key list adds nothing.
            for(int i=0; msgKeyTypeArray != null && i<msgKeyTypeArray.size(); i++){
                MessageKeyType msgKeyType = (MessageKeyType)msgKeyTypeArray.get(i);
                String tableName = msgKeyType.getTableName();
                String[] keyColumnName = msgKeyType.getKeyColumnName();

                ArrayList msgKeyArray = business.getRecieveMessageKey(tableName,keyColumnName);
                for(int j=0; msgKeyArray != null && j<msgKeyArray.size(); j++){
                    MessageKey msgKey = (MessageKey)msgKeyArray.get(j);

                    TT0010010Struct key = new TT0010010Struct();

                    // A column the type lacks leaves that struct field unset. A column it has is
                    // copied with a String cast, so a key value that is not a String throws
                    // ClassCastException, which the catch rethrows as MessageApiException.
                    if(msgKeyType.containsKeyColumn("ITEM_CD")) {
                        key.setITEM_CD((String)msgKey.getKeyValue("ITEM_CD"));
                    }
                    if(msgKeyType.containsKeyColumn("ITEM_NAME")) {
                        key.setITEM_NAME((String)msgKey.getKeyValue("ITEM_NAME"));
                    }

                    keyList.add(key);
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
            if (e instanceof MessageApiException) throw (MessageApiException) e;
            throw new MessageApiException(e.toString());
        }
         // The list is empty, never null, when no keys were received.
         return keyList;
    }

}
