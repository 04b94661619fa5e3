/*
 * Renders a menu tree as nested HTML divs and anchors into a JspWriter. The constructor reads two
 * marker strings and three style class names from a resource bundle whose name comes from an
 * environment property. printMenu starts printMenuTree at depth 0 with the root flag set.
 * printMenuTree writes a heading for the tree, then walks its children: it recurses into subtrees
 * and hands plain items to printMenuItem. spaceAdd turns the current depth into leading
 * indentation. Each subtree's anchor calls a client-side menucontrol function with element ids
 * built from the menu id.
 */
package com.zenlabex.jp.sdeparts.util.menu.usermenu.menudisp.pr;

import com.zenlabex.jp.sdeparts.util.menu.Menu;
import com.zenlabex.jp.sdeparts.util.menu.MenuItem;
import com.zenlabex.jp.sdeparts.util.menu.MenuTree;
import com.zenlabex.jp.systemdirector.ent.apfrw.EnvironmentProperties;
import com.zenlabex.jp.systemdirector.ent.apfrw.util.ResourceUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * メニューテンプレート。<br>
 */
public class MenuBuilder {
    private static final Log LOG = LogFactory.getLog(MenuBuilder.class);

    
    /** メニュー文字列格納定義ファイル */
    private static final String RESOURCE_NAME = "com.zenlabex.jp.sdeparts.util.menu.styleclass.propertiespath";
    /**
     * Bundle name used when the environment property is absent.
     */
    private static final String DEFAULT_RESOURCE_NAME = "user-resources";

