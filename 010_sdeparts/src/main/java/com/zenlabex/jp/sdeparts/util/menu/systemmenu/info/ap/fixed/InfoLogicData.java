package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import com.zenlabex.jp.systemdirector.ent.apfrw.UserInfo;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <p>Title: InfoLogicData</p>
 * <p>Description: This class has a Structure in it.</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public class InfoLogicData implements Serializable{
    /**
     * デフォルトコンストラクタ
     */
    public InfoLogicData() {
    }
    /**
     * Only userInfo is set here; every other field starts null.
     */
    public InfoLogicData
    (UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 登録日時
     */
    private Date createdDate = null;
    /**
     * 登録者
     */
    private String createdBy = null;
    /**
     * 登録時プログラム名
     */
    private String createdProgramName = null;
    /**
     * 更新日時
     */
    private Date updatedDate = null;
    /**
     * 更新者
     */
    private String updatedBy = null;
    /**
     * 更新時プログラム名
     */
    private String updatedProgramName = null;
    /**
     * 変更回数
     */
    private Double modifyCount = null;

    private InfoSelectInfoSubData selectInfo = null;

    private List list = null;

    private UserInfo userInfo = null;

    /**
     * modifyCountフィールドに値を設定します。
     * @param modifyCount 変更回数(double)
     */
    public void setModifyCount(double modifyCount) {
        // This overload boxes a primitive. Because Double and String overloads also exist, passing
        // a literal null to setModifyCount does not compile without a cast.
        this.modifyCount = new Double(modifyCount);
    }

    /**
     * 登録日時をセットします。
     * @param createdDate 登録日時
     **/
    public void setCreatedDate(Date createdDate){
        if(createdDate == null){
            this.createdDate = null;
        } else {
            // Dates are cloned both on set and on get. Neither the caller's Date nor a returned
            // Date can change the stored value.
            this.createdDate = (Date)createdDate.clone();
        }
    }

    /**
     * 登録者をセットします。
     * @param createdBy 登録者
     **/
    public void setCreatedBy(String createdBy){
        this.createdBy = createdBy;
    }

    /**
     * 登録時プログラム名をセットします。
     * @param createdProgramName 登録時プログラム名
     **/
    public void setCreatedProgramName(String createdProgramName){
        this.createdProgramName = createdProgramName;
    }

    /**
     * 更新日時をセットします。
     * @param updatedDate 更新日時
     **/
    public void setUpdatedDate(Date updatedDate){
        if(updatedDate == null){
            this.updatedDate = null;
        } else {
            this.updatedDate = (Date)updatedDate.clone();
        }
    }

    /**
     * 更新者をセットします。
     * @param updatedBy 更新者
     **/
    public void setUpdatedBy(String updatedBy){
        this.updatedBy = updatedBy;
    }

    /**
     * 更新時プログラム名をセットします。
     * @param updatedProgramName 更新時プログラム名
     **/
    public void setUpdatedProgramName(String updatedProgramName){
        this.updatedProgramName = updatedProgramName;
    }

    /**
     * 変更回数をセットします。
     * @param modifyCount 変更回数
     **/
    public void setModifyCount(Double modifyCount){
        this.modifyCount = modifyCount;
    }

    /**
     * サブエンティティをセットします。
     * @param selectInfo サブエンティティ
     **/
    public void setSelectInfo(InfoSelectInfoSubData selectInfo){
        // The sub-entity is stored by reference and is not copied.
        this.selectInfo = selectInfo;
    }

    /**
     * サブエンティティリストをセットします。
     * @param list サブエンティティリスト
     **/
    public void setList(List list){
        // The list is stored by reference and is not copied. ControlSelectInfo sets it to null
        // when no rows match.
        this.list = list;
    }

    /**
     * userInfoをセットします。
     * @param userInfo ユーザ情報
     **/
    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    /**
     * 登録日時をDate型に変換インタフェース<br>
     * 登録日時をセットします。
     * @param createdDate 登録日時
     **/
    public void setCreatedDate(String createdDate){
        if(createdDate == null){
            this.createdDate = null;
        } else {
            // Null clears the field, and other text is converted through StringUtil. A literal
            // null passed to setCreatedDate is ambiguous between the Date and String overloads and
            // needs a cast.
            this.createdDate = StringUtil.convertToDate(createdDate);
        }
    }

    /**
     * 更新日時をDate型に変換インタフェース<br>
     * 更新日時をセットします。
     * @param updatedDate 更新日時
     **/
    public void setUpdatedDate(String updatedDate){
        if(updatedDate == null){
            this.updatedDate = null;
        } else {
            this.updatedDate = StringUtil.convertToDate(updatedDate);
        }
    }

    /**
     * 変更回数をDouble型に変換インタフェース<br>
     * 変更回数をセットします。
     * @param modifyCount 変更回数
     **/
    public void setModifyCount(String modifyCount){
        if(modifyCount == null){
            this.modifyCount = null;
        } else {
            // Non-numeric text throws NumberFormatException. For example, "3" is stored as 3.0.
            this.modifyCount = Double.valueOf(modifyCount);
        }
    }

    /**
     * 変更回数をdouble型で取得します。
     * @return 変更回数
     **/
    public double getModifyCountDouble(){
        // A null count reads as 0.0, so null and zero cannot be told apart here. Use
        // getModifyCount to see the null.
        double ret = 0d;
        if(modifyCount != null){
            ret = modifyCount.doubleValue();
        }
        return ret;
    }

    /**
     * 登録日時を取得します。
     * @return 登録日時
     **/
    public Date getCreatedDate(){
        Date ret = null;
        if(createdDate != null){
            ret = (Date)createdDate.clone();
        }
        return ret;
    }

    /**
     * 登録者を取得します。
     * @return 登録者
     **/
    public String getCreatedBy(){
        return createdBy;
    }

    /**
     * 登録時プログラム名を取得します。
     * @return 登録時プログラム名
     **/
    public String getCreatedProgramName(){
        return createdProgramName;
    }

    /**
     * 更新日時を取得します。
     * @return 更新日時
     **/
    public Date getUpdatedDate(){
        Date ret = null;
        if(updatedDate != null){
            ret = (Date)updatedDate.clone();
        }
        return ret;
    }

    /**
     * 更新者を取得します。
     * @return 更新者
     **/
    public String getUpdatedBy(){
        return updatedBy;
    }

    /**
     * 更新時プログラム名を取得します。
     * @return 更新時プログラム名
     **/
    public String getUpdatedProgramName(){
        return updatedProgramName;
    }

    /**
     * 変更回数を取得します。
     * @return 変更回数
     **/
    public Double getModifyCount(){
        return modifyCount;
    }

    /**
     * サブエンティティを取得します。
     * @return サブエンティティ
     **/
    public InfoSelectInfoSubData getSelectInfo(){
        return selectInfo;
    }

    /**
     * サブエンティティリストを取得します。
     * @return サブエンティティリスト
     **/
    public List getList(){
        return list;
    }

    /**
     * userInfoを取得します。
     * @return ユーザ情報
     **/
    public UserInfo getUserInfo(){
        return userInfo;
    }
}
