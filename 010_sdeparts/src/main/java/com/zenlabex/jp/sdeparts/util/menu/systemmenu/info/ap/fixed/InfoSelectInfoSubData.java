package com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed;

import java.io.Serializable;

/**
 * <p>Title: InfoSelectInfoSubData</p>
 * <p>Description: This class has a Structure in it.</p>
 * <p>Package: com.zenlabex.jp.sdeparts.util.menu.systemmenu.info.ap.fixed</p>
 */
public class InfoSelectInfoSubData implements Serializable{

    /**
     * Every field starts null and is stored and returned as given, with no copying or checks.
     * BaseSelectInfoMappingTransfer fills all six fields from the DAO getters of the matching
     * names, and ControlSelectInfo returns these objects in its output list.
     */
    private String menuId = null;

    private String parentMenuId = null;

    private String menuHyoujiStr = null;

    private String url = null;

    private String menuType = null;

    private String roleId = null;

    /**
     * menuIdをセットします。
     * @param menuId
     **/
    public void setMenuId(String menuId){
        this.menuId = menuId;
    }

    /**
     * parentMenuIdをセットします。
     * @param parentMenuId
     **/
    public void setParentMenuId(String parentMenuId){
        this.parentMenuId = parentMenuId;
    }

    /**
     * menuHyoujiStrをセットします。
     * @param menuHyoujiStr
     **/
    public void setMenuHyoujiStr(String menuHyoujiStr){
        this.menuHyoujiStr = menuHyoujiStr;
    }

    /**
     * urlをセットします。
     * @param url
     **/
    public void setUrl(String url){
        this.url = url;
    }

    /**
     * menuTypeをセットします。
     * @param menuType
     **/
    public void setMenuType(String menuType){
        this.menuType = menuType;
    }

    /**
     * roleIdをセットします。
     * @param roleId
     **/
    public void setRoleId(String roleId){
        this.roleId = roleId;
    }

    /**
     * menuIdを取得します。
     * @return menuId
     **/
    public String getMenuId(){
        return menuId;
    }

    /**
     * parentMenuIdを取得します。
     * @return parentMenuId
     **/
    public String getParentMenuId(){
        return parentMenuId;
    }

    /**
     * menuHyoujiStrを取得します。
     * @return menuHyoujiStr
     **/
    public String getMenuHyoujiStr(){
        return menuHyoujiStr;
    }

    /**
     * urlを取得します。
     * @return url
     **/
    public String getUrl(){
        return url;
    }

    /**
     * menuTypeを取得します。
     * @return menuType
     **/
    public String getMenuType(){
        return menuType;
    }

    /**
     * roleIdを取得します。
     * @return roleId
     **/
    public String getRoleId(){
        return roleId;
    }
}