    /**
     * Closing tag shared by the root tree, subtree group and top-level item wrappers, so every
     * opened div must reach exactly one of these.
     */
    private static final String TAG_DIV = "</div>";
    /**
     * One indentation step; spaceAdd repeats it once per depth level.
     */
    private static final String TREE_SPACE = "&nbsp;&nbsp;&nbsp;&nbsp;";

    
    /** ツリーマーク */
    private String charTree;
    /** アイテムマーク */
    private String charItem;
    /** ルートスタイルクラス文字列 */
    private String rootStyle;
    /** ツリースタイルクラス文字列 */
    private String treeStyle;
    /** アイテムスタイルクラス文字列 */
    private String itemStyle;

    
    
    
    /**
     * コンストラクタ。<br>
     */
    public MenuBuilder() {
        // 変数設定
        String resourceName = EnvironmentProperties.getInstance().getProperty(RESOURCE_NAME);
        // A null or empty property value both fall back to the default bundle name.
        if (resourceName == null || "".equals(resourceName)) {
            resourceName = DEFAULT_RESOURCE_NAME;
        }
        // ResourceBundle.getString throws MissingResourceException for an absent key, so all five
        // keys below must exist in the bundle or construction fails.
        ResourceBundle bundle = ResourceUtil.getResourceBundle(resourceName);
        // The tree mark goes inside the dsp span before a subtree label, and the item mark goes
        // before an item label.
        charTree  = bundle.getString("CHAR-TREE");
        charItem  = bundle.getString("CHAR-ITEM");
        // rootStyle is used only for the root label div, treeStyle wraps the root's children, and
        // itemStyle is used for subtree groups and for items at depth 0.
        rootStyle = bundle.getString("ROOT-STYLE");
        treeStyle = bundle.getString("TREE-STYLE");
        itemStyle = bundle.getString("ITEM-STYLE");
    }

    
    
    
    /**
     * エントリポイントとなるメソッド。<br>
     * メニューを表示する。
     * 再帰処理を実行するため、準備をする。<br>
     * 
     * @param writer   JspWriter
     * @param root     ルートツリー
     * @throws IOException   入出力例外
     */
    public void printMenu(JspWriter writer, MenuTree root)
            throws IOException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering MenuBuilder#printMenu");
        }

        // ルートより再帰処理を開始する
        printMenuTree(writer, root, 0, true);
        
        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting MenuBuilder#printMenu");
        }
    }
    
    
    /**
     * メニューツリーの表示処理を行う。<br>
     * 
     * @param writer   JspWriter
     * @param tree     メニューツリー
     * @param cnt      階層数
     * @param rootFlg  最初のツリーフラグ
     * @return int     子要素の階層数
     * @throws IOException   入出力例外
     */
    private int printMenuTree(JspWriter writer, MenuTree tree, int cnt, boolean rootFlg)
            throws IOException {
        // ret is the depth given to this tree's children; it rises above cnt only for a non-root
        // subtree that has an id.
        int ret = cnt;
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering MenuBuilder#printMenuTree");
        }

        // A null list and an empty list are both treated as having no children.
        List list = tree.getMenu();
        String menuId = tree.getId();
        // A tree with a null id prints no heading and opens no div; its children are printed at
        // the caller's depth, and the closing div below is skipped to match.
        if (menuId != null) {                
            String menuLabel = tree.getLabel();

            // The label div is closed at once. The tree div is left open for the children and is
            // closed after the child loop, or at once when there are none.
            if (rootFlg) {                
                writer.print("<div class=\"");
                writer.print(rootStyle);
                writer.print("\">");
                writer.print(menuLabel);
                writer.println(TAG_DIV);
                writer.print("<div class=\"");
                writer.print(treeStyle);
                writer.println("\">");
                // The closing tag after the child loop runs only for a non-empty list, so an empty
                // root closes its tree div here.
                if (list == null || list.size() == 0) {
                    writer.println(TAG_DIV);
                }
            } else {                
                // For menu id 5 this emits menucontrol(group5, dsp5), which names the group5 div
                // and the dsp5 span written below, so the id must be unique within the page.
                writer.print("<a href=\"#\" onClick=\"return menucontrol(group");
                writer.print(menuId);
                writer.print(", dsp");
                writer.print(menuId);
                writer.print(")\">");
                // The subtree label is indented by its own depth, before ret is incremented. A
                // subtree directly under the root therefore has no indent, while its items get
                // four &nbsp.
                writer.print(spaceAdd(ret));
                writer.print("<span id=\"dsp");
                writer.print(menuId);
                writer.print("\">");
                writer.print(charTree);
                writer.print("</span>");
                writer.print(menuLabel);
                writer.println("</a><br>");
                writer.print("<div class=\"");
                writer.print(itemStyle);
                writer.print("\" id=\"group");
                writer.print(menuId);
                writer.println("\" style=\"display:block;\">");
                // An empty subtree gets a line break and its group div is closed at once, because
                // the post-loop close is skipped.
                if (list == null || list.size() == 0) {                    
                    writer.println("<br>");   // チャイルドが無かったら
                    writer.println(TAG_DIV);
                }
                // Children of a subtree indent one step deeper. A subtree at depth 1 gives its
                // entries depth 2, which is eight &nbsp;.
                ret ++;
            }
        }
        // Children are printed in list order.
        if (list != null && list.size() > 0) {            
            Iterator ite  = list.iterator();
            while (ite.hasNext()) {
                // Each element is cast to Menu, so a non-Menu element throws ClassCastException;
                // Menu subtypes other than MenuTree and MenuItem print nothing.
                Menu menu = (Menu) ite.next();
                if (menu instanceof MenuTree) {                    
                    // Siblings all receive the same ret, so a deeper subtree does not shift the
                    // indentation of the entries that follow it.
                    printMenuTree(writer, (MenuTree) menu, ret, false);
                } else if (menu instanceof MenuItem) {                    
                    printMenuItem(writer, (MenuItem) menu, ret);
                }
            }
            // Closes the root tree div or the subtree group div opened above; an id-less tree
            // opened none.
            if (menuId != null) {
                writer.println(TAG_DIV);
            }
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting MenuBuilder#printMenuTree");
        }
        return ret;
    }
    
    
    /**
     * メニューアイテムの表示処理を行う。<br>
     * 
     * @param writer   JspWriter
     * @param item     メニューアイテム
     * @param cnt      階層数
     * @throws IOException   入出力例外
     */
    private void printMenuItem(JspWriter writer, MenuItem item, int cnt)
            throws IOException {
        if (LOG.isTraceEnabled()) {
            LOG.trace("Entering MenuBuilder#printMenuItem");
        }
        // A depth-0 item has no enclosing subtree group, so it is given its own itemStyle div.
        // Nested items rely on their subtree's group div.
        if (cnt == 0) {            
            writer.print("<div class=\"");
            writer.print(itemStyle);
            writer.println("\">");
        }                        
        // The anchor name is the item id, and the link target is the item URL; the label follows
        // the indentation and the item mark.
        writer.print("<a name=\"");
        writer.print(item.getId());
        writer.print("\" href=\"");
        writer.print(item.getUrl());
        writer.print("\">");
        writer.print(spaceAdd(cnt));
        writer.print(charItem);
        writer.print(item.getLabel());
        writer.println("</a><br>");
        // Closes the div opened only for depth 0, keeping opens and closes paired.
        if (cnt == 0) {
            writer.println(TAG_DIV);
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace("Exiting MenuBuilder#printMenuItem");
        }
    }
    
    
    
    /**
     * インデント用空白文字の作成処理を行う。<br>
     * 
     * @param cnt      階層数
     * @return String  階層数分の空白文字列
     */
    private String spaceAdd(int cnt) {
        // Depth n gives n copies of four &nbsp;, so depth 2 gives eight. A depth of 0 or less
        // gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < cnt; i++) {
            sb.append(TREE_SPACE);
        }
        return sb.toString();
    }
}
