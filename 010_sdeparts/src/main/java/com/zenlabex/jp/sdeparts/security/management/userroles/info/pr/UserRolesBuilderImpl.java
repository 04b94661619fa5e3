/*
 * Loads one user's groups, added roles, revoked roles and the roles of each group through a logic
 * bean obtained from ObjectFactory, and caches them in maps keyed by ID. init runs the load, and
 * the protected getters then answer from those maps. Any ID not loaded gets an empty collection,
 * or null for a description. createRole funnels every role through roleMap, so one role ID yields
 * a single shared Role instance across all user and group sets. end does nothing.
 */
package com.zenlabex.jp.sdeparts.security.management.userroles.info.pr;

import com.zenlabex.jp.sdeparts.security.management.Role;
import com.zenlabex.jp.sdeparts.security.management.RolesBuilderException;
import com.zenlabex.jp.sdeparts.security.management.UserRolesBuilder;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.IInfoLogicBean;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoGroupListSubData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoGroupRoleListSubData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoLogicData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoUserRevokeRoleListSubData;
import com.zenlabex.jp.sdeparts.security.management.userroles.info.ap.fixed.InfoUserRoleListSubData;
import com.zenlabex.jp.systemdirector.ent.apfrw.LogicException;
import com.zenlabex.jp.systemdirector.ent.apfrw.factory.ObjectFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * ユーザーロール管理一覧処理データ構築実装クラス
 *
 */
public class UserRolesBuilderImpl extends UserRolesBuilder {

    private final static Log LOG = LogFactory.getLog(UserRolesBuilderImpl.class);

    /** プロパティ */
    Properties properties = null;

    /** Map */
    Map descriptionMap = new HashMap();
    /**
     * memberGroupMap maps the user ID to its list of group IDs; memberRoleMap takes user IDs and
     * group IDs as keys in one shared key space.
     */
    Map memberGroupMap = new HashMap();
    Map memberRoleMap = new HashMap();
    Map memberRevokeRoleMap = new HashMap();
    /**
     * Role cache keyed by role ID, filled only by createRole and never cleared, so a role keeps
     * the name seen first.
     */
    Map roleMap = new HashMap();

    /**
     * コンストラクタ
     *
     */
    public UserRolesBuilderImpl() {
        super();
    }

    /**
     * データ構築初期化
     *
     * @param userId ユーザID
     */
    protected void init( String userId ) throws RolesBuilderException {
        getUserRolesData( userId );
    }

    /**
     * 表示名称取得(ユーザID→ユーザ名、グループID→グループ名、ロールID→ロール名）
     *
     * @param id ID（ユーザID、グループID、ロールID）
     */
    protected String getDescription( String id ) {
        // Returns null for IDs never loaded; the loaded user ID itself maps to the empty string.
        return (String)descriptionMap.get( id );
    }

    /**
     * グループロール構築
     *
     * @param userId ユーザーID
     */
    protected Collection getGroupCollection( String userId ) {
        if (memberGroupMap.containsKey( userId )) {
            // Returns the cached list itself, so changes made by a caller alter the cache; the
            // empty fallback below is fresh and not stored.
            return (Collection) memberGroupMap.get( userId );
        } else {
            return new ArrayList( 0 );
        }
    }

    /**
     * 付加ロール構築
     *
     * @param id ID（ユーザID、グループID）
     */
    protected Set getRoleSet( String id ) {
        if (memberRoleMap.containsKey( id )) {
            // The cached set is returned as is; the key may be the user ID or a group ID.
            return (Set) memberRoleMap.get( id );
        } else {
            return new HashSet( 0 );
        }
    }

    /**
     * 剥奪ロール構築
     *
     * @param userId ユーザーID
     */
    protected Set getRevokeRoleSet( String userId ) {
        if (memberRevokeRoleMap.containsKey( userId )) {
            return (Set) memberRevokeRoleMap.get( userId );
        } else {
            return new HashSet( 0 );
        }
    }

    /**
     * データ構築終了(ロール管理)
     *
     * @param userId ユーザーID
     */
    protected void end( String userId ) {
    }

    /**
     * ユーザ、グループに所属するすべてロール情報を構築
     *
     * @param userId ユーザID
     */
    private void getUserRolesData( String userId )  throws RolesBuilderException {

        if (LOG.isTraceEnabled()) {
            LOG.trace( "entering UserRolesBuilderImpl#getUserRolesData" );
        }

        // The bean is looked up again on every load.
        IInfoLogicBean bean = getInfoLogicBean();

        InfoLogicData data = new InfoLogicData();
        data.setInputUserId( userId );

        InfoLogicData outdata = null;

        // No map is written before this call, so a LogicException leaves every map as it was.
        try {
            // ユーザー基本情報表示・更新
            outdata = bean.selectInfo( data );
        } catch (LogicException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error( e, e );
            }
            // The logic failure is logged and rethrown wrapped, so init fails with it.
            throw new RolesBuilderException(e);
        }

        // ユーザー表示名
        descriptionMap.put(userId, "");

        List groupList = outdata.getGroupList();

        // グループ
        List memberGroupList = new ArrayList( groupList.size() );
        Iterator groupIter = groupList.iterator();
        while ( groupIter.hasNext() ) {
            InfoGroupListSubData groupListSubData = (InfoGroupListSubData) groupIter.next();
            // Group names share descriptionMap with role-free IDs, keyed by group ID.
            descriptionMap.put(groupListSubData.getGroupId(), groupListSubData.getGroupNm());
            memberGroupList.add(groupListSubData.getGroupId() );
        }
        memberGroupMap.put(userId, memberGroupList);

        // ユーザー付加ロール
        List userRoleList = outdata.getUserRoleList();
        // createRole returns one instance per role ID, so repeated rows for the same role collapse
        // to a single entry in this set.
        Set memberUserRoleSet = new HashSet( userRoleList.size() );
        Iterator userRoleIter = userRoleList.iterator();
        while ( userRoleIter.hasNext() ) {
            InfoUserRoleListSubData userRoleListSubData = (InfoUserRoleListSubData) userRoleIter.next();
            memberUserRoleSet.add( createRole(userRoleListSubData.getRoleId(), userRoleListSubData.getRoleNm() ));
        }
        memberRoleMap.put(userId, memberUserRoleSet);

        // ユーザー剥奪ロール
        List userRevokeRoleList = outdata.getUserRevokeRoleList();
        Set memberUserRevokeRoleSet = new HashSet( userRevokeRoleList.size() );
        Iterator userRevokeRoleIter = userRevokeRoleList.iterator();
        while ( userRevokeRoleIter.hasNext() ) {
            InfoUserRevokeRoleListSubData userRevokeRoleListSubData =
                (InfoUserRevokeRoleListSubData) userRevokeRoleIter.next();
            memberUserRevokeRoleSet.add( 
                createRole(userRevokeRoleListSubData.getRoleId(), userRevokeRoleListSubData.getRoleNm() ));
        }
        memberRevokeRoleMap.put(userId, memberUserRevokeRoleSet);

        // Sorting by group ID, in place on the list from outdata, makes rows of the same group
        // adjacent for the loop below. For example, rows G2/R1, G1/R2, G2/R3 sort to G1, G2, G2,
        // giving G1={R2} and G2={R1,R3}. Unsorted, G2 would open a second set that replaces the
        // first in memberRoleMap, losing R1.
        List groupRoleList = outdata.getGroupRoleList();
        // グループロールを内部的に並び替え
        Collections.sort(groupRoleList, new Comparator(){
            public int compare(Object o1, Object o2) {
                return (((InfoGroupRoleListSubData) o1).getGroupId()).compareTo( 
                    ((InfoGroupRoleListSubData) o2).getGroupId());
            }
        } );

        // Both start null; equals(null) is false, so the first row always opens a set before
        // anything is added.
        Set memberGroupRoleSet = null;
        String keyGroupId = null;
        // グループロール
        Iterator groupRoleIter = groupRoleList.iterator();
        while ( groupRoleIter.hasNext() ) {
            InfoGroupRoleListSubData groupRoleListSubData = (InfoGroupRoleListSubData) groupRoleIter.next();
            // A new set is created only when the group ID changes from the previous row.
            if ( !groupRoleListSubData.getGroupId().equals(keyGroupId) ) {
                keyGroupId = groupRoleListSubData.getGroupId();
                memberGroupRoleSet = new HashSet();
                memberRoleMap.put( keyGroupId, memberGroupRoleSet );
            }
            memberGroupRoleSet.add(createRole(groupRoleListSubData.getRoleId(), groupRoleListSubData.getRoleNm()));
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace( "exit UserRolesBuilderImpl#getUserRolesData" );
        }
    }

    /**
     * ロールオブジェクト生成・構築
     *
     */
    private Role createRole( String roleId, String roleNm ) {

        Role ret = null;
        // Reuses the cached instance and ignores roleNm if the ID is already known.
        if (roleMap.containsKey( roleId )) {
            ret = (Role)roleMap.get( roleId);
        } else {
            ret = new Role(roleId, roleNm);
            roleMap.put( roleId, ret );
        }

        return ret;
    }

    /**
     * ClassLoaderの取得
     *
     * @return クラスローダー
     */
    private static ClassLoader getClassLoader() {
        // Prefers the thread's context class loader and falls back to this class's own loader when
        // it is null.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        if ( classLoader == null) {
            classLoader = UserRolesBuilderImpl.class.getClassLoader();
        }

        return classLoader;
    }

    /**
     * ロジックＢＥＡＮ取得(ユーザー基本情報表示・更新)
     *
     * @return インスタンス
     */
    private static IInfoLogicBean getInfoLogicBean() {

        // Looks up the object registered under "UserRoles_Info"; the cast throws
        // ClassCastException if it is not an IInfoLogicBean.
        IInfoLogicBean bean =
            (IInfoLogicBean)ObjectFactory.getObject( "UserRoles_Info",
                                                     getClassLoader());

        return bean;
    }
}
